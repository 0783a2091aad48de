/*
 * Fills two text views, the red packet's name and its amount, from the RedPacketAttachment of the
 * bound message.
 */
package com.bratevo.pipixiong.msg.imviewholder;

import android.widget.TextView;

import com.bratevo.pipixiong.R;
import com.bratevo.pipixiong.bean.redpackge.RedPacketInfoV2;
import com.bratevo.pipixiong.msg.attachment.RedPacketAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * Shows a red packet: its name and amount.
 */
public class MsgViewHolderRedPacket extends MsgViewHolderBase {

    private TextView packetName;
    private TextView packetNum;

    public MsgViewHolderRedPacket(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_msg_view_holder_red_packet;
    }

    @Override
    protected void inflateContentView() {
        packetName = findViewById(R.id.tv_packet_name);
        packetNum = findViewById(R.id.tv_packet_num);
    }

    @Override
    protected void bindContentView() {
        // getRedPacketInfo is null when parseData never ran or the data was empty, so both lines
        // below test for it.
        RedPacketInfoV2 info = ((RedPacketAttachment) message.getAttachment()).getRedPacketInfo();
        // A null info shows empty text, which also clears text left over from a reused row.
        packetName.setText(info != null ? info.getPacketName() : "");
        // String.valueOf makes the amount plain text; an int passed straight to setText would be
        // read as a string resource id.
        packetNum.setText(info != null ? String.valueOf(info.getPacketNum()) : "");
    }
}
