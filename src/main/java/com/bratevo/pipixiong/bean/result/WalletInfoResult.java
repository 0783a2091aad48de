package com.bratevo.pipixiong.bean.result;

import com.bratevo.net.response.BaseResult;
import com.bratevo.pipixiong.bean.pay.WalletInfo;

/**
 * <p> 钱包数据
 */
public class WalletInfoResult extends BaseResult<WalletInfo> {
}
