/*
 * Lists the songs the PlayerModel singleton has found on the device and rescans on request.
 * onCreate builds the adapter from a copy of queryLocalMusic, registers for RefreshLocalMusicEvent
 * and scans automatically when the list is empty. Each refresh event reloads the adapter with a
 * fresh copy and switches between the list and the empty view. The registration made in onCreate
 * is removed in onDestroy.
 */
package com.bratevo.pipixiong.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.event.player.RefreshLocalMusicEvent
import com.bratevo.pipixiong.model.localmusic.PlayerModel
import com.bratevo.pipixiong.mvp.BaseActivity
import com.bratevo.pipixiong.ui.adapter.LocalMusicListAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The songs found on the device; each row's button adds it to (or takes it out of) the room's
 * player list. Scanning fills the list the first time and on demand.
 */
class AddMusicListActivity : BaseActivity() {

    private var adapter: LocalMusicListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_music_list)
        initTitleBar("添加音乐")
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)!!
        recyclerView.layoutManager = LinearLayoutManager(this)
        // Wrapped in a new ArrayList so the adapter never holds the model's own list.
        adapter = LocalMusicListAdapter(this, ArrayList(PlayerModel.get().queryLocalMusic()))
        recyclerView.adapter = adapter
        findViewById<TextView>(R.id.tv_scan)!!.setOnClickListener { scan() }
        // Registered before the automatic scan below starts, so a refresh event from that scan is
        // not missed.
        EventBus.getDefault().register(this)
        showList()
        // Scans automatically only when nothing is known yet, so reopening the screen with songs
        // already listed does not rescan.
        if (adapter!!.data.isEmpty()) scan()
    }

    private fun scan() {
        // Ignores requests while a scan runs, so repeated taps start at most one scan and show no
        // extra toast.
        if (PlayerModel.get().isScanning) return
        toast("正在扫描本地音乐…")
        PlayerModel.get().rescan()
    }

    private fun showList() {
        // A null adapter or null data counts as empty.
        val empty = adapter?.data.isNullOrEmpty()
        findViewById<View>(R.id.recycler_view)!!.visibility = if (empty) View.GONE else View.VISIBLE
        findViewById<View>(R.id.tv_empty)!!.visibility = if (empty) View.VISIBLE else View.GONE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshLocalMusic(event: RefreshLocalMusicEvent?) {
        // Replaces the whole data set rather than diffing, then reruns showList so the empty view
        // follows the new size.
        adapter?.setNewData(ArrayList(PlayerModel.get().queryLocalMusic()))
        showList()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    companion object {
        /** [extras] go on the intent as they are (none needed today). */
        @JvmStatic
        fun launch(context: Context, extras: Bundle?) {
            val intent = Intent(context, AddMusicListActivity::class.java)
            extras?.let { intent.putExtras(it) }
            context.startActivity(intent)
        }
    }
}
