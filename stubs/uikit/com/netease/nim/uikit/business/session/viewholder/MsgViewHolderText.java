// Stand-in for the NetEase UIKit (not served here), working on the in-process IM stand-in, see README.
package com.netease.nim.uikit.business.session.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/** A message's text (built in code, no layout). */
public class MsgViewHolderText extends MsgViewHolderBase {
    protected TextView bodyTextView;

    public MsgViewHolderText(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return 0;
    }

    @Override
    protected View createContentView(ViewGroup parent) {
        bodyTextView = new TextView(context);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        bodyTextView.setPadding(pad, pad, pad, pad);
        return bodyTextView;
    }

    @Override
    protected void inflateContentView() {
    }

    @Override
    protected void bindContentView() {
        bodyTextView.setText(message.getContent());
    }
}
