/*
 * Binds a list of GiftInfo into gift grid cells, highlights the cell at selectedPosition and
 * reports taps through OnItemClickListener. The list, the selection and the count flag live in the
 * adapter. setGifts swaps the list and redraws every row, but setSelectedPosition and setShowCount
 * only store their value, so the caller has to trigger a refresh before the change shows. Each
 * holder keeps the position it was last bound to and hands it to the listener on click.
 */
package com.bratevo.pipixiong.room.gift;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratevo.net.utils.ImageLoadUtils;
import com.bratevo.pipixiong.R;
import com.bratevo.pipixiong.bean.gift.GiftInfo;
import com.bratevo.utils.config.BasicConfig;

import java.util.List;

/**
 * <p> 礼物列表展示适配器 </p>
 */
public class GiftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<GiftInfo> gifts;
    private OnItemClickListener onItemClickListener;
    /**
     * Defaults to 0, so the first gift is drawn as selected until another index is set.
     */
    private int selectedPosition;
    /**
     * Defaults to false, which hides the count label on every cell.
     */
    private boolean showCount;

    /**
     * The list may be null; getItemCount then reports zero rows.
     */
    GiftAdapter(Context context, List<GiftInfo> gifts) {
        this.gifts = gifts;
        this.context = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the context given to the constructor rather than the parent's, without
        // attaching to the parent.
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_gift, parent, false);
        return new GiftViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GiftViewHolder giftHolder = (GiftViewHolder) holder;
        GiftInfo giftInfo = gifts.get(position);
        giftHolder.giftName.setText(giftInfo.getGiftName());
        // The price text is the gold price followed by the currency unit string, so a price of 100
        // shows as 100 with the unit appended.
        giftHolder.giftGold.setText(giftInfo.getGoldPrice() + context.getString(R.string.currency_unit));
        // Stores the bound position so this holder's click handler can report it.
        giftHolder.setPosition(position);

        // 礼物图片
        ImageLoadUtils.loadImage(BasicConfig.INSTANCE.getAppContext(),
                giftInfo.getGiftUrl(), giftHolder.giftImage);

        // The tick icon and the selected-image overlay both follow the same test against
        // selectedPosition.
        giftHolder.selectIcon.setVisibility(position == selectedPosition ?
                View.VISIBLE : View.GONE);
        giftHolder.giftImageSelected.setVisibility(position == selectedPosition ?
                View.VISIBLE : View.GONE);

        // The selected cell uses a tinted name and a roughly 65% opaque version of that tint for
        // the price; the other cells use white and 50% opaque white.
        if (position == selectedPosition) {
            giftHolder.giftName.setTextColor(Color.parseColor("#ACB3FF"));
            giftHolder.giftGold.setTextColor(Color.parseColor("#A6ACB3FF"));
        } else {
            giftHolder.giftName.setTextColor(Color.WHITE);
            giftHolder.giftGold.setTextColor(Color.parseColor("#80FFFFFF"));
        }

        giftHolder.effectIcon.setVisibility(giftInfo.getHasEffect() ?
                View.VISIBLE : View.GONE);
        giftHolder.limitTimeIcon.setVisibility(giftInfo.getHasTimeLimit() ?
                View.VISIBLE : View.GONE);
        giftHolder.newIcon.setVisibility(giftInfo.getHasEffect() ?
                View.VISIBLE : View.GONE);
        // Concatenating with an empty string turns the count into text; the label is always filled
        // but only shown when showCount is true.
        giftHolder.countText.setText("" + giftInfo.getCount());
        giftHolder.countText.setVisibility(!showCount ? View.GONE : View.VISIBLE);

    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so a RecyclerView can be attached before the gifts arrive.
        return gifts == null ? 0 : gifts.size();
    }

    @Override
    public long getItemId(int position) {
        // Returns the same id, 0, for every position.
        return 0;
    }

    /**
     * Only stores the index; rows keep their old highlight until they are bound again or the
     * adapter is notified.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Only stores the flag; the count label changes on the next bind of each row.
     */
    public void setShowCount(boolean showCount){
        this.showCount = showCount;
    }

    /**
     * Replaces the list reference and redraws every row; selectedPosition is kept as it was.
     */
    public void setGifts(List<GiftInfo> gifts) {
        this.gifts = gifts;
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list reference, not a copy.
     */
    public List<GiftInfo> getGifts(){
        return gifts;
    }

    /**
     * Holds the views of one gift cell and listens for taps on the whole cell.
     */
    class GiftViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView giftImage;
        private ImageView giftImageSelected;
        private TextView giftGold;
        private TextView countText;
        private TextView giftName;
        private ImageView effectIcon;
        private ImageView limitTimeIcon;
        private ImageView newIcon;
        private ImageView selectIcon;
        /**
         * Set on each bind; a click reports this stored value.
         */
        int position;

        GiftViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            giftImage = itemView.findViewById(R.id.gift_image);
            giftImageSelected = itemView.findViewById(R.id.gift_image_selected);
            giftGold = itemView.findViewById(R.id.gift_gold);
            giftName = itemView.findViewById(R.id.gift_name);
            effectIcon = itemView.findViewById(R.id.icon_gift_effect);
            newIcon = itemView.findViewById(R.id.icon_gift_new);
            limitTimeIcon = itemView.findViewById(R.id.icon_gift_limit_time);
            selectIcon = itemView.findViewById(R.id.icon_room_gift_select);
            countText = itemView.findViewById(R.id.tv_count);
        }

        @Override
        public void onClick(View v) {
            // A tap does nothing while no listener is set.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, position);
            }
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
