/*
 * Shows network songs with their song and album names and marks a row's add button as added when
 * some entry in musicList has a localId equal to the row's musicId. musicList is kept apart from
 * the adapter's own rows and is only compared against, never displayed.
 */
package com.bratevo.pipixiong.ui.adapter

import android.content.Context
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.player.LocalMusicInfo

class NetMusicListAdapter(context: Context, playerList: MutableList<LocalMusicInfo>) : BaseQuickAdapter<LocalMusicInfo, BaseViewHolder>(R.layout.list_item_local_music) {
    private var musicList: MutableList<LocalMusicInfo> = playerList
    /**
     * Only swaps the reference, so rows already bound keep their icon until they are rebound.
     */
    fun setMusicList(musicList: MutableList<LocalMusicInfo>) {
        this.musicList = musicList
    }


    override fun convert(helper: BaseViewHolder?, item: LocalMusicInfo?) {
        var sb = StringBuffer()
        val artistNames = item?.artistNames
        if (artistNames != null && artistNames.size > 0) {
            for (i in artistNames.indices) {
                sb.append(artistNames[i])
                sb.append(",")
            }
            sb.deleteCharAt(sb.length - 1)
        }
        helper?.setText(R.id.music_name, item?.songName)?.setText(R.id.artist_name, item?.albumName)

        // 将已经添加的歌曲和网络列表中的作比对
        var localInfo: LocalMusicInfo? = null
        // Linear scan on each bind where the first match wins. A row therefore costs one pass over
        // musicList.
        for (m in musicList) {
            if (item?.musicId == m.localId) {
                localInfo = m
                break
            }
        }
        if (localInfo != null)
            helper?.getView<ImageView>(R.id.add_btn)?.setImageResource(R.drawable.icon_addmusic_select)
        else {
            helper?.getView<ImageView>(R.id.add_btn)?.setImageResource(R.drawable.icon_music_add_net)
        }
        helper?.addOnClickListener(R.id.add_btn)
    }

}
