/*
 * Binds half-hour room rank entries into BaseQuickAdapter rows: convert fills a reused row with
 * the entry's rank number, compacted total, nick, bearId, avatar, gender icon and two level
 * images. The companion CountFormatter does the compaction and can be called without an adapter
 * instance.
 */
package com.bratevo.pipixiong.room.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bratevo.net.utils.ImageLoadUtils
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.room.RoomRankHalfHourRankInfo
import com.netease.nim.uikit.common.ui.imageview.CircleImageView
import java.math.BigDecimal

class RoomRankHalfHourListAdapter(context: Context, layoutResId: Int) : BaseQuickAdapter<RoomRankHalfHourRankInfo, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: RoomRankHalfHourRankInfo?) {
        // A null entry returns early and leaves whatever the reused row showed before.
        if (item == null) {
            return
        }
        val valueTV = helper.getView<TextView>(R.id.tv_room_rank_value)
        valueTV.text = CountFormatter.format(item.totalNum)
        val rankTV = helper.getView<TextView>(R.id.tv_room_rank_num)
        rankTV.text = item.seqNo.toString()
        helper.setText(R.id.tv_room_rank_title, item.nick).setText(com.jm.ysyy.R.id.bearid, item.bearId.toString())
        val avatarView = helper.getView<CircleImageView>(R.id.iv_room_rank_avatar)
        ImageLoadUtils.loadAvatar(mContext, item.avatar, avatarView, true)

        helper.setText(com.jm.ysyy.R.id.nick, item.nick)
            .setImageResource(com.jm.ysyy.R.id.gender, if (item.gender == 1) R.drawable.icon_sex_male else R.drawable.icon_sex_female)
        ImageLoadUtils.loadImage(mContext, item.charmUrl, helper.getView<ImageView>(com.jm.ysyy.R.id.level))
        ImageLoadUtils.loadImage(mContext, item.experUrl, helper.getView<ImageView>(com.jm.ysyy.R.id.level2))
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    companion object CountFormatter {

        // Counts of 10000 and more are shown in units of ten thousand ("W") with one decimal
        fun format(count: Long): String {
            return if (count >= 10000)
                // For 12345 the quotient 1.2345 rounds half-up to 1.2, giving "1.2W"; exactly
                // 10000 gives "1.0W" because Double.toString keeps the trailing zero.
                BigDecimal(count.toDouble() / 10000).setScale(1, BigDecimal.ROUND_HALF_UP).toDouble().toString() + "W"
            else
                count.toString()
        }
    }
}
