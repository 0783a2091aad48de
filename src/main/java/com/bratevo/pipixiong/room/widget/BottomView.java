/*
 * Bottom toolbar of the room screen. It inflates its layout, forwards each button tap to a single
 * BottomActionListener, and offers setters that swap the mic and remote-mic icons, hide or show
 * the face and mic buttons, and toggle an unread red dot. While attached to a window it is
 * registered on the default EventBus. Each List<RecentContact> event posted there makes it re-read
 * the unread count from ContactCacheManager on the main thread. Until a listener is set, taps are
 * ignored.
 */
package com.bratevo.pipixiong.room.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bratevo.pipixiong.R;
import com.bratevo.pipixiong.manager.ContactCacheManager;
import com.bratevo.pipixiong.room.BottomActionListener;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BottomView extends RelativeLayout implements View.OnClickListener {
    private ImageView micBtn;
    private View sendMsgBtn;
    private ImageView faceBtn;
    private ImageView giftBtn;
    private ImageView moreBtn;
    private ImageView remoteMicBtn;
    private ImageView messageBtn;
    private ImageView redPoint;

    /**
     * Receives every button tap. Null is allowed and turns each tap into a no-op.
     */
    private BottomActionListener bottomViewListener;

    public BottomView(Context context) {
        super(context);
        initViews();
    }

    public BottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.layout_bottom_view, this);
        micBtn = findViewById(R.id.icon_room_open_mic);
        sendMsgBtn = findViewById(R.id.icon_room_send_msg);
        faceBtn = findViewById(R.id.icon_room_face);
        giftBtn = findViewById(R.id.icon_room_send_gift);
        moreBtn = findViewById(R.id.icon_more);
        remoteMicBtn = findViewById(R.id.icon_room_open_remote_mic);
        messageBtn = findViewById(R.id.iv_room_message);
        redPoint = findViewById(R.id.redPoint);

        micBtn.setOnClickListener(this);
        sendMsgBtn.setOnClickListener(this);
        faceBtn.setOnClickListener(this);
        giftBtn.setOnClickListener(this);
        moreBtn.setOnClickListener(this);
        remoteMicBtn.setOnClickListener(this);
        messageBtn.setOnClickListener(this);

        setMicBtnEnable(false);
        setMicBtnOpen(false);

        // The empty list only reuses the event handler, which ignores its argument and reads the
        // cached count. This makes the red dot match ContactCacheManager from the start, before
        // any event arrives.
        List<RecentContact> otherList = new ArrayList<>();
        onReceiveRecentContactChanged(otherList);
    }

    public void setBottomViewListener(BottomActionListener listener) {
        this.bottomViewListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id. An id outside the seven buttons matches no case and does
        // nothing.
        switch (v.getId()) {
            case R.id.icon_room_open_mic:
                if (null != bottomViewListener) {
                    bottomViewListener.onOpenMicClick();
                }
                break;
            case R.id.icon_room_send_msg:
                if (null != bottomViewListener) {
                    bottomViewListener.onSendMsgClick();
                }
                break;
            case R.id.icon_room_face:
                if (null != bottomViewListener) {
                    bottomViewListener.onFaceClick();
                }
                break;
            case R.id.icon_room_send_gift:
                if (null != bottomViewListener) {
                    bottomViewListener.onSendGiftClick();
                }
                break;
            case R.id.icon_more:
                if (null != bottomViewListener) {
                    bottomViewListener.onMoreClick();
                }
                break;
            case R.id.icon_room_open_remote_mic:
                if (null != bottomViewListener) {
                    bottomViewListener.onRemoteMicClick();
                }
                break;
            case R.id.iv_room_message:
                if (null != bottomViewListener) {
                    bottomViewListener.onRoomMessageClick();
                }
                break;
        }
    }

    /**
     * Only the face and mic buttons change. GONE also removes their space from the layout.
     */
    public void hideMicControls() {
        faceBtn.setVisibility(GONE);
        micBtn.setVisibility(GONE);
    }

    public void showMicControls() {
        faceBtn.setVisibility(VISIBLE);
        micBtn.setVisibility(VISIBLE);
    }

    /**
     * Clearing the listener as well as clickability means a mic tap never reaches onClick while
     * disabled. Enabling restores this view as the listener.
     */
    public void setMicBtnEnable(boolean enable) {
        if (enable) {
            micBtn.setClickable(true);
            micBtn.setOnClickListener(this);
        } else {
            micBtn.setClickable(false);
            micBtn.setOnClickListener(null);
        }
    }


    public void setMicBtnOpen(boolean open) {
        if (open) {
            micBtn.setImageResource(R.drawable.icon_room_openmirco);

        } else {
            micBtn.setImageResource(R.drawable.icon_room_closemirco);
        }
    }

    public void setRemoteMuteOpen(boolean open) {
        if (open) {
            remoteMicBtn.setImageResource(R.drawable.icon_room_voiceopen);
        } else {
            remoteMicBtn.setImageResource(R.drawable.icon_room_voiceclose);
        }
    }

    /**
     * 设置消息未读数
     */
    public void setRoomMessageUnread(int unread) {
        // Any count of zero or below hides the dot. For example, 3 shows it, while 0 or -1 hides
        // it.
        redPoint.setVisibility(unread > 0 ? VISIBLE : GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // This is paired with unregister on detach, so a detached bar receives no events and is
        // not held by the bus.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The argument is not read. The event only signals that the unread count should be fetched
     * again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveRecentContactChanged(List<RecentContact> recentContacts) {
        setRoomMessageUnread(ContactCacheManager.getInstance().getUnreadCount());
    }

}
