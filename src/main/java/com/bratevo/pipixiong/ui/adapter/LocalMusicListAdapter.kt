/*
 * Lists local songs with name, duration and joined artist names, plus an add button whose icon
 * shows whether the song is in the player list. Tapping the button either removes the song through
 * LocalMusicRepository and posts refresh events, or adds it through PlayerModel. Either way, every
 * row is then rebound.
 */
package com.bratevo.pipixiong.ui.adapter

import android.content.Context
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.player.LocalMusicInfo
import com.bratevo.pipixiong.event.player.RefreshLocalMusicEvent
import com.bratevo.pipixiong.event.player.RefreshPlayerListEvent
import com.bratevo.pipixiong.model.localmusic.LocalMusicRepository
import com.bratevo.pipixiong.model.localmusic.PlayerModel
import com.bratevo.utils.TimeUtils
import com.bratevo.utils.ToastUtils
import org.greenrobot.eventbus.EventBus

class LocalMusicListAdapter(
    context: Context,
    list: List<LocalMusicInfo>?
) : BaseQuickAdapter<LocalMusicInfo, BaseViewHolder>(R.layout.list_item_local_music, list) {
    /**
     * When true, the button always shows the selected icon, but a tap still acts on
     * isInPlayerList.
     */
    var alwaysSelected = false

    override fun convert(helper: BaseViewHolder?, item: LocalMusicInfo?) {
        val localMusicInfo = item
        // A missing item or duration formats as 0.
        val formatDuration = TimeUtils.formatWithTemplate(localMusicInfo?.duration ?: 0L, "min:sec")
        helper?.setText(R.id.music_name, localMusicInfo?.songName)?.setText(
            R.id.duration,
            formatDuration
        )
        if (localMusicInfo != null && localMusicInfo.artistNames != null && localMusicInfo.artistNames.size > 0) {
            val sb = StringBuffer()
            // Artists ["A", "B"] build "A,B," and the trailing comma is then dropped to give
            // "A,B"; the size check above keeps deleteCharAt off an empty buffer.
            for (index in localMusicInfo.artistNames.indices) {
                sb.append(localMusicInfo.artistNames[index])
                sb.append(",")
            }
            sb.deleteCharAt(sb.length - 1)
            helper?.setText(R.id.artist_name, sb.toString())
        } else {
            // Cleared explicitly so a recycled row does not keep another song's artists.
            helper?.setText(R.id.artist_name, "")
        }
        if (localMusicInfo?.isInPlayerList == true || alwaysSelected) {
            helper?.getView<ImageView>(R.id.add_btn)
                ?.setImageResource(R.drawable.icon_addmusic_select)
        } else {
            helper?.getView<ImageView>(R.id.add_btn)
                ?.setImageResource(R.drawable.shape_b5b5b5_stroke)
        }
        // setOnClickListener replaces the listener on each bind, so the lambda acts on the item
        // last bound to this row.
        helper?.getView<ImageView>(R.id.add_btn)?.setOnClickListener {
            if (localMusicInfo?.isInPlayerList == true) {
                val repository = LocalMusicRepository.get()
                repository.unmarkInPlayerList(localMusicInfo!!.localId)
                EventBus.getDefault().post(RefreshLocalMusicEvent())
                EventBus.getDefault().post(RefreshPlayerListEvent())
                ToastUtils.show("移除成功")
            } else {
                val playerModel = PlayerModel.get()
                playerModel.addMusic(localMusicInfo)
                ToastUtils.show("添加成功")
            }
            // Rebinds all rows so each icon is redrawn from its item's current fields.
            notifyDataSetChanged()
        }
    }


}
