/*
 * Carries no data; its type alone is the signal.
 */
package com.bratevo.pipixiong.event;

public class WebViewRefreshEvent {
    public WebViewRefreshEvent() {
    }
}
