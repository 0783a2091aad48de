/*
 * Binds a gift row from the message's MultiGiftAttachment: the name as text, the count with an X
 * prefix, and the picture loaded from the gift URL through ImageLoadUtils.
 */
package com.bratevo.pipixiong.msg.imviewholder;

import android.widget.ImageView;
import android.widget.TextView;

import com.bratevo.net.utils.ImageLoadUtils;
import com.bratevo.pipixiong.R;
import com.bratevo.pipixiong.bean.gift.GiftInfo;
import com.bratevo.pipixiong.bean.gift.MultiGiftReceiveInfo;
import com.bratevo.pipixiong.msg.attachment.MultiGiftAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * Shows a gift sent in private chat: the gift picture, its name and the number sent.
 */
public class MsgViewHolderGift extends MsgViewHolderBase {

    private ImageView giftImage;
    private TextView giftName;
    private TextView giftNumber;

    public MsgViewHolderGift(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_msg_view_holder_gift;
    }

    @Override
    protected void inflateContentView() {
        giftImage = findViewById(R.id.gift_img);
        giftName = findViewById(R.id.gift_name);
        giftNumber = findViewById(R.id.gift_number);
    }

    @Override
    protected void bindContentView() {
        // The cast throws ClassCastException if the attachment is not a MultiGiftAttachment.
        MultiGiftReceiveInfo info = ((MultiGiftAttachment) message.getAttachment()).getMultiGiftReceiveInfo();
        // A missing info and a missing gift inside it both take the empty path below.
        GiftInfo gift = info != null ? info.getGift() : null;
        // Both texts are blanked, and the method returns before any image load.
        if (gift == null) {
            giftName.setText("");
            giftNumber.setText("");
            return;
        }
        giftName.setText(gift.getGiftName());
        // Example: a count of 3 shows X3.
        giftNumber.setText("X" + info.getGiftNum());
        ImageLoadUtils.loadImage(context, gift.getGiftUrl(), giftImage);
    }
}
