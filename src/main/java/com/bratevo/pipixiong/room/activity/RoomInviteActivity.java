/*
 * Shows room members who can be invited to a seat and returns the chosen one to the caller. The
 * seat arrives as the "position" extra. Members come from QueueMemberPresenter into
 * RoomInviteAdapter, and the adapter reports row counts and invite clicks back to this activity.
 * The result intent echoes the same position along with the member's account, so the caller knows
 * which seat the invitation is for.
 */
package com.bratevo.pipixiong.room.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratevo.pipixiong.R;
import com.bratevo.pipixiong.bean.RoomInfo;
import com.bratevo.pipixiong.manager.RoomDataManager;
import com.bratevo.pipixiong.mvp.XActivity;
import com.bratevo.pipixiong.room.adapter.RoomInviteAdapter;
import com.bratevo.pipixiong.room.presenter.QueueMemberPresenter;
import com.bratevo.pipixiong.room.view.ChatMemberListView;
import com.bratevo.utils.CollectionUtils;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import java.util.List;

/**
 * 邀请上麦: the room members not on a mic. Picking one ends the page with result code 100 and the
 * member's account and the seat, which RoomChildFragment turns into the invitation (request 200).
 */
public class RoomInviteActivity extends XActivity<QueueMemberPresenter> implements ChatMemberListView,
        RoomInviteAdapter.OnInviteClickListener, RoomInviteAdapter.OnCountChangedListener {

    public static final int REQUEST_INVITE = 200;
    public static final int RESULT_INVITE = 100;

    private RoomInviteAdapter adapter;
    private int position;

    public static void start(Context context, int position) {
        Intent intent = new Intent(context, RoomInviteActivity.class);
        intent.putExtra("position", position);
        // Only an Activity can receive the result; from any other Context the page starts in a new
        // task and no result is delivered.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, REQUEST_INVITE);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_room_invite;
    }

    @Override
    protected QueueMemberPresenter createPresenter() {
        return new QueueMemberPresenter();
    }

    @Override
    public void initArguments(Bundle bundle) {
        // Integer.MIN_VALUE marks a missing extra and is passed back unchanged.
        position = getIntent().getIntExtra("position", Integer.MIN_VALUE);
        initTitleBar("邀请上麦");
        adapter = new RoomInviteAdapter(this, this);
        adapter.setCountListener(this);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        showLoading();
        loadMembers();
    }

    @Override
    public View.OnClickListener getLoadListener() {
        return v -> {
            showLoading();
            loadMembers();
        };
    }

    private void loadMembers() {
        RoomInfo roomInfo = RoomDataManager.getInstance().roomInfo;
        // With no room there is no one to invite, so the page closes without setting a result.
        if (roomInfo == null) {
            finish();
            return;
        }
        getPresenter2().loadMembersExcludingQueue(1, roomInfo.getRoomId());
    }

    @Override
    public void showMemberPage(List<ChatRoomMember> chatRoomMembers, int page) {
        hideStatus();
        // Members are added to the adapter's rows. A null or empty page adds nothing, and the
        // count check below still shows the empty state at 0.
        if (!CollectionUtils.isEmpty(chatRoomMembers)) {
            adapter.addMembers(chatRoomMembers);
        }
        onCountChanged(adapter.getItemCount());
    }

    @Override
    public void showMemberError(String error, int page) {
        showNetworkErr();
    }

    @Override
    public void onCountChanged(int count) {
        // Any other count leaves the current status as it is.
        if (count == 0) {
            showNoData("暂无可邀请的成员");
        }
    }

    @Override
    public void onInviteClick(ChatRoomMember member) {
        Intent data = new Intent();
        data.putExtra("account", member.getAccount());
        data.putExtra("position", position);
        // Uses RESULT_INVITE rather than RESULT_OK, so the caller must check for 100.
        setResult(RESULT_INVITE, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        if (adapter != null) {
            // Lets the adapter drop its subscription before the activity goes; the null check
            // covers a destroy that happens before initArguments ran.
            adapter.unsubscribe();
        }
        super.onDestroy();
    }
}
