/*
 * Shows a level-up notice from a LevelUpAttachment as an icon, a congratulation line ending with
 * levelName, and a tappable container that opens a web page. inflateContentView binds the three
 * views before bindContentView uses them. The attachment's getSecond value picks between the
 * experience-level and charm-level variants, which differ only in icon, text and the page's query
 * string.
 */
package com.bratevo.pipixiong.msg.imviewholder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratevo.pipixiong.AppDirs;
import com.bratevo.pipixiong.R;
import com.bratevo.pipixiong.msg.attachment.CustomAttachment;
import com.bratevo.pipixiong.msg.attachment.LevelUpAttachment;
import com.bratevo.pipixiong.ui.webview.CommonWebViewActivity;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public class MsgViewHolderLevel extends MsgViewHolderBase {

    private ImageView avatar;
    private LinearLayout container;
    private TextView giftName;

    public MsgViewHolderLevel(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void bindContentView() {
        // The cast requires that only messages with a LevelUpAttachment reach this holder; any
        // other attachment type throws ClassCastException.
        LevelUpAttachment levelUpAttachment = (LevelUpAttachment) message.getAttachment();
        if (levelUpAttachment.getSecond() == CustomAttachment.CUSTOM_MSG_EXPER_LEVEL_UP) {
            avatar.setImageResource(R.drawable.icon_rank_level);
            giftName.setText("恭喜您的等级已到达" + levelUpAttachment.levelName);
            container.setOnClickListener(view -> {
                // The listener is replaced on each bind, so the opened page always matches the
                // variant bound last; the path is appended to AppDirs.BASE_URL.
                CommonWebViewActivity.start(context, AppDirs.BASE_URL + "app/level/index.html");
            });
        } else if (levelUpAttachment.getSecond() == CustomAttachment.CUSTOM_MSG_CHARM_LEVEL_UP) {
            avatar.setImageResource(R.drawable.icon_rank_charm);
            giftName.setText("恭喜您的魅力等级已到达" + levelUpAttachment.levelName);
            container.setOnClickListener(view -> {
                CommonWebViewActivity.start(context, AppDirs.BASE_URL + "app/level/index.html?type=charm");
            });
        }
    }

    @Override
    protected void inflateContentView() {
        avatar = findViewById(R.id.avatar);
        container = findViewById(R.id.layout_container);
        giftName = findViewById(R.id.gift_name);
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_msg_view_holder_level;
    }

}
