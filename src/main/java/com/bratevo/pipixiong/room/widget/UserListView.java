/*
 * Shows room members in a RecyclerView and keeps it in step with room events while attached to a
 * window. Attaching subscribes to the room event processor, and detaching disposes that
 * subscription. Member events reload the adapter, and event 13 starts a speaking animation on the
 * matching rows.
 */
package com.bratevo.pipixiong.room.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bratevo.pipixiong.R;
import com.bratevo.pipixiong.manager.RoomChatManager;
import com.bratevo.pipixiong.manager.RoomEvent;
import com.bratevo.pipixiong.room.adapter.UserListViewAdapter;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * 房间的用户纪录
 */
public class UserListView extends RecyclerView{


    /**
     * Set only when the adapter passed to setAdapter is a UserListViewAdapter; otherwise null.
     */
    private UserListViewAdapter adapter;
    private Disposable subscription;

    protected UserListView() {
        super(null);
    }

    public UserListView(Context context) {
        super(context);
    }

    public UserListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        this.adapter = adapter instanceof UserListViewAdapter ? (UserListViewAdapter) adapter : null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        subscription = RoomChatManager.getInstance().getEventProcessor().subscribe(new Consumer<RoomEvent>() {
            @Override
            public void accept(RoomEvent processor) throws Exception {
                if (processor == null) {
                    return;
                }
                int event = processor.getEvent();
                switch (event) {
                    case 2:
                    case 4:
                    case 6:
                    case 8:
                    case 9:
                        // Events carrying a mic position of -1 are ignored instead of reloading
                        // the list.
                        if (-1 == processor.getMicPosition()) {
                            return;
                        }
                        if (adapter != null) {
                            adapter.reloadMembers();
                        }
                        break;
                    case 13:
                        highlightSpeaking(processor.getMicPositionList());
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        if (subscription != null) {
            // Ending the subscription here stops the processor from calling into a detached view;
            // a later attach subscribes again.
            subscription.dispose();
            subscription = null;
        }

        super.onDetachedFromWindow();
    }

    public void setListViewItemClickListener(UserListViewAdapter.OnUserClickListener onUserClickListener){
        // Requires a UserListViewAdapter to have been set first, since adapter is null otherwise.
        adapter.setOnUserClickListener(onUserClickListener);
    }


    /**
     * 正在说话用户动画
     * @param uidList 正在说话用户列表
     */
    private void highlightSpeaking(final List<Integer> uidList) {
        View view;
        int containerSize = getChildCount();

        for (int i = 0; i < uidList.size(); i++) {
            // Each value is used as a child index; -1 entries and values beyond the currently
            // laid-out children are skipped.
            if (uidList.get(i) == -1) {
                continue;
            } else {
                int uid = uidList.get(i);
                if (uid < containerSize) {
                    view = getChildAt(uid);
                    View micView = view.findViewById(R.id.user_speek);
                    if (micView != null) {
                        // Clearing the background first makes setBackgroundResource inflate a
                        // fresh drawable even when the same resource is already set, because it
                        // returns early for an unchanged id. The cast below needs that resource to
                        // be an animation list.
                        micView.setBackground(null);
                        micView.setBackgroundResource(R.drawable.nim_icon_download_resume);
                        ((AnimationDrawable) micView.getBackground()).start();
                    }
                }
            }
        }
    }
}
