package com.bratevo.pipixiong.ui.pay.wechatpay;

/**
 * WeChat app-pay parameters signed by the server (charge apply with payChannel "wx"); copied
 * unchanged into a PayReq.
 */
public class WeChatAppParam {

    private String appId;
    private String partnerId;
    private String prepayId;
    private String packageValue;
    private String nonceStr;
    private String timestamp;
    private String sign;

    public String getAppId() {
        return appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
