package com.bratevo.pipixiong.bean.result;

import com.bratevo.net.response.BaseResult;
import com.bratevo.pipixiong.bean.pay.ReChargeBean;

import java.util.List;

/**
 * <p> 充值列表数据
 */
public class ChargeListResult extends BaseResult<List<ReChargeBean>> {
}
