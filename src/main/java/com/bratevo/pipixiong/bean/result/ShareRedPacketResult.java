/*
 * Typed response wrapper that binds the shared base result to ShareRedBagInfo.
 */
package com.bratevo.pipixiong.bean.result;

import com.bratevo.net.response.BaseResult;
import com.bratevo.pipixiong.bean.ShareRedBagInfo;

public class ShareRedPacketResult extends BaseResult<ShareRedBagInfo> {
}
