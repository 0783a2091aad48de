/*
 * Base for app dialogs that fixes window size and placement: the constructor picks a
 * screen-derived width and a wrap-content height, onCreate inflates the subclass layout and then
 * calls initViews, and onStart reapplies the centered, half-dimmed window attributes each time the
 * dialog starts. Subclasses supply getLayoutId and initViews.
 */
package com.bratevo.pipixiong.room.treasurebox;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;

public abstract class BaseDialog extends AppCompatDialog {

    protected Context context;
    private int dialogWidth;
    private int dialogHeight;

    public BaseDialog(Context context) {
        super(context);
        this.context = context;
        dialogWidth = ScreenUtil.getDialogWidth(); // 宽度固定
        dialogHeight = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度自适应
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initViews runs, because subclasses look up their
        // views with findViewById there.
        setContentView(getLayoutId());
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = dialogWidth;
            params.height = dialogHeight;
            params.dimAmount = .5f;
            params.gravity = Gravity.CENTER;
            params.x = 0;
            params.y = 0;
            window.setAttributes(params);
        }
    }

    protected abstract void initViews();

    protected abstract int getLayoutId();

    /**
     * Like showSafely, catches any Exception from dismiss and prints it, so the caller does not
     * receive the failure.
     */
    public void dismissSafely() {
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showSafely() {
        try {
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
