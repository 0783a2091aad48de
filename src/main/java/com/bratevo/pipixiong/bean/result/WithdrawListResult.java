package com.bratevo.pipixiong.bean.result;

import com.bratevo.net.response.BaseResult;
import com.bratevo.pipixiong.bean.withdraw.WithdrwaListInfo;

import java.util.List;

/**
 * <p> 提现列表数据
 */
public class WithdrawListResult extends BaseResult<List<WithdrwaListInfo>> {
}
