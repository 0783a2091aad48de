package com.bratevo.pipixiong.bean.result;

import com.bratevo.net.response.BaseResult;

/**
 * <p> Boolean类型
 */
public class BooleanResult extends BaseResult<Boolean> {
}
