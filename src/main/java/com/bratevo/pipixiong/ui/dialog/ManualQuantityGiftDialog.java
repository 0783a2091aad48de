/*
 * Bottom-anchored, full-width input dialog that asks for a quantity. onCreate styles the window
 * and wires the confirm view, and onStart raises the keyboard. A tap on confirm parses the text
 * and passes the int to the QuantityListener set through setQuantityListener. onClick never
 * dismisses the dialog, so closing it is up to the caller or an outside touch.
 */
package com.bratevo.pipixiong.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.bratevo.pipixiong.R;
import com.bratevo.pipixiong.utils.SoftInputUtils;
import com.bratevo.utils.ToastUtils;

public class ManualQuantityGiftDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private EditText inputField;
    private TextView confirmButton;
    /**
     * Optional. When it is null, a tap on confirm with non-empty text does nothing and the text is
     * not even parsed.
     */
    private QuantityListener quantityListener;

    public ManualQuantityGiftDialog(Context context) {
        super(context, R.style.inputDialog);
        this.context = context;
    }

    public void setQuantityListener(QuantityListener quantityListener) {
        this.quantityListener = quantityListener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == confirmButton.getId()) {
            // Empty input only shows a warning. Other text must parse as a decimal int; parseInt
            // throws on non-digits or values past int range, such as 3000000000, which also warns.
            String quantity = inputField.getText().toString();
            if (TextUtils.isEmpty(quantity)) {
                ToastUtils.showWarning("请输入数量！");
            } else if (quantityListener != null) {
                int parsed;
                try {
                    // parseInt accepts a leading sign, so "-5" reaches the listener as -5, and "0"
                    // passes through as 0.
                    parsed = Integer.parseInt(quantity);
                } catch (NumberFormatException e) {
                    ToastUtils.showWarning("请输入数量！");
                    return;
                }
                quantityListener.onQuantitySet(parsed);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window styling runs before setContentView. The decor view is transparent and unpadded,
        // with a minimum width of the screen width. With MATCH_PARENT width, WRAP_CONTENT height
        // and bottom gravity, the content sits as a full-width strip at the bottom of the screen.
        Window window = getWindow();
        if (window != null) {
            window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.getDecorView().setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels);

            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
        setContentView(R.layout.dialog_manual_quantity_gift);
        setCanceledOnTouchOutside(true);
        // onClick compares against confirmButton, so these lookups must run before any click
        // arrives.
        inputField = findViewById(R.id.et_input);
        confirmButton = findViewById(R.id.tv_ok);
        confirmButton.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every show, so the keyboard comes up each time the dialog is reopened.
        SoftInputUtils.showKeyboard(context, inputField);
    }

    public interface QuantityListener {
        void onQuantitySet(int quantity);
    }
}
