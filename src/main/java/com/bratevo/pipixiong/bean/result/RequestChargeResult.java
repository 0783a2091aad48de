package com.bratevo.pipixiong.bean.result;

import com.google.gson.l;
import com.bratevo.net.response.BaseResult;

/**
 * <p> 请求充值接口
 */
public class RequestChargeResult extends BaseResult<l> {
}
