/*
 * Shows, hides or toggles the soft keyboard through the InputMethodManager of a given Context. The
 * EditText variants return early on a null context, while the Activity and toggle variants expect
 * a non-null one.
 */
package com.bratevo.pipixiong.utils;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 显示和隐藏键盘
 */

public class SoftInputUtils {
    /**
     * editText must be non-null, since the hide request is addressed by its window token.
     */
    public static void hideKeyboard(Context context, EditText editText) {
        if (context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static void showKeyboard(Context context, EditText editText) {
        if (context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        /**
         * @method 接受软键盘输入的编辑文本或其它视图。
         */
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }

    /**
     * context must be an Activity, or the cast below fails. Using the decor view's window token
     * hides the keyboard for that window no matter which view holds focus.
     */
    public static void hideKeyboardForActivity(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        imm.hideSoftInputFromWindow(((Activity) context).getWindow().getDecorView().getWindowToken(), 0);
    }


    public static void toggleKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // Flips the current keyboard state, and the show flag applies when this call opens the
        // keyboard.
        imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
    }

}
