package com.bratevo.pipixiong.msg.attachment.bean;

/**
 * Codes are compared as plain ints, so each constant needs its own number. 1 to 18 are in use, and
 * reusing one sends both routes to the same target.
 */
public class RouterType {
    public static final int ROOM = 1; // 直播页
    public static final int H5 = 2;  // 指定 URL

    public static final int WALLET = 3; // 钱包
    public static final int RED = 4; // 红包
    public static final int RECHARGE = 5; // 充值
    public static final int PERSON = 6; // 个人信息页
    public static final int CAR = 7; // 座驾
    public static final int DECORATION = 8; // 装扮
    public static final int SYS_MSG = 9; // 消息详情
    public static final int FAMILY = 10; // 家族
    public static final int TEAM = 11;// 组队
    public static final int BG = 12;// 背景
    public static final int NEW_USER = 13; // 新人指引
    public static final int INVITATION = 14;
    public static final  int PUBLIC_CHAT_HALL = 15; // 大厅聊天室
    public static final  int BINDING_ALI_PAY_ACCOUNT = 16; // 提现绑定支付宝
    public static final  int BINDING_PHONE = 17; // 提现绑定手机号码
    public static final  int SETTING_PAY_PWD = 18; // 提现设置密码
}
