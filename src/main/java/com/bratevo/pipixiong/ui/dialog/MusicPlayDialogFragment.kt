/*
 * Shows the player's playlist in a full-screen bottom dialog, where tapping a row plays that song,
 * the bar button toggles play and pause, and the add buttons open AddMusicListActivity. Songs come
 * from the PlayerModel singleton into a BaseQuickAdapter, and binding a row also updates the bar's
 * icon and title for the song now playing. EventBus subscriptions, registered in onViewCreated and
 * removed in onDestroy, keep the view in step: MusicPlayingEvent redraws the playing state, and
 * RefreshLocalMusicEvent queries the list again. setContext must be called for the add-music
 * launches to run.
 */
package com.bratevo.pipixiong.ui.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.player.LocalMusicInfo
import com.bratevo.pipixiong.event.player.MusicPlayingEvent
import com.bratevo.pipixiong.event.player.RefreshLocalMusicEvent
import com.bratevo.pipixiong.model.localmusic.PlayerModel
import com.bratevo.pipixiong.mvp.BaseActivity
import com.bratevo.pipixiong.mvp.BaseDialogFragment
import com.bratevo.pipixiong.ui.activity.AddMusicListActivity
import com.bratevo.utils.TimeUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MusicPlayDialogFragment : BaseDialogFragment(), View.OnClickListener {

    private var musicAdapter: BaseQuickAdapter<LocalMusicInfo, BaseViewHolder>? = null

    /**
     * Set only by setContext and shadows the fragment's own context property, so every `context`
     * in this class means this field, while getContext() below reaches the attached context; when
     * it is null, the add-music taps do nothing.
     */
    private var context: Context? = null

    /**
     * Shows either the list or the empty placeholder, depending on whether PlayerModel holds any
     * songs, then builds an adapter over that same list.
     */
    private fun initMusicList() {
        var list = PlayerModel.get().getPlayerList()
        if (list==null  || list.isEmpty()) {
            view?.findViewById<RecyclerView>(R.id.recycleView)?.visibility = View.GONE
            view?.findViewById<ConstraintLayout>(R.id.cntempty)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<RecyclerView>(R.id.recycleView)?.visibility = View.VISIBLE
            view?.findViewById<ConstraintLayout>(R.id.cntempty)?.visibility = View.GONE
        }
        musicAdapter = object : BaseQuickAdapter<LocalMusicInfo, BaseViewHolder>(R.layout.layout_musicplay_item, list) {
            override fun convert(bingding: BaseViewHolder?, info: LocalMusicInfo?) {
                TimeUtils.formatWithTemplate(info?.duration ?: 0L, "min:sec")
                bingding?.setText(R.id.musicname, info?.songName)
                // A musicId of 0 joins the artist names with commas, and any other id shows the
                // album name instead; for example, ["A","B"] builds "A,B," and then the trailing
                // comma is dropped to give "A,B". The size check guarantees there is a comma to
                // drop.
                if (info != null && info.musicId == 0L) {
                    if (info.artistNames != null && info.artistNames.size > 0) {
                        val artistNames = StringBuffer()
                        info.artistNames.forEach {
                            artistNames.append(it)
                            artistNames.append(",")
                        }
                        artistNames.deleteCharAt(artistNames.length - 1)
                        bingding?.setText(R.id.artname, artistNames.toString())
                    } else {
                        bingding?.setText(R.id.artname, "")
                    }
                } else {
                    bingding?.setText(R.id.artname, info?.albumName)
                }

                // state 1 means the player is currently playing
                if (PlayerModel.get().currentMusic?.localId == info?.localId && PlayerModel.get().state == 1) {
                    bingding?.setGone(R.id.playstatus, true)
                    bingding?.itemView?.setBackgroundColor(Color.parseColor("#1A7358f5"))
                    val plaingMusic = PlayerModel.get().currentMusic
                    view?.findViewById<ImageView>(R.id.playimg)?.setImageResource(R.drawable.icon_room_music_play)
                    view?.findViewById<TextView>(R.id.name)?.text = plaingMusic.songName ?: ""
                } else {
                    bingding?.setGone(R.id.playstatus, false)
                    bingding?.itemView?.setBackgroundColor(Color.WHITE)
                }
            }
        }

        view?.findViewById<RecyclerView>(R.id.recycleView)?.layoutManager = LinearLayoutManager(context)
        view?.findViewById<RecyclerView>(R.id.recycleView)?.adapter = musicAdapter

        // Plays the tapped song, then rebinds every row so the highlight moves from the previous
        // song to the new one.
        musicAdapter?.setOnItemClickListener { adapter, _, position ->
            val info = adapter.data[position] as LocalMusicInfo

            PlayerModel.get().play(info)

            adapter.notifyDataSetChanged()
        }
    }

    private fun initClickListeners() {
        view?.findViewById<ImageView>(R.id.addMusic)?.setOnClickListener(this)
        view?.findViewById<TextView>(R.id.toAddMusic)?.setOnClickListener(this)
        view?.findViewById<TextView>(R.id.playbg)?.setOnClickListener(this)
        view?.findViewById<ConstraintLayout>(R.id.cntView)?.setOnClickListener(this)
        view?.findViewById<ConstraintLayout>(R.id.root)?.setOnClickListener(this)
    }

    fun setContext(context: Context?) {
        this.context = context
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.addMusic, R.id.toAddMusic -> {
                context?.let { AddMusicListActivity.launch(it, null) }
            }
            // With an empty or null playlist this opens the add-music screen instead; otherwise
            // state 1 pauses, state 2 resumes with play(null), and any other state starts with
            // playNext.
            R.id.playbg -> {
                val playerList = PlayerModel.get().playerList
                if (playerList != null && playerList.size > 0) {
                    // 1: playing, 2: paused, otherwise nothing started yet
                    val state = PlayerModel.get().state
                    if (state == 1) {
                        PlayerModel.get().pause()
                        view?.findViewById<ImageView>(R.id.playimg)?.setImageResource(R.drawable.icon_room_music_pouse)
                    } else if (state == 2) {

                        PlayerModel.get().play(null)
                        view?.findViewById<ImageView>(R.id.playimg)?.setImageResource(R.drawable.icon_room_music_play)
                    } else {

                        // A negative result means nothing started: -3 shows one toast and every
                        // other negative value shows the other, and the icon stays on the paused
                        // image. For example, state 0 with playNext returning -3 shows the first
                        // toast and the paused icon.
                        val play = PlayerModel.get().playNext()
                        if (play < 0) {
                            if (play == -3) {
                                (getContext() as BaseActivity?)!!.toast("播放列表中还没有歌曲哦！")
                            } else {
                                (getContext() as BaseActivity?)!!.toast("播放失败，文件异常")
                            }
                        }
                        // Set the icon to match what playNext returned.
                        view?.findViewById<ImageView>(R.id.playimg)?.setImageResource(if (play >= 0) R.drawable.icon_room_music_play else R.drawable.icon_room_music_pouse)
                    }
                } else {
                    context?.let { AddMusicListActivity.launch(it, null) }
                }
            }
            // With the window at match_parent, root covers the whole screen, so a tap outside the
            // content closes the dialog; cntView also has this listener but no branch here, so
            // taps on the content are handled and go no further.
            R.id.root -> {
                dismiss()
            }
        }
    }

    /**
     * Removes the title bar and clears the background before the layout is inflated; inflating
     * with a null parent means the container's layout params are not applied to the root.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.let {
            it.requestWindowFeature(Window.FEATURE_NO_TITLE)
            it.window?.setBackgroundDrawableResource(android.R.color.transparent)
        }
        applyBottomDialogStyle()
        return inflater.inflate(R.layout.fragmen_music_play, null)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registers before the list is built, so refresh events that arrive after this point reach
        // an adapter that already exists.
        EventBus.getDefault().register(this)
        initMusicList()
        initClickListeners()
    }

    /**
     * Redraws the bar from PlayerModel rather than from the event's contents, then rebinds all
     * rows so the highlight matches the new state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMusicPlaying(event: MusicPlayingEvent?) {
        val currentMusic = PlayerModel.get().currentMusic
        if (1 == PlayerModel.get().state) {
            view?.findViewById<ImageView>(R.id.playimg)?.setImageResource(R.drawable.icon_room_music_play)
        } else {
            view?.findViewById<ImageView>(R.id.playimg)?.setImageResource(R.drawable.icon_room_music_pouse)
        }
        view?.findViewById<TextView>(R.id.name)?.text = currentMusic.songName ?: ""

        musicAdapter?.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshLocalMusic(event: RefreshLocalMusicEvent?) {
        // Reads the list through queryPlayerList rather than getPlayerList; an empty or null
        // result only switches to the placeholder and leaves the adapter's current rows in place.
        var list: MutableList<LocalMusicInfo>? = PlayerModel.get().queryPlayerList()
        if (list?.size == 0 || list == null) {
            view?.findViewById<RecyclerView>(R.id.recycleView)?.visibility = View.GONE
            view?.findViewById<ConstraintLayout>(R.id.cntempty)?.visibility = View.VISIBLE
        } else {
            musicAdapter?.replaceData(list)
            view?.findViewById<RecyclerView>(R.id.recycleView)?.visibility = View.VISIBLE
            view?.findViewById<ConstraintLayout>(R.id.cntempty)?.visibility = View.GONE
        }
    }
}
