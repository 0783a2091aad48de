package com.bratevo.pipixiong.bean.result;

import com.bratevo.net.response.BaseResult;

/**
 * <p> Integer类型
 */
public class IntegerResult extends BaseResult<Integer> {
}
