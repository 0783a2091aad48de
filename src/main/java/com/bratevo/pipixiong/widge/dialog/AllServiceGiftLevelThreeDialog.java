/*
 * Full-screen gift notice variant that fades in and closes through its close button or after the
 * bean's stay time. It also offers a tip that jumps to the gift's room. The tip is hidden only
 * when the viewer is already in that room inside a RoomActivity. Tapping it dismisses the dialog,
 * finishes the current RoomActivity if the dialog was created from one, and opens the target room.
 * With no bean, only the window setup and content view are applied.
 */
package com.bratevo.pipixiong.widge.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;

import com.bratevo.pipixiong.R;
import com.bratevo.pipixiong.bean.AllServiceGiftProtocol;
import com.bratevo.pipixiong.databinding.DialogGiftAllServiceLevelThreeBinding;
import com.bratevo.pipixiong.manager.RoomDataManager;
import com.bratevo.pipixiong.room.activity.RoomActivity;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class AllServiceGiftLevelThreeDialog extends AllServiceGiftDialog {

    private DialogGiftAllServiceLevelThreeBinding binding3;
    /**
     * This keeps the raw constructor context because getContext() returns the dialog's theme
     * wrapper rather than the activity, and the instanceof checks below need the activity.
     */
    private Context context;

    public AllServiceGiftLevelThreeDialog(Context context, AllServiceGiftProtocol.DataBean dataBean) {
        super(context,dataBean);
        this.context=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 去掉dialog的标题，需要在setContentView()之前
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_gift_all_service_level_three, null);
        setContentView(contentView.getRootView());
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // 绑定控件
        binding3= DataBindingUtil.bind(contentView);
        // 设置窗口显示效果
        Window window = getWindow();
        Point point = new Point();
        if (window != null) {
            // 设置窗口背景透明
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            // Unlike the other variants, the height also matches the parent, so the window fills
            // the screen from the top edge.
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            // 窗口的背景不透明度
            lp.dimAmount = 0f;
            lp.gravity = Gravity.TOP;
            lp.x=0;
            lp.y = 0;
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL//表示该窗口区域外的点击事件将传递给底下的窗口
                    |WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE//表示该窗口不获取焦点
            );
            // 动画效果
            window.setAttributes(lp);
            window.setWindowAnimations(R.style.anim_fade);
            Display display=window.getWindowManager().getDefaultDisplay();
            display.getSize(point);
        }

        if(giftBean!=null){
            binding3.giftClose.setOnClickListener(v -> {
                dismiss();
            });

            // A null roomInfo is checked first. The tip hides only when the bean's room uid
            // matches the current room and the dialog sits over a RoomActivity; the same room seen
            // from another screen, or a different room, keeps the tip visible.
            if (RoomDataManager.getInstance().roomInfo != null && giftBean.getRoomUid() == RoomDataManager.getInstance().roomInfo.getUid()) {
              if(context instanceof RoomActivity){
                  binding3.giftTip.setVisibility(View.GONE);
              }else{
                  binding3.giftTip.setVisibility(View.VISIBLE);
              }
            } else {
                binding3.giftTip.setVisibility(View.VISIBLE);
            }
            binding3.giftTip.setOnClickListener(v -> {
                dismiss();
                // When the dialog is shown over a RoomActivity, that activity is finished before
                // the target room is opened.
                if(context instanceof RoomActivity){
                    ((RoomActivity)context).finish();
                }
                RoomActivity.openRoom(getContext(), giftBean.getRoomUid());
            });

            Observable.timer((long) giftBean.getNotifyStaySecond(), TimeUnit.SECONDS).subscribe(aLong -> {
                dismiss();
            });
            binding3.setGiftBean(giftBean);
            binding3.giftNumText.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD_ITALIC);
        }
    }
}
