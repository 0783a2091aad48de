package com.bratevo.pipixiong.bean

/**
 * WebView与JS交互的标准化Bean
 *
 */

class WebJsBeanInfo {


    /**
     * type	int	1：文字，2：分享，3：跳转App页面
     * data	object
     */


    var type: Int = 0
    var data: DataBean? = null

    override fun toString(): String {
        return "WebJsBeanInfo{" +
                "type=" + type +
                ", data=" + data +
                '}'
    }

    class DataBean {


        /**
         * msg	String	文字语句
         * title	String	标题
         * link	String	链接地址
         * imgUrl	String	图片地址
         * desc	String	描述
         * showUrl	String	展示的链接
         * routerType	int	跳转类型
         * routerValue	int	跳转目标
         * targetUid	long	跳转直播间targetUid
         */

        var msg: String? = null
        var title: String? = null
        var link: String? = null
        var imgUrl: String? = null
        var desc: String? = null
        var showUrl: String? = null
        var routerType: Int = 0
        var routerValue: Int = 0
        /**
         * Long, unlike the Int router fields, so uids beyond Int range fit; stays 0 when absent.
         */
        var targetUid: Long = 0

        /**
         * Null strings print inside the quotes, so a missing field shows as msg='null'.
         */
        override fun toString(): String {
            return "DataBean{" +
                    "msg='" + msg + '\'' +
                    ", title='" + title + '\'' +
                    ", link='" + link + '\'' +
                    ", imgUrl='" + imgUrl + '\'' +
                    ", desc='" + desc + '\'' +
                    ", showUrl='" + showUrl + '\'' +
                    ", routerType=" + routerType +
                    ", routerValue=" + routerValue +
                    ", targetUid=" + targetUid +
                    '}'
        }
    }

    /**
     * Allowed values of type; the default 0 matches none of them, so an unset type fits no case.
     */
    companion object {
        const val TEXT = 1
        const val SHARE = 2
        const val JUMP_APP_PAGE = 3
    }
}
