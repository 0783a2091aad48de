/*
 * Shows the msg text of a CarAttachment or AssistantAttachment and sends a tap on the item to a
 * screen chosen by that attachment. bindContentView stores the attachment it found in a field, and
 * onItemClick reads those fields later, so a click acts on the last bound message. Any other
 * attachment type yields empty text and a click that does nothing.
 */
package com.bratevo.pipixiong.msg.imviewholder;

import android.widget.TextView;

import com.bratevo.pipixiong.R;
import com.bratevo.pipixiong.msg.attachment.AssistantAttachment;
import com.bratevo.pipixiong.msg.attachment.CarAttachment;
import com.bratevo.pipixiong.ui.SeatAndDreeActivity;
import com.bratevo.pipixiong.ui.webview.CommonWebViewActivity;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public class MsgViewHolderSeat extends MsgViewHolderBase {

    private TextView mTvMsg;
    private CarAttachment mCarAttachment;
    private AssistantAttachment awardAttachment;

    public MsgViewHolderSeat(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void bindContentView() {
        String msg = "";
        // Both fields are cleared first so a reused holder never keeps an attachment from its
        // previous message; after binding, at most one of them is non-null.
        mCarAttachment = null;
        awardAttachment = null;
        MsgAttachment attachment = message.getAttachment();
        if (attachment instanceof CarAttachment) {
            mCarAttachment = (CarAttachment) attachment;
            msg = mCarAttachment.msg;
        } else if (attachment instanceof AssistantAttachment) {
            awardAttachment = (AssistantAttachment) attachment;
            msg = awardAttachment.msg;
        }

        mTvMsg.setText(msg);

    }

    @Override
    protected int getContentResId() {
        return R.layout.im_customer_msg_text;
    }

    @Override
    protected void inflateContentView() {
        mTvMsg = findViewById(R.id.tv_msg);
    }

    @Override
    protected void onItemClick() {
        if (mCarAttachment != null) {
            // A car attachment navigates only when mSecond equals 151, opening SeatAndDreeActivity
            // with argument 1; any other value ignores the tap.
            if (mCarAttachment.mSecond == 151) {
                SeatAndDreeActivity.Companion.start(mTvMsg.getContext(), 1);
            }
        } else if (awardAttachment != null) {
            if (awardAttachment.routerValue.startsWith("http") || awardAttachment.routerValue.startsWith("www")) {
                CommonWebViewActivity.start(context, awardAttachment.routerValue);
            } else {
                SeatAndDreeActivity.Companion.start(mTvMsg.getContext(), 0);
            }
        }
    }

}
