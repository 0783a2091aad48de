/*
 * Carries one parsed WebJsBeanInfo from WebJsBridge.initNav over RxBus to CommonWebViewActivity.
 * setInfo returns the event so it can be built and posted in one expression.
 */
package com.bratevo.pipixiong.ui.webview;

import com.bratevo.pipixiong.bean.WebJsBeanInfo;

public class WebJsInfoEvent {

    private WebJsBeanInfo info;

    public WebJsBeanInfo getInfo() {
        return info;
    }

    public WebJsInfoEvent setInfo(WebJsBeanInfo info) {
        this.info = info;
        return this;
    }
}
