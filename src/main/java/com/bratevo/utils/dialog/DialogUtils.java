package com.bratevo.utils.dialog;

/**
 * 弹框回调的默认处理
 */
public class DialogUtils {

    /**
     * DialogCallback.onCancel 的默认处理。DialogManager 在调用 onCancel 之前已经关掉了弹框，
     * 没有自己取消动作的回调到这里就结束了。
     */
    public static void onCancel(DialogManager.DialogCallback callback) {
    }

    /** 同 onCancel */
    public static void dismiss(DialogManager.DialogCallback callback) {
        onCancel(callback);
    }

    /** 同 onCancel */
    public static void handleCancel(DialogManager.DialogCallback callback) {
        onCancel(callback);
    }
}
