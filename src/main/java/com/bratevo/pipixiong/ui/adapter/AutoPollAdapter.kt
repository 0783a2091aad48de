/*
 * Feeds a prize-announcement list that scrolls without end. getItemCount reports Int.MAX_VALUE and
 * each position wraps onto the supplied list by modulo. Every row is one styled line built with
 * ClickableTextBuilder: white "恭喜", the winner's nick and "获得" plus a tab, then a 12dp image
 * loaded from the prize URL, and last the prize name and count in the accent colour.
 */
package com.bratevo.pipixiong.ui.adapter

import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.PrizeMsgInfo
import com.bratevo.pipixiong.utils.ClickableTextBuilder
import com.bratevo.utils.ScreenUtils

/**
 * description : 中奖信息播报自动滚动
 */
class AutoPollAdapter(mData: MutableList<PrizeMsgInfo>) :
    RecyclerView.Adapter<AutoPollAdapter.BaseViewHolder>() {
    /**
     * Holds the caller's list itself, so later changes to it appear on the next bind.
     */
    private val prizeList = mData

    inner class BaseViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val giftMsgText: TextView = itemView.findViewById<TextView>(R.id.giftmsgtext)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Wraps the virtual position onto real entries; with 5 prizes, position 12 shows index 2.
        val info = prizeList[position%(prizeList.size)]
        // This plain name is replaced below by the composed text.
        holder.giftMsgText.text = info.prizeName

        val builder: ClickableTextBuilder = ClickableTextBuilder(holder.giftMsgText)
        builder.appendSpan(
            "恭喜",
            ForegroundColorSpan(ContextCompat.getColor(holder.giftMsgText.context, R.color.white)),
            false
        ) {}
        builder.appendSpan(
            info.nick,
            ForegroundColorSpan(ContextCompat.getColor(holder.giftMsgText.context, R.color.white)),
            false
        ) {}
        builder.appendSpan("获得\t",
            ForegroundColorSpan(ContextCompat.getColor(holder.giftMsgText.context, R.color.white)),
            false) {}

        // The prize image is sized 12dp by 12dp, converted to pixels.
        builder.appendLink(info.prizeImgUrl,ScreenUtils.dipToPx(12f),ScreenUtils.dipToPx(12f), false){}
        // Renders as name*count, for example a count of 3 gives "name*3".
        builder.appendSpan(info.prizeName+"*"+info.num,
            ForegroundColorSpan(ContextCompat.getColor(holder.giftMsgText.context, R.color.color_7358f5)),
            false) {}
        // Logs the composed line at error level on every bind.
        Log.e(AutoPollAdapter::class.java.simpleName,builder.getText().toString())
        holder.giftMsgText.text = builder.getText()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_prize_msg_item, parent, false)
        )
    }

    override fun getItemCount() : Int {
        // Reports a practically endless length so scrolling never reaches an end, while binding
        // reuses the real list.
        return Int.MAX_VALUE
    }
}
