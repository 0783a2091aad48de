/*
 * Displays a lottery item whose content view opens the draw page in a web view when tapped. The
 * listener is set once at inflation rather than per bind, and the URL is fixed, so nothing shown
 * or opened depends on the bound message.
 */
package com.bratevo.pipixiong.msg.imviewholder;

import android.view.View;
import android.widget.TextView;

import com.jm.ysyy.R;
import com.bratevo.net.UriProvider;
import com.bratevo.pipixiong.ui.webview.CommonWebViewActivity;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public class MsgViewHolderLottery extends MsgViewHolderBase implements View.OnClickListener {

    private TextView content;

    public MsgViewHolderLottery(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return com.bratevo.pipixiong.R.layout.layout_msg_view_holder_lottery;
    }

    @Override
    protected void inflateContentView() {
        // This R is com.jm.ysyy.R, while the layout comes from com.bratevo.pipixiong.R.
        content = findViewById(R.id.content);
        // Registering here gives one listener per holder, reused for every message the holder
        // later displays.
        content.setOnClickListener(this);
    }

    @Override
    protected void bindContentView() {

    }

    @Override
    public void onClick(View v) {
        CommonWebViewActivity.start(context, UriProvider.JAVA_WEB_URL + "/h5/modules/draw/index.html");
    }

}
