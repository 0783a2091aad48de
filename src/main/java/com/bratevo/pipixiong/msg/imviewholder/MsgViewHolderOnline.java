/*
 * Binds a row saying a user opened a room. The nickname and avatar come from the
 * OpenRoomNotiAttachment, which is kept in a field so that a later click can read its uid.
 */
package com.bratevo.pipixiong.msg.imviewholder;

import android.widget.ImageView;
import android.widget.TextView;

import com.bratevo.net.utils.ImageLoadUtils;
import com.bratevo.pipixiong.R;
import com.bratevo.pipixiong.msg.attachment.OpenRoomNotiAttachment;
import com.bratevo.pipixiong.room.activity.RoomActivity;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * Tells that a followed user opened a room; a click enters that room.
 */
public class MsgViewHolderOnline extends MsgViewHolderBase {

    private ImageView avatar;
    private TextView nick;
    /**
     * Set on every bind and null before the first one, which is why onItemClick checks it.
     */
    private OpenRoomNotiAttachment attachment;

    public MsgViewHolderOnline(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_msg_view_holder_online;
    }

    @Override
    protected void inflateContentView() {
        avatar = findViewById(R.id.avatar);
        nick = findViewById(R.id.tv_nick);
    }

    @Override
    protected void bindContentView() {
        attachment = (OpenRoomNotiAttachment) message.getAttachment();
        nick.setText(attachment.getNick());
        ImageLoadUtils.loadAvatar(context, attachment.getAvatar(), avatar);
    }

    @Override
    protected void onItemClick() {
        if (attachment != null) {
            // Passes the attachment's uid to RoomActivity.openRoom with the row's context.
            RoomActivity.openRoom(context, attachment.getUid());
        }
    }
}
