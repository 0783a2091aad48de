/*
 * Binds a list of GiftKnapInfo entries, each wrapping its gift data behind getGiftVo, into the
 * same list_item_gift cell layout as the plain gift list. It marks the entry at selectedPosition
 * with the tick icon and the selected-image overlay, and passes taps to GiftKnapItemClickListener.
 * The holder records the position it was bound to, so a click reports that position.
 */
package com.bratevo.pipixiong.room.gift;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratevo.net.utils.ImageLoadUtils;
import com.bratevo.pipixiong.R;
import com.bratevo.pipixiong.bean.gift.GiftKnapInfo;
import com.bratevo.utils.config.BasicConfig;

import java.util.List;

public class GiftKnapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used both to inflate rows and to read the currency unit string, so it has to be set before
     * the first row is created.
     */
    private Context context;
    /**
     * A null list counts as empty in getItemCount.
     */
    private List<GiftKnapInfo> gifts;
    /**
     * May be null; taps are then ignored.
     */
    private GiftKnapItemClickListener onItemClickListener;
    /**
     * Defaults to 0, so the first entry is drawn as selected.
     */
    private int selectedPosition;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_gift, parent, false);
        return new GiftKnapViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GiftKnapViewHolder giftHolder = (GiftKnapViewHolder) holder;
        // Every displayed value comes from the wrapped gift returned by getGiftVo, not from the
        // entry itself.
        GiftKnapInfo giftInfo = gifts.get(position);
        giftHolder.giftName.setText(giftInfo.getGiftVo().getGiftName());
        // The price text is the gold price followed by the currency unit string, so 50 shows as 50
        // with the unit appended.
        giftHolder.giftGold.setText(giftInfo.getGiftVo().getGoldPrice() + context.getString(R.string.currency_unit));
        // Stores the bound position so the holder's click handler can report it.
        giftHolder.setPosition(position);

        // 礼物图片
        ImageLoadUtils.loadImage(BasicConfig.INSTANCE.getAppContext(),
                giftInfo.getGiftVo().getGiftUrl(), giftHolder.giftImage);

        // The tick icon and the selected-image overlay share the same test against
        // selectedPosition.
        giftHolder.selectIcon.setVisibility(position == selectedPosition ?
                View.VISIBLE : View.GONE);
        giftHolder.giftImageSelected.setVisibility(position == selectedPosition ?
                View.VISIBLE : View.GONE);


        // The effect, time-limit and newest badges each follow their own flag on the wrapped gift.
        giftHolder.effectIcon.setVisibility(giftInfo.getGiftVo().getHasEffect() ?
                View.VISIBLE : View.GONE);
        giftHolder.limitTimeIcon.setVisibility(giftInfo.getGiftVo().getHasTimeLimit() ?
                View.VISIBLE : View.GONE);
        giftHolder.newIcon.setVisibility(giftInfo.getGiftVo().getHasLatest() ?
                View.VISIBLE : View.GONE);

    }


    @Override
    public int getItemCount() {
        return gifts == null ? 0 : gifts.size();
    }

    @Override
    public long getItemId(int position) {
        // Returns the same id, 0, for every position.
        return 0;
    }

    public interface GiftKnapItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Holds the views of one cell and listens for taps on the whole cell.
     */
    class GiftKnapViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView giftImage;
        private ImageView giftImageSelected;
        private TextView giftGold;
        private TextView giftName;
        private ImageView effectIcon;
        private ImageView limitTimeIcon;
        private ImageView newIcon;
        private ImageView selectIcon;
        /**
         * Set on each bind; a click reports this stored value.
         */
        int position;

        GiftKnapViewHolder(View itemView) {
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


}
