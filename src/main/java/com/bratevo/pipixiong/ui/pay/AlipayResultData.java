package com.bratevo.pipixiong.ui.pay;

/**
 * 支付宝返回的 result 字段内容
 */

public class AlipayResultData {
}
