/*
 * Lists the prizes for one box type in a dialog-sized activity with pull-to-refresh. start passes
 * a height and a box type. onCreate sizes the window, builds a PrizeVm for that type and runs an
 * initial loadData. loadData takes the list from PrizeVm and replaces the adapter's data.
 * Afterwards it stops the refresh spinner and shows either the empty state or the list, depending
 * on whether the adapter holds any items. The activity finishes on the close button or on a room
 * event with code 2, and bindToLifecycle ends both streams with the activity.
 */
package com.bratevo.pipixiong.room.treasurebox

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bratevo.net.utils.ImageLoadUtils
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.room.chest.PrizeInfo
import com.bratevo.pipixiong.manager.RoomChatManager
import com.bratevo.pipixiong.manager.RoomEvent
import com.bratevo.pipixiong.mvp.BaseActivity
import com.netease.nim.uikit.common.util.sys.ScreenUtil
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate
import kotlinx.android.synthetic.main.activity_box_prize.*

class BoxPrizeActivity: BaseActivity(), SwipeRefreshLayout.OnRefreshListener {
    override fun blackStatusBar(): Boolean {
        return false
    }

    companion object{
        /**
         * boxType is read back in onCreate and passed to PrizeVm.
         */
        fun start(context: Context, height: Int,boxType:Int){
            val intent = Intent(context, BoxPrizeActivity::class.java)
            intent.putExtra("height", height)
            intent.putExtra("boxType",boxType)
            context.startActivity(intent)
        }
    }


    // Created in onCreate, so it is non-null by the time loadData dereferences it.
    private var adapter: BaseQuickAdapter<PrizeInfo, BaseViewHolder>? = null

    // Built from boxType in onCreate; every load goes through it.
    private var viewModel: PrizeVm? = null
    private var boxType=0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_box_prize)
        window.setLayout(ScreenUtil.getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT)
        val layoutParams = rootview.layoutParams
        layoutParams.height = intent.getIntExtra("height", ViewGroup.LayoutParams.WRAP_CONTENT)
        // If the extra is absent, the box type defaults to 1.
        boxType=intent.getIntExtra("boxType",1)
        rootview.layoutParams = layoutParams
        viewModel=PrizeVm(boxType)

        // Starts with null data and fills only through setNewData. Each row shows the prize image,
        // the name and the platform value with a coin suffix; for example, 100 becomes "100金币".
        adapter = object : BaseQuickAdapter<PrizeInfo, BaseViewHolder>(R.layout.list_item_price, null) {
            override fun convert(helper: BaseViewHolder, value: PrizeInfo?) {
                ImageLoadUtils.loadAvatar(this@BoxPrizeActivity, value?.prizeImgUrl, helper.getView(R.id.iv_avatar))
                helper.setText(R.id.tv_name, value?.prizeName)
                helper.setText(R.id.platformValue, "${value?.platformValue}金币")
            }
        }

        recyclerview.layoutManager = LinearLayoutManager(this)
        recyclerview.adapter = adapter
        swiperefresh.setOnRefreshListener(this)

        // Passes false, the same value that onRefresh passes.
        loadData(false)

        val roomEventObservable = RoomChatManager.get().eventProcessor

        roomEventObservable.compose(bindToLifecycle<RoomEvent>())
                .filter(Predicate<RoomEvent> { roomEvent -> roomEvent.event == 2 })
                .subscribe(Consumer<RoomEvent> {
                    this@BoxPrizeActivity.finish()
                })
        close.setOnClickListener { finish() }
    }

    private fun loadData(isLoadMore: Boolean) {
        viewModel?.loadList(isLoadMore)
                ?.compose(bindToLifecycle<List<PrizeInfo>>())
                ?.doFinally(Action {
                    swiperefresh.isRefreshing = false
                    // 设置状态
                    if (adapter!!.itemCount == 0) {
                        showNoData()
                    } else {
                        hideStatus()
                    }
                })
                ?.subscribe(Consumer<List<PrizeInfo>> { configImgUrl -> adapter!!.setNewData(configImgUrl) })


    }

    // A pull-to-refresh reloads with isLoadMore false, the same call as the first load.
    override fun onRefresh() {
        loadData(false)
    }

}
