/*
 * Renders a chat item for a message carrying an AitMeAttachment, showing its text with the "@你了"
 * marker tinted. The base class first calls inflateContentView to bind messageView from the layout
 * returned by getContentResId. It then calls bindContentView for each message, so messageView is
 * set before any text is applied.
 */
package com.bratevo.pipixiong.msg.imviewholder;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.bratevo.pipixiong.R;
import com.bratevo.pipixiong.msg.attachment.AitMeAttachment;
import com.bratevo.pipixiong.msg.attachment.bean.AitMeInfo;
import com.bratevo.utils.StringUtils;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * @Note 聊天消息中@你了 后需要展示的item
 */

public class MsgViewHolderAitMe extends MsgViewHolderBase {

    private TextView messageView;

    public MsgViewHolderAitMe(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void bindContentView() {
        if (message.getAttachment() == null) {

        } else {
            AitMeInfo aitMeInfo = ((AitMeAttachment) message.getAttachment()).getAitMeInfo();
            // The message's own content takes precedence, and the attachment's AitMeInfo content
            // is used only when StringUtils.isEmpty reports it empty.
            String content = message.getContent();
            if (StringUtils.isEmpty(content)) {
                content = aitMeInfo.getContent();
            }
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
            // Only the first occurrence is found, and the span length of 3 matches the marker's
            // three characters: for "ab@你了", index is 2 and characters 2 to 5 (exclusive) are
            // colored. With no match, the plain text is shown.
            int index = content.indexOf("@你了");
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xffa08af7);
            if (index >= 0) {
                spannableStringBuilder.setSpan(colorSpan, index, index + 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
            messageView.setText(spannableStringBuilder);

        }


    }

    @Override
    protected void inflateContentView() {
        messageView = findViewById(R.id.nim_message_item_text_body);
    }

    @Override
    protected int getContentResId() {
        return R.layout.view_holder_public_chat_hall_ait_friends;
    }
}
