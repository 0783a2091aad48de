/*
 * Shows a bottom sheet of share targets and reports the pick through a listener. onClick maps the
 * tapped view id to a ShareSDK platform name, always dismisses the sheet, then passes
 * ShareSDK.getPlatform for that name to the listener. The cancel view leaves the name null and
 * only closes the sheet.
 */
package com.bratevo.pipixiong.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.bratevo.pipixiong.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Bottom sheet listing the share platforms (WeChat, Moments, QQ, QZone). A tap hands the chosen
 * platform to the listener and closes the sheet; the listener does the sharing.
 */
public class ShareDialog extends BottomSheetDialog implements View.OnClickListener {

    /**
     * Null until setOnShareListener is called; a tap without a listener just closes the sheet.
     */
    private OnShareListener onShareListener;

    public ShareDialog(@NonNull Context context) {
        super(context, R.style.BottomSheetDialog);
    }

    public void setOnShareListener(OnShareListener onShareListener) {
        this.onShareListener = onShareListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        setCanceledOnTouchOutside(true);
        findViewById(R.id.tv_weixin).setOnClickListener(this);
        findViewById(R.id.tv_weixinpy).setOnClickListener(this);
        findViewById(R.id.tv_qq).setOnClickListener(this);
        findViewById(R.id.tv_qq_zone).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String name = null;
        int id = v.getId();
        if (id == R.id.tv_weixin) {
            name = Wechat.NAME;
        } else if (id == R.id.tv_weixinpy) {
            name = WechatMoments.NAME;
        } else if (id == R.id.tv_qq) {
            name = QQ.NAME;
        } else if (id == R.id.tv_qq_zone) {
            name = QZone.NAME;
        }
        // The sheet is dismissed before the callback, so whatever the listener opens is not
        // covered by it.
        dismiss();
        if (name != null && onShareListener != null) {
            // Looks up the platform object by the NAME constant chosen above.
            onShareListener.onPlatformShare(ShareSDK.getPlatform(name));
        }
    }

    /**
     * ShareListener below adds no methods, so an instance of either type can be passed to
     * setOnShareListener.
     */
    public interface OnShareListener {
        void onPlatformShare(Platform platform);
    }

    /**
     * The room screens' name for the same callback.
     */
    public interface ShareListener extends OnShareListener {
    }
}
