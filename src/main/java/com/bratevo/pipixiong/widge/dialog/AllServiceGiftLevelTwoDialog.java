/*
 * Top-anchored gift notice variant that closes through its close button or after the bean's stay
 * time, and opens the gift's room when the room id text is tapped. It also scrolls the gift
 * message across the screen like a marquee. The screen width is read in onCreate and kept in a
 * field because the scroll runs later, in the show listener, where the tip's own width is added to
 * the travel distance.
 */
package com.bratevo.pipixiong.widge.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;

import androidx.databinding.DataBindingUtil;

import com.bratevo.pipixiong.R;
import com.bratevo.pipixiong.bean.AllServiceGiftProtocol;
import com.bratevo.pipixiong.databinding.DialogGiftAllServiceLevelTwoBinding;
import com.bratevo.pipixiong.room.activity.RoomActivity;

import io.reactivex.Observable;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class AllServiceGiftLevelTwoDialog extends AllServiceGiftDialog {

    private DialogGiftAllServiceLevelTwoBinding binding4;

    /**
     * Display width in pixels; it stays 0 if the window is null.
     */
    private float screenWidth;

    public AllServiceGiftLevelTwoDialog(Context context, AllServiceGiftProtocol.DataBean dataBean) {
        super(context,dataBean);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_gift_all_service_level_two, null);
        setContentView(contentView.getRootView());
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // 绑定控件
        binding4= DataBindingUtil.bind(contentView);
        // 设置窗口显示效果
        Window window = getWindow();
        Point point = new Point();
        if (window != null) {
            // 设置窗口背景透明
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // 窗口的背景不透明度
            lp.dimAmount = 0f;
            lp.gravity = Gravity.TOP;
            lp.x=0;
            lp.y = 0;

            // 动画效果
            window.setAttributes(lp);
            window.setWindowAnimations(R.style.anim_left);
            Display display=window.getWindowManager().getDefaultDisplay();
            display.getSize(point);
            screenWidth = point.x;
        }

        // This is set outside the null check, so the close button works without a bean.
        binding4.giftClose.setOnClickListener(v -> {
            dismiss();
        });

        if(giftBean!=null){
            binding4.roomIdText.setOnClickListener(v -> {
                RoomActivity.openRoom(getContext(), giftBean.getRoomUid());
            });
            Observable.timer((long) giftBean.getNotifyStaySecond(), TimeUnit.SECONDS).subscribe(aLong -> {
                dismiss();
            });
            binding4.setGiftBean(giftBean);

            // onCreate runs inside the first show() before the show callback is sent, so this
            // listener is already in place for that first show.
            setOnShowListener(dialogInterface -> {
                // A message that is not to be sent, or an empty one, hides the tip; otherwise the
                // tip scrolls.
                if (!giftBean.isSendMsg() || Objects.equals(giftBean.getMsg(), "")) {
                    binding4.giftTip.setVisibility(View.GONE);
                } else {
                    // The tip starts just past the right edge and moves left by the screen width
                    // plus its own width, so it ends fully off the left edge. For example, a 1080
                    // px screen, a 600 px tip and a 5 s stay give a 1680 px move over 5000 ms at
                    // constant speed.
                    binding4.giftTip.setX(screenWidth);
                    binding4.giftTip.animate()
                            .translationXBy(-(screenWidth + binding4.giftTip.getWidth()))
                            .setDuration((long) (giftBean.getNotifyStaySecond() * 1000f))
                            .setInterpolator(new LinearInterpolator()).start();
                }
            });
        }
    }
}
