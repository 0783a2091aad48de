/*
 * A RecyclerView adapter that shows SeatInfo entries as cards with a cover, name, status text,
 * selection highlight, select icon and tag icon. onCreateViewHolder builds a SeatItemViewHolder
 * for each view type. Its bind fills the views only for seats with a non-zero car id. All holders
 * share the adapter's selectedCarId. Tapping a row stores that seat's car id, tells the listener,
 * and rebinds the list, so the highlight follows the selected car id. The try-drive button only
 * forwards its seat to the listener.
 */
package com.bratevo.pipixiong.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratevo.pipixiong.R;
import com.bratevo.pipixiong.bean.SeatInfo;
import com.bratevo.utils.CollectionUtils;
import com.bumptech.glide.Glide;

import java.util.List;

public class SeatHouseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<SeatInfo> seats;
    private SeatClickListener listener;
    /**
     * Starts at 0, which no filled row can match, because bind skips seats whose car id is 0.
     */
    private int selectedCarId;
    private RecyclerView recyclerView;

    public SeatHouseAdapter(List<SeatInfo> seats, SeatClickListener listener) {
        this.seats = seats;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 gives type 0 and position 3 gives type 1. With an empty list the count check
        // makes every position type 0.
        return getItemCount() > 0 && position != 0 ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        // A null or empty list counts as zero items.
        return CollectionUtils.isEmpty(seats) ? 0 : seats.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SeatItemViewHolder) {
            ((SeatItemViewHolder) holder).bind(seats.get(position));
        } else if (holder instanceof EmptySeatViewHolder) {
            ((EmptySeatViewHolder) holder).bind(seats.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the parent's layout params while
        // leaving attachment to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_seathouse_item, parent, false);
        return new SeatItemViewHolder(view);
    }

    abstract class SeatViewHolder extends RecyclerView.ViewHolder {
        SeatViewHolder(View itemView) {
            super(itemView);
        }
    }

    class EmptySeatViewHolder extends SeatViewHolder implements View.OnClickListener {

        SeatHouseAdapter adapter;
        ImageView statusIcon;
        View selectedMark;

        protected EmptySeatViewHolder() {
            super(null);
        }

        void bind(SeatInfo seat) {
            if (seat != null) {
                if (seat.getCarId() == 0) {
                    statusIcon.setVisibility(seat.isUsing() ? View.VISIBLE : View.GONE);
                    selectedMark.setVisibility(seat.getCarId() == adapter.selectedCarId ? View.VISIBLE : View.GONE);
                }
            }
        }

        @Override
        public void onClick(View v) {

        }
    }

    class SeatItemViewHolder extends SeatViewHolder implements View.OnClickListener {

        /**
         * Holds the seat from the last bind, or null when that bind got a null seat or car id 0.
         * onClick ignores taps while this is null.
         */
        SeatInfo seat;
        private TextView seatNameText;
        private ImageView seatCover;
        private View highlightView;
        private ImageView tryDriveButton;
        private TextView statusText;
        private ImageView selectIcon;
        private ImageView tagIcon;

        SeatItemViewHolder(View itemView) {
            super(itemView);

            // The seatname and select ids come from the com.jm.ysyy resource class, and the rest
            // come from the app's own R.
            statusText = itemView.findViewById(R.id.tv_counters);
            tryDriveButton = itemView.findViewById(R.id.trydrive);
            seatNameText = itemView.findViewById(com.jm.ysyy.R.id.seatname);
            seatCover = itemView.findViewById(R.id.seatcover);
            selectIcon = itemView.findViewById(com.jm.ysyy.R.id.select);
            highlightView = itemView.findViewById(R.id.view);
            tagIcon = itemView.findViewById(R.id.tag);
            // The button and the whole row both route to this holder's onClick, which tells them
            // apart by view identity.
            tryDriveButton.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        void bind(SeatInfo seat) {
            // Returns before touching any view, so a recycled holder keeps the previous seat's
            // views. Its seat field is cleared.
            if (seat == null || seat.getCarId() == 0) {
                this.seat = null;
                return;
            }

            this.seat = seat;
            int surplusDay = seat.getRemainingDay();
            int status = seat.getStatus();

            updateStatusVisibility(seat.isUsing(), status, selectIcon);
            // INVISIBLE rather than GONE keeps the highlight's space in the layout, so rows don't
            // shift when the selection changes.
            highlightView.setVisibility(seat.getCarId() == selectedCarId ? View.VISIBLE : View.INVISIBLE);
            seatNameText.setText(seat.getName());

            // Glide is bound to the cover view, so a recycled holder's new load replaces any
            // pending load for the previous seat.
            Glide.with(seatCover).load(seat.getPic()).dontAnimate().centerInside().into(seatCover);

            // Status 3 with 5 days left shows "剩余5天". Statuses 1 and 2 also clear the compound
            // drawables. Any other status clears the text.
            if (surplusDay >= 0 && status == SeatInfo.STATUS_USER_CAN_USE) {
                statusText.setText("剩余" + String.valueOf(surplusDay) + "天");
            } else if (status == SeatInfo.STATUS_OFF_SHELF) {
                statusText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                statusText.setText("已下架");

            } else if (status == SeatInfo.STATUS_OUT_OF_DATE) {
                statusText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                statusText.setText("剩余0天");

            } else {
                statusText.setText("");
            }
            //标签
            updateLabel(seat.getLabelType(), tagIcon);

            reset();
        }

        @Override
        public void onClick(View v) {
            // Ignores taps on a holder whose last bind cleared its seat.
            if (seat == null) {
                return;
            }
            if (v == tryDriveButton) {
                if (listener != null) {
                    listener.onTryDrive(seat);
                }
            } else if (v == itemView) {
                // The selection is stored before the listener runs, so the listener sees the new
                // state. notifyDataSetChanged then rebinds the rows, which moves the highlight
                // from the old row to the new one.
                selectedCarId = seat.getCarId();
                if (listener != null) {
                    listener.onSeatSelected(seat);
                }
                notifyDataSetChanged();
            }
        }

        private void reset() {
        }

        private void updateStatusVisibility(boolean using, int status, ImageView selectIcon) {
            // 状态不为1、2且未使用时隐藏选中图标
            if (status != 1 && status != 2 && !using) {
                selectIcon.setVisibility(View.GONE);
            } else {
                selectIcon.setVisibility(View.VISIBLE);
            }
        }

        //标签
        private void updateLabel(int labelType, ImageView tagText) {
            // The four named label types all show the same icon, and any other value hides it.
            if (labelType == SeatInfo.TAG_TYPE_EXCLUSIVE) {
                tagText.setVisibility(View.VISIBLE);
            } else if (labelType == SeatInfo.TAG_TYPE_LIMIT) {
                tagText.setVisibility(View.VISIBLE);
            } else if (labelType == SeatInfo.TAG_TYPE_DISCOUNT) {
                tagText.setVisibility(View.VISIBLE);
            } else if (labelType == SeatInfo.TAG_TYPE_NEW) {
                tagText.setVisibility(View.VISIBLE);
            } else {
                tagText.setVisibility(View.GONE);
            }
        }
    }

}
