/*
 * Drives a resend-code button through a countdown. Each tick makes the TextView unclickable and
 * shows the whole seconds left, and finishing restores the resend text, clickability and color.
 * The caller starts it with start().
 */
package com.bratevo.pipixiong.utils;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.TextView;

public class VerifyCodeTimer extends CountDownTimer {
    private TextView textView;

    public VerifyCodeTimer(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    @Override
    public void onFinish() {
        textView.setText("重新获取");
        textView.setClickable(true);
        textView.setTextColor(Color.parseColor("#69E0D2"));
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setClickable(false);
        textView.setTextColor(Color.parseColor("#333333"));
        // Integer division floors the remaining time, so 59,600 ms shows as 59.
        textView.setText(millisUntilFinished / 1000 + "秒后重试");
    }
}
