/*
 * Shows a fixed grid of nine seat icons. Adapter position p reads the seat at queue index p - 1
 * from RoomDataManager, so position 0 maps to index -1. Empty seats use the empty icon and report
 * their adapter position to the OnMicClickListener when tapped. A tap on a locked seat by someone
 * who is neither manager nor owner shows a toast instead. Occupied seats use the occupied icon and
 * are made unclickable.
 */
package com.bratevo.pipixiong.room.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratevo.pipixiong.R;
import com.bratevo.pipixiong.bean.RoomQueueInfo;
import com.bratevo.pipixiong.manager.RoomDataManager;
import com.bratevo.utils.ToastUtils;

public class UpMicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    OnMicClickListener micClickListener;

    /**
     * Both icon arrays are indexed by adapter position, so each needs at least getItemCount()
     * entries, which is nine.
     */
    private int[] emptyMicIcons = {
            R.drawable.icon_chat_dress, R.drawable.icon_chat_dress, R.drawable.icon_chat_dress,
            R.drawable.icon_chat_dress, R.drawable.icon_chat_dress, R.drawable.icon_chat_dress,
            R.drawable.icon_chat_dress, R.drawable.icon_chat_dress, R.drawable.icon_chat_dress};

    private int[] occupiedMicIcons = {
            R.drawable.icon_chat_dress, R.drawable.icon_chat_dress, R.drawable.icon_chat_dress,
            R.drawable.icon_chat_dress, R.drawable.icon_chat_dress, R.drawable.icon_chat_dress,
            R.drawable.icon_chat_dress, R.drawable.icon_chat_dress, R.drawable.icon_chat_dress};

    public void setOnMicClickListener(OnMicClickListener micClickListener) {
        this.micClickListener = micClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHodler = (ViewHolder) holder;
        // The queue is keyed by position - 1. For example, position 0 reads key -1 and position 8
        // reads key 7.
        RoomQueueInfo roomQueueInfo = RoomDataManager.getInstance().getQueueInfo(position - 1);
        // When a seat has no queue entry, the method returns before any icon or listener is set.
        if (roomQueueInfo == null) {
            return;
        }
        if (roomQueueInfo.mChatRoomMember == null) {
            viewHodler.micImage.setImageResource(emptyMicIcons[position]);
            viewHodler.micImage.setOnClickListener(v -> {
                // The lock check uses the same position - 1 key. The listener, however, receives
                // the raw adapter position, so it must apply the offset itself.
                if (!RoomDataManager.getInstance().isManagerOrOwner() && RoomDataManager.getInstance().isMicLocked(position - 1)) {
                    ToastUtils.show("坑位被锁了，请选择其他坑位");
                } else if (micClickListener != null) {
                    micClickListener.onMicClick(position);
                }
            });
        } else {
            viewHodler.micImage.setImageResource(occupiedMicIcons[position]);
            viewHodler.micImage.setClickable(false);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_card_up_mic, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // This fixed count must stay within the length of both icon arrays.
        return 9;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView micImage;

        private TextView posText;

        public ViewHolder(View itemView) {
            super(itemView);
            micImage = itemView.findViewById(R.id.iv_mic);
            posText = itemView.findViewById(R.id.tv_pos);
        }
    }

    public interface OnMicClickListener {
        void onMicClick(int mic);
    }
}
