package com.bratevo.pipixiong;

import android.content.Context;
import android.util.Log;

import com.bratevo.pipixiong.me.PersonalActivity;
import com.bratevo.pipixiong.me.RechargeActivity;
import com.bratevo.pipixiong.msg.attachment.bean.RouterType;
import com.bratevo.pipixiong.room.activity.RoomActivity;
import com.bratevo.pipixiong.ui.SeatAndDreeActivity;
import com.bratevo.pipixiong.ui.webview.CommonWebViewActivity;
import com.bratevo.utils.AccountUtils;

/**
 * Opens the app page a web page or a message asks for, by RouterType and its value (a uid, a room
 * uid or a URL). Types with no page in the app are ignored.
 */
public class ActionDispatcher {
    private static final String TAG = "ActionDispatcher";

    public static void dispatch(Context context, int routerType, String routerValue) {
        switch (routerType) {
            case RouterType.ROOM:
                RoomActivity.openRoom(context, AccountUtils.parseUid(routerValue));
                break;
            case RouterType.H5:
                CommonWebViewActivity.start(context, routerValue);
                break;
            case RouterType.WALLET:
            case RouterType.RECHARGE:
                RechargeActivity.Companion.start(context);
                break;
            case RouterType.PERSON:
                PersonalActivity.starter.start(context, AccountUtils.parseUid(routerValue));
                break;
            case RouterType.CAR:
                SeatAndDreeActivity.Companion.start(context, 1);
                break;
            case RouterType.DECORATION:
                SeatAndDreeActivity.Companion.start(context, 0);
                break;
            default:
                Log.i(TAG, "no page for router type " + routerType);
                break;
        }
    }
}
