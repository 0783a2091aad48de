package com.bratevo.pipixiong.bean.result;

import com.google.gson.JsonObject;
import com.bratevo.net.response.BaseResult;

/**
 * <p> 请求充值接口
 */
public class RequestChargeResult extends BaseResult<JsonObject> {
}
