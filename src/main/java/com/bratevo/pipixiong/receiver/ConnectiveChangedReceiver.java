/*
 * Turns connectivity broadcasts into five named events on the screen in front. Each broadcast
 * reduces the active network to Wi‑Fi, mobile, another type or NONE and compares that with the
 * type kept from the last broadcast. When it changed, the matching ConnectiveChangedListener
 * method of the current activity is called; the activity is fetched through
 * CurrentActivityHolder's weak reference.
 */
package com.bratevo.pipixiong.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bratevo.pipixiong.activity.CurrentActivityHolder;

import java.lang.ref.WeakReference;

/**
 * 网络连接变化广播（android.net.conn.CONNECTIVITY_CHANGE）：与上一次的网络类型比较，
 * 通知当前页面（实现了 {@link ConnectiveChangedListener} 的 Activity）。
 */
public class ConnectiveChangedReceiver extends BroadcastReceiver {
    /**
     * lastType begins at NONE in each process, so the first broadcast on a connected network
     * reports connectiveWifi or connectiveMobileData.
     */
    private static final int NONE = -1;
    /** 上一次的网络类型：ConnectivityManager.TYPE_WIFI / TYPE_MOBILE，没有连接为 NONE */
    private static int lastType = NONE;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that exists but isn't connected counts as NONE.
        int type = info != null && info.isConnected() ? info.getType() : NONE;
        int previous = lastType;
        // Stored before the listener check, so a change seen while no listening screen is in front
        // is still recorded and is not reported later.
        lastType = type;
        // Repeated broadcasts for the same type call nothing.
        if (type == previous) {
            return;
        }
        WeakReference<Activity> ref = CurrentActivityHolder.getInstance().getCurrentActivityRef();
        Activity activity = ref == null ? null : ref.get();
        if (!(activity instanceof ConnectiveChangedListener)) {
            return;
        }
        ConnectiveChangedListener listener = (ConnectiveChangedListener) activity;
        if (type == NONE) {
            listener.change2NoConnection();
        } else if (type == ConnectivityManager.TYPE_WIFI) {
            if (previous == ConnectivityManager.TYPE_MOBILE) {
                listener.mobileDataChange2Wifi();
            } else {
                listener.connectiveWifi();
            }
        } else if (type == ConnectivityManager.TYPE_MOBILE) {
            if (previous == ConnectivityManager.TYPE_WIFI) {
                listener.wifiChange2MobileData();
            } else {
                listener.connectiveMobileData();
            }
        }
    }

    /**
     * 网络变化回调
     */
    public interface ConnectiveChangedListener {
        void wifiChange2MobileData();

        void mobileDataChange2Wifi();

        void change2NoConnection();

        void connectiveWifi();

        void connectiveMobileData();
    }
}
