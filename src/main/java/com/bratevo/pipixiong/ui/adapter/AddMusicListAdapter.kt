/*
 * Binds LocalMusicInfo rows for a list of tracks and links each row to the shared PlayerModel.
 * That model is read on every bind to highlight the track currently playing. A tap on the row is
 * passed to play, and a tap on the delete icon is passed to removeMusic. The incoming list is cast
 * to a mutable list and held by BaseQuickAdapter.
 */
package com.bratevo.pipixiong.ui.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.player.LocalMusicInfo
import com.bratevo.pipixiong.model.localmusic.PlayerModel
import com.bratevo.utils.TimeUtils

class AddMusicListAdapter(
    context: Context,
    dataSet: List<LocalMusicInfo?>?
) : BaseQuickAdapter<LocalMusicInfo, BaseViewHolder>(
    R.layout.list_item_add_music,
    dataSet as MutableList<LocalMusicInfo>?
) {
    override fun convert(helper: BaseViewHolder?, item: LocalMusicInfo?) {
        val curr = PlayerModel.get().currentMusic
        // A missing duration is formatted as zero with the "min:sec" template.
        val dur: String? = TimeUtils.formatWithTemplate(item?.duration?:0, "min:sec")
        helper?.setText(R.id.music_name, item?.songName)
            ?.setText(R.id.duration, dur)

        // The background is set in both branches because row views are recycled, and a reused row
        // would otherwise keep a stale highlight. Rows match on localId.
        if (curr != null && item != null && curr.localId == item.localId) {
            helper?.itemView?.setBackgroundColor(Color.parseColor("#1A7358f5"))
        } else {
            helper?.itemView?.setBackgroundColor(Color.WHITE)
        }

        // Rows whose musicId is 0 show their joined artist names, and all others show the album
        // name. For example, ["A","B"] builds "A,B," and deleteCharAt drops the trailing comma to
        // give "A,B".
        if (item != null && item.musicId == 0L) {
            val artistNames: MutableList<String?>? = item.artistNames
            if (artistNames != null && artistNames.size > 0) {
                val TotalArtistNames: StringBuffer = StringBuffer()
                for (i in artistNames.indices) {
                    TotalArtistNames.append(artistNames[i])
                    TotalArtistNames.append(",")
                }
                TotalArtistNames.deleteCharAt(TotalArtistNames.length - 1)
                helper?.setText(R.id.artist_name, TotalArtistNames.toString())
            } else {
                helper?.setText(R.id.artist_name, "")
            }
        } else {
            helper?.setText(R.id.artist_name, item?.albumName)
        }

        // Each listener captures the item bound at this moment, so rebinding a recycled row
        // replaces both handlers.
        val deleteButton = helper?.getView<ImageView>(R.id.delete_btn)
        deleteButton?.setTag(item)
        deleteButton?.setOnClickListener(View.OnClickListener { PlayerModel.get().removeMusic(item) })

        helper?.getView<RelativeLayout?>(R.id.container)?.setOnClickListener(View.OnClickListener {
            PlayerModel.get().play(item)
        })
    }
}
