/*
 * A thin adapter that passes page, session and event calls to Baidu's StatService with the event
 * id as a plain string. Each method makes a single StatService call, and only onEvent chooses
 * between two overloads.
 */
package com.bratevo.pipixiong.statistic;

import android.content.Context;

import androidx.annotation.Keep;

import com.baidu.mobstat.StatService;

import java.util.Map;

/**
 * 统计模块
 */
@Keep
public class StatisticModel {

    /**
     * With attributes, the event is reported with a count of 1 per call. Without them, the
     * three-argument overload is used.
     */
    void onEvent(Context context, String eventId, String label, Map<String, String> attr) {
        if (attr != null){
            StatService.onEvent(context, eventId, label, 1, attr);
        }else {
            //如果attr == null
            StatService.onEvent(context, eventId, label);
        }
    }

    void onEventEnd(Context context, String eventId, String label, Map<String, String> attr) {
        StatService.onEventEnd(context, eventId, label, attr);
    }

    void onEventStart(Context context, String eventId, String label) {
        StatService.onEventStart(context, eventId, label);
    }

    void onPageEnd(Context context, String page) {
        StatService.onPageEnd(context, page);
    }

    void onPageStart(Context context, String page) {
        StatService.onPageStart(context, page);
    }

    void onPause(Context context) {
        StatService.onPause(context);
    }

    void onResume(Context context) {
        StatService.onResume(context);
    }
}
