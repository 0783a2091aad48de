/*
 * Gift notice variant with its own layout that sits flush at the top of the screen and closes
 * itself, either through its close button or after the bean's stay time in seconds. It replaces
 * the parent's onCreate entirely, so none of the parent's window setup or binding runs. Unlike the
 * parent, it adds no pass-through touch flags.
 */
package com.bratevo.pipixiong.widge.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;

import com.bratevo.pipixiong.R;
import com.bratevo.pipixiong.bean.AllServiceGiftProtocol;
import com.bratevo.pipixiong.databinding.DialogGiftAllServiceLevelOneBinding;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class AllServiceGiftLevelOneDialog extends AllServiceGiftDialog {
    private DialogGiftAllServiceLevelOneBinding binding2;

    public AllServiceGiftLevelOneDialog(Context context, AllServiceGiftProtocol.DataBean dataBean) {
        super(context,dataBean);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_gift_all_service_level_one, null);
        setContentView(contentView.getRootView());
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // 绑定控件
        binding2= DataBindingUtil.bind(contentView);
        // 设置窗口显示效果
        Window window = getWindow();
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
        }

        // This is set outside the null check, so the close button works even without a bean.
        binding2.giftCloseButton.setOnClickListener(v ->{
            dismiss();
        });

        if(giftBean!=null){
            // Observable.timer emits on RxJava's computation scheduler by default; Dialog.dismiss
            // posts itself to the dialog's thread when it is called from another thread.
            Observable.timer((long) giftBean.getNotifyStaySecond(), TimeUnit.SECONDS).subscribe(aLong -> {
                dismiss();
            });
            binding2.setGiftBean(giftBean);
        }
    }
}
