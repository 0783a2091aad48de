/*
 * Builds absolute web page addresses by appending fixed paths to one of two mutable static base
 * addresses, which start at built-in defaults. initUri picks one base for the environment that Env
 * reports and writes it into both fields. It must run before the getters if they are to return
 * addresses for that environment. Each getter reads its base at call time with String.concat,
 * which adds no separator: a base ending in '/' followed by a path starting with '/' gives a
 * double slash.
 */
package com.bratevo.net;

import android.text.TextUtils;

import com.bratevo.net.utils.Env;

/**
 * <p> app的接口地址 </p>
 */
public class UriProvider {
    /** 私信服务器接口*/
    public static String IM_SERVER_URL = "https://www.webhost.example";

    /** 网页服务器接口*/
    public static String JAVA_WEB_URL = "http://www.webhost.example";

    /*******************************************************************************************************************/

    /** 测试环境服务器接口*/
    public static String SERVER_DEBUG = "http://beta.apphost.example/";

    /** 预发布环境服务*/
    public static String SERVER_STAGING = "http://staging.apphost.example/";

    /** 线上正式服务器接口 */
    public static String SERVER_RELEASE = "https://www.apphost.example/";

    /**
     * Chooses debugUri, stagingUri or releaseUri by comparing the Env type, and uses the release
     * URI only when Env reports Release. Example: with Env at Staging, stagingUri becomes the base
     * of every getter below.
     */
    public static void initUri(String debugUri, String stagingUri, String releaseUri) {
        Env.EnvType envType = Env.getCurrentEnv();
        if (envType == Env.EnvType.Debug) {
            initUrl(debugUri);
        } else if (envType == Env.EnvType.Staging) {
            initUrl(stagingUri);
        } else if (envType == Env.EnvType.Release) {
            initUrl(releaseUri);
        } else {
            // Any environment value other than the three named ones falls back to the debug
            // address.
            initUrl(debugUri);
        }
    }

    /**
     * Both bases get the same value, so after this call the getters built on IM_SERVER_URL and
     * those built on JAVA_WEB_URL share one host.
     */
    private static void initUrl(String baseUri){
        JAVA_WEB_URL = baseUri;
        IM_SERVER_URL = baseUri;
    }

    // 资源列表地址
    public static String getGroupResourceBaseUri() {
        // The result reflects the base at the time of the call, not at class load, so calling
        // initUri later changes what these getters return from then on.
        return UriProvider.JAVA_WEB_URL.concat("/app/service/resource/list");
    }

    //用户等级地址
    public static String getUserLevelUrl(){
        return UriProvider.JAVA_WEB_URL.concat("/modules/level/my-level.html?type=user");
    }

    //用户魅力等级地址
    public static String getUserCharmLevelUrl(){
        return UriProvider.JAVA_WEB_URL.concat("/modules/level/my-level.html?type=charm");
    }

    //用户协议
    public static String getUserProtocolUrl(){
        return UriProvider.JAVA_WEB_URL.concat("/modules/guide/protocol.html");
    }

    /**
     * 用户举报书页面
     */
    public static String getUserReportUrl(){
        return UriProvider.JAVA_WEB_URL.concat("/modules/inform/index.html");
    }

    /**
     * 公屏聊天室帮助页面
     */
    public static String getPublicChatHallHelpUrl() {
        return UriProvider.JAVA_WEB_URL.concat("/h5/modules/rules/public-chat.html");
    }

    /**
     * 家族货币帮助页面
     */
    public static String getFamilyCurrencyHelpUrl() {
        return UriProvider.JAVA_WEB_URL.concat("/modules/family/faq.html");
    }

    /**
     * 创建家族页面
     */
    public static String getCreateFamilyUrl() {
        return UriProvider.JAVA_WEB_URL.concat("/modules/family/create.html");
    }

    /**
     * 家族说明书
     */
    public static String getFamilyInstructionUrl() {
        return UriProvider.JAVA_WEB_URL.concat("/modules/family/handbook.html");
    }


    /**
     * 贵族说明页面
     */
    public static String getNobleIntro() {
        // This getter, like the noble and lottery pages below, reads IM_SERVER_URL. That base
        // equals JAVA_WEB_URL only once initUrl has run, because the two defaults differ in
        // scheme.
        return UriProvider.IM_SERVER_URL.concat("/modules/nobles/intro.html");
    }

    /**
     * 举报墙
     */
    public static String getReportWallUrl() {
        return UriProvider.JAVA_WEB_URL.concat("/h5/modules/inform/inform-list.html");
    }

    public static String getLotteryActivityPage() {
        return UriProvider.IM_SERVER_URL.concat("/activity/double12/index.html");
    }

    /**
     * 贵族介绍页面
     */
    public static String getNobleIntroducePage() {
        return UriProvider.IM_SERVER_URL.concat("/modules/noble/intro.html");
    }

    /**
     * 贵族购买页面
     */
    public static String getNobleOrderPage() {
        return UriProvider.IM_SERVER_URL.concat("/modules/noble/order.html");
    }

    /**
     * 贵族专属背景介绍页面
     */
    public static String getRoomBg() {
        return UriProvider.IM_SERVER_URL.concat("/modules/noble/roomBgList.html");
    }



    /*****************************************头条*****************************************/

    /*
    * 头条页面
    * */
    public static String getErbanTopMessageUrl() {
        return UriProvider.JAVA_WEB_URL.concat("/modules/headNews/index.html");
    }
    public static String getRelatedToMeHeadLineUrl() {
        return UriProvider.JAVA_WEB_URL.concat("/modules/headNews/index.html?atMe=1");
    }

    /**
     * 实名认证页面
     */
    public static String getTutuRealNamePage() {
        return UriProvider.JAVA_WEB_URL.concat("/modules/identity/new.html");
    }

    /**
     * 审核活动页面
     */
    public static String getTutuAprove() {
        return UriProvider.JAVA_WEB_URL.concat("/activity/tutu101-2/index.html");
    }





    /**
     * 师徒关系页面
     */
    public static String getMentoringRelationshipGuide() {
        return UriProvider.JAVA_WEB_URL.concat("/modules/strategy/strategy.html");
    }

    /**
     * 师徒排名
     */
    public static String getMentorRankingList() {
        return UriProvider.JAVA_WEB_URL.concat("/modules/strategy/teacher-list.html");
    }

    /**
     * 社区规范webview地址
     */
    public static String getCommnunityNorms() {
        return UriProvider.JAVA_WEB_URL.concat("/modules/rule/community-norms.html");
    }

    /**
     * 隐私协议webview地址
     */
    public static String getPrivacyAgreement() {
        return UriProvider.JAVA_WEB_URL.concat("/modules/rule/privacy-wap.html");
    }

    /**
     * 获取小世界的规则地址
     */
    public static String getMiniWorldRuleUrl() {
        return UriProvider.JAVA_WEB_URL.concat("/modules/world-rule/index.html");
    }

    /**
     * 获取举报页面的Url
     */
    public static String getReportPageUrl() {
        return UriProvider.JAVA_WEB_URL.concat("/modules/report/index.html");
    }

    /**
     * 获取实名认证页面Url
     */
    public static String getRealNamePage() {
        return UriProvider.JAVA_WEB_URL.concat("/h5/modules/identity/new.html");
    }

    /**
     * 获取用户协议
     */
    public static String getUserAgreement() {
        return UriProvider.JAVA_WEB_URL.concat("/modules/guide/protocol.html");
    }


    /**
     * 添加Url前缀
     */
    public static String getLinkUrl(String link) {
        // TextUtils.isEmpty is true for null as well as for a zero-length string, so either one
        // returns the bare base instead of reaching concat.
        if (TextUtils.isEmpty(link)) {
            return UriProvider.JAVA_WEB_URL;
        } else {
            return UriProvider.JAVA_WEB_URL.concat(link);
        }
    }







}
