/*
 * Inflates a layout with two text views and, each time a row is bound, fills them from the
 * message's NoticeAttachment.
 */
package com.bratevo.pipixiong.msg.imviewholder;

import android.view.View;
import android.widget.TextView;

import com.bratevo.pipixiong.R;
import com.bratevo.pipixiong.msg.attachment.NoticeAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * Shows a notice: its title (hidden when empty) and its text.
 */
public class MsgViewHolderContent extends MsgViewHolderBase {

    private TextView title;
    private TextView content;

    public MsgViewHolderContent(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_msg_view_holder_content;
    }

    @Override
    protected void inflateContentView() {
        title = findViewById(R.id.tv_title);
        content = findViewById(R.id.tv_content);
    }

    @Override
    protected void bindContentView() {
        // An attachment of any other type makes this cast throw ClassCastException.
        NoticeAttachment attachment = (NoticeAttachment) message.getAttachment();
        title.setText(attachment.getTitle());
        // Visibility is set on every bind, in both directions, because rows are reused; a null or
        // empty title gives GONE, so the title takes no space.
        title.setVisibility(attachment.getTitle() == null || attachment.getTitle().isEmpty() ? View.GONE : View.VISIBLE);
        content.setText(attachment.getContent());
    }
}
