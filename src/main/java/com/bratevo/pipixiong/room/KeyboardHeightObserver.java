/*
 * Watches the activity window's visible display frame on every global layout pass and reports
 * large changes in its height to a listener as keyboard shown or hidden. attachTo builds an
 * observer, which registers a layout listener on the decor view, then stores the listener weakly.
 * The anonymous layout listener holds the observer, so the observer lives as long as that
 * registration. Each pass compares the visible height with the last recorded one in keyboardHeight
 * and updates it only when it reports.
 */
package com.bratevo.pipixiong.room;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class KeyboardHeightObserver {

    /**
     * 可见区域高度变化超过阈值时回调
     */
    public interface KeyboardListener {
        void onKeyboardShown(int height);

        void onKeyboardHidden(int height);
    }

    /**
     * Holds the last recorded visible display height, not a keyboard height; zero means no
     * baseline has been recorded yet.
     */
    private int keyboardHeight;
    private View decorView;
    /**
     * Held weakly: the caller must keep its own strong reference to the listener, or callbacks
     * stop once it is collected.
     */
    private WeakReference<KeyboardListener> listenerRef;

    public KeyboardHeightObserver(Activity activity) {
        decorView = activity.getWindow().getDecorView();
        // 监听窗口可视区域变化
        decorView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // listenerRef is read without a null check, so setListener must run before
                        // the first layout pass; attachTo calls it right after construction.
                        KeyboardListener listener = listenerRef.get();
                        if (listener == null) {
                            return;
                        }
                        Rect rect = new Rect();
                        // 获取当前窗口可视区域
                        decorView.getWindowVisibleDisplayFrame(rect);
                        int currentVisibleDisplayHeight = rect.height();
                        if (currentVisibleDisplayHeight == keyboardHeight) {
                            return;
                        }
                        // The first change only records a baseline without any callback. Changes
                        // of 200 px or less are neither reported nor recorded. Example: baseline
                        // 1920, visible 1100 gives onKeyboardShown(820), and the baseline becomes
                        // 1100.
                        if (keyboardHeight == 0) {
                            // 记录初始可见高度
                            keyboardHeight = currentVisibleDisplayHeight;
                        } else if ((keyboardHeight - currentVisibleDisplayHeight) > 200) {// 可见区域变小
                            listener.onKeyboardShown(keyboardHeight - currentVisibleDisplayHeight);
                            keyboardHeight = currentVisibleDisplayHeight;
                        } else if ((currentVisibleDisplayHeight - keyboardHeight) > 200) {// 可见区域变大
                            listener.onKeyboardHidden(currentVisibleDisplayHeight - keyboardHeight);
                            keyboardHeight = currentVisibleDisplayHeight;
                        }
                    }
                });
    }

    private void setListener(KeyboardListener obj) {
        listenerRef = new WeakReference<>(obj);
    }

    public static void attachTo(Activity activity, KeyboardListener listener) {
        new KeyboardHeightObserver(activity).setListener(listener);
    }
}
