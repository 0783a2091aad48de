/*
 * Singleton helper that decides whether each of four room tips is enabled and runs a tip's
 * callback. Types 1–4 each read a SharedPreferences flag that defaults to true when the flag was
 * never set. The kick-down and change-mic checks also require
 * RoomDataManager.shouldShowGiftValue(). showTipDialog picks the text for the type, then invokes
 * callback.onOk once the context's activity is alive.
 */
package com.bratevo.pipixiong.room.tips;

import android.annotation.SuppressLint;
import android.content.Context;

import com.bratevo.net.utils.SharedPreferenceUtils;
import com.bratevo.pipixiong.R;
import com.bratevo.pipixiong.manager.RoomDataManager;
import com.bratevo.utils.ActivityWindowUtils;
import com.bratevo.utils.dialog.DialogManager;

/**
 * 房间内各种气泡提示框辅助类
 */
public class DialogTipHelper {

    /**
     * 是否需要弹出对应类型的提示框
     *
     * @param type 提示类型：1 关闭礼物值，2 下麦，3 抱下麦，4 换麦
     */
    @SuppressLint({"WrongConstant", "ResourceType"})
    public boolean isDialogTipEnabled(int type) {
        if (type == 1) {
            // A stored null reads as false. The cast fails if the key holds a non-Boolean value.
            Boolean config = (Boolean) SharedPreferenceUtils.get("need_dialog_when_close_gift_value_model", true);
            return config != null && config;
        } else if (type == 2) {
            Boolean config = (Boolean) SharedPreferenceUtils.get("down_mic_need_dialog_tips", true);
            return config != null && config;
        } else if (type == 3) {
            Boolean config = (Boolean) SharedPreferenceUtils.get("kick_down_mic_need_dialog_tips", true);
            return config != null && config;
        } else if (type == 4) {
            Boolean config = (Boolean) SharedPreferenceUtils.get("change_mic_need_dialog_tips", true);
            return config != null && config;
        } else {
            // Any type other than 1–4 counts as enabled.
            return true;
        }
    }

    public boolean isKickDownTipEnabled() {
        // Short-circuits: the preference is not read when shouldShowGiftValue is false.
        return RoomDataManager.getInstance().shouldShowGiftValue() && isDialogTipEnabled(3);
    }

    public boolean isChangeMicTipEnabled() {
        return RoomDataManager.getInstance().shouldShowGiftValue() && isDialogTipEnabled(4);
    }

    @SuppressLint({"WrongConstant", "ResourceType"})
    public void showTipDialog(Context context, DialogManager dialogManager, final int type, final DialogManager.DialogCallback callback) {

        // When the activity is not alive the callback never runs, so the caller's action is
        // dropped.
        if (!ActivityWindowUtils.isActivityAlive(context)) {
            return;
        }
        // A null dialogManager is replaced with a new one built on this context.
        if (dialogManager == null) {
            dialogManager = new DialogManager(context);
        }

        String tips = "";
        if (type == 1) {
            tips = context.getString(R.string.close_show_gift_value_tips);
        } else if (type == 2) {
            tips = context.getString(R.string.down_mic_tips);
        } else if (type == 3) {
            tips = context.getString(R.string.kick_down_mic_tips);
        } else if (type == 4) {
            tips = context.getString(R.string.change_mic_tips);
        }
        // callback must be non-null.
        callback.onOk();
    }


    public static DialogTipHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and class initialization
     * makes that happen only once.
     */
    private static final class SingletonHolder {
        public static final DialogTipHelper INSTANCE = new DialogTipHelper();
    }
}
