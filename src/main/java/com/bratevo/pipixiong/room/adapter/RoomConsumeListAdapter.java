/*
 * Binds consumption ranking entries into rows showing nickname, gender, amount, avatar, ID and a
 * level image. charmMode selects the charm level image instead of the experience one. Amounts of
 * ten thousand or more are shown in units of 万 with one decimal place.
 */
package com.bratevo.pipixiong.room.adapter;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bratevo.net.utils.ImageLoadUtils;
import com.bratevo.pipixiong.R;
import com.bratevo.pipixiong.bean.room.line.ConsumeInfo;

import java.math.BigDecimal;

public class RoomConsumeListAdapter extends BaseQuickAdapter<ConsumeInfo.RankingsBean, BaseViewHolder> {
    private static final String TAG = "RoomConsumeListAdapter";

    /**
     * Changed only through setCharmMode. The setter does not notify the list, so only rows bound
     * afterwards reflect a change.
     */
    private boolean charmMode;
    public RoomConsumeListAdapter(Context context) {
        super(R.layout.list_item_room_consume);
        context.getResources().getDrawable(R.drawable.icon_me_boy);
        context.getResources().getDrawable(R.drawable.icon_me_girl);
        ContextCompat.getColor(context, R.color.white);
        ContextCompat.getColor(context, R.color.color_1A1A1A);
        ContextCompat.getColor(context, R.color.color_f0f0f0);
        ContextCompat.getColor(context, R.color.color_black_ff333333);
        ContextCompat.getColor(context, R.color.color_black_ff666666);
        context.getString(R.string.contribution);
    }

    public void setCharmMode(boolean charmMode) {
        this.charmMode = charmMode;
    }

    @Override
    protected void convert(BaseViewHolder helper, ConsumeInfo.RankingsBean info) {
        if (info == null) return;
        Log.i(TAG, "convert: " + info);
        helper.setText(com.jm.ysyy.R.id.nick, info.getNick())
                .setImageResource(com.jm.ysyy.R.id.gender, info.getGender() == 1 ? R.drawable.icon_sex_male : R.drawable.icon_sex_female);

        TextView tvCoin = helper.getView(R.id.coin_text);

        // Example: 12345 gives 12345/10000 = 1.2345, which rounds half up to one place as 1.2 and
        // is shown as 1.2万. Exactly 10000 shows as 1.0万. The division happens in double before the
        // BigDecimal rounding.
        if(info.getGoldAmount() >= 10000) {
            double vBigDecimal = new BigDecimal((double)info.getGoldAmount()/10000).
                    setScale(1, BigDecimal.ROUND_HALF_UP).
                    doubleValue();
            tvCoin.setText(charmMode?String.valueOf(vBigDecimal)+"万" : String.valueOf(vBigDecimal)+"万");

        }else{

            // Below 10000 the amount is shown as a plain integer.
            if (charmMode) {
                tvCoin.setText("" + String.valueOf(info.getGoldAmount()) );
            } else {

                tvCoin.setText("" + String.valueOf(info.getGoldAmount()) );
            }
        }

        ImageView avatar = helper.getView(R.id.avatar);
        ImageLoadUtils.loadAvatar(mContext,info.getAvatar() , avatar , true);

        ImageView level = helper.getView(R.id.iv_level);
        // In charm mode the level image shows the charm URL; otherwise it shows the experience
        // URL.
        if (charmMode) {

            ImageLoadUtils.loadImage(mContext,info.getCharmUrl(),level);
        } else {
            ImageLoadUtils.loadImage(mContext,info.getExperUrl(),level);

        }
        TextView text = helper.getView(R.id.auction_number_text);
        // The shown rank is the adapter position plus 3, so the first row reads 3.
        text.setText(String.valueOf(helper.getAdapterPosition() + 3));
        helper.setText(R.id.tv_id,"ID:"+info.getBearId() );
        // The pretty-number badge is visible only when the entry has one.
        helper.setVisible(R.id.iv_beautiful_number_room_consume,info.isHasPrettyNo());
        helper.setTextColor(com.jm.ysyy.R.id.nick,ContextCompat.getColor(info.isHasPrettyNo()?mContext:mContext, R.color.color_999999));
    }
}
