/*
 * Shows a gift notice as a full-width, undimmed dialog placed 62 dp below the top of the screen,
 * and opens the gift's room when its description is tapped. The bean is kept in a protected field
 * that subclasses read. onCreate runs on the first show(), after the constructor has stored the
 * bean.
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
import com.bratevo.pipixiong.databinding.DialogGiftAllServiceBinding;
import com.bratevo.pipixiong.room.activity.RoomActivity;
import com.bratevo.pipixiong.widge.magicindicator.utils.DensityUtils;

public class AllServiceGiftDialog extends BaseDialog {
    /**
     * Null skips the data binding and the room link.
     */
    protected AllServiceGiftProtocol.DataBean giftBean;

    private DialogGiftAllServiceBinding binding;

    public AllServiceGiftDialog(Context context, AllServiceGiftProtocol.DataBean dataBean) {
        // Theme 0 lets AppCompatDialog use the context's default dialog theme.
        this(context, 0);
        giftBean = dataBean;
    }

    public AllServiceGiftDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_gift_all_service, null);
        // The view was inflated with no parent, so getRootView returns the inflated view itself.
        setContentView(contentView.getRootView());
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // 绑定控件
        binding = DataBindingUtil.bind(contentView);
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
            // With top gravity, y is the downward offset from the top edge, here 62 dp converted
            // to pixels.
            lp.y = DensityUtils.dipToPx(getContext(),62.0);
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL//表示该窗口区域外的点击事件将传递给底下的窗口
                    |WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE//表示该窗口不获取焦点
            );
            // 动画效果
            window.setAttributes(lp);
            window.setWindowAnimations(R.style.anim_left);
        }

        if(giftBean!=null){
            // Opens the room given by the bean's room uid.
            binding.giftDescText.setOnClickListener(v -> {
                RoomActivity.openRoom(getContext(), giftBean.getRoomUid());
            });
            binding.setGiftBean(giftBean);
        }
    }
}
