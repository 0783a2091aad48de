/*
 * Shows the current user's headwear in a pull-to-refresh list and lets the user buy, renew, wear
 * or take off an item. initiate builds the adapter over the view, then loadDresses fetches the
 * user's items and replaces the adapter data, stopping the spinner on either outcome. Child-view
 * clicks in a row route to buyDress, which confirms through a dialog before calling buyHeadWear,
 * or to toggleUse, which sends either the item's id or 0 to useHeadWear and then marks which row
 * is worn. Each path reports the chosen item back to the host SeatAndDreeActivity, which must be
 * the attaching activity.
 */
package com.bratevo.pipixiong.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.DressInfo
import com.bratevo.pipixiong.model.AuthModel
import com.bratevo.pipixiong.model.seat.HeadWearRepository
import com.bratevo.pipixiong.model.user.UserRepositoryImpl
import com.bratevo.pipixiong.mvp.BaseFragment
import com.bratevo.pipixiong.rx.RxSchedulers
import com.bratevo.pipixiong.ui.adapter.MyDressAdapter
import com.bratevo.utils.CollectionUtils
import com.bratevo.utils.dialog.DialogManager
import io.reactivex.SingleObserver
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiConsumer

class MyDressFragment : BaseFragment() {

    /**
     * Readable from outside but assigned only in initiate, so it is null until then.
     */
    var myDressAdapter: MyDressAdapter? = null
        private set

    private var dresses: MutableList<DressInfo> = mutableListOf()

    /**
     * Holds the list-load subscriptions so they can be disposed together when the view goes away.
     */
    private val loadDisposables = CompositeDisposable()

    private var activity: SeatAndDreeActivity? = null

    override fun onDestroyView() {
        // Pending loads are disposed before the view is destroyed; their callbacks call
        // requireView, which would throw once no view exists.
        loadDisposables.clear()
        super.onDestroyView()
    }

    interface FragmentArgs

    /**
     * Builds the adapter over the dresses list, wires pull-to-refresh to reload, attaches the
     * adapter and a vertical LinearLayoutManager, sets the empty layout, and starts the first load
     * last so its result lands in a ready adapter.
     */
    override fun initiate() {
        myDressAdapter = MyDressAdapter(dresses)
        myDressAdapter?.setOnItemChildClickListener { _, _, _ -> }
        myDressAdapter?.setEnableLoadMore(false)
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
            .setOnRefreshListener { loadDresses() }
        requireView().findViewById<RecyclerView>(R.id.recycleView).adapter = myDressAdapter
        requireView().findViewById<RecyclerView>(R.id.recycleView).layoutManager =
            LinearLayoutManager(getActivity())
        myDressAdapter?.bindToRecyclerView(requireView().findViewById(R.id.recycleView))
        myDressAdapter?.setEmptyView(R.layout.layout_empty)
        loadDresses()
    }

    override fun getLayoutId(): Int = R.layout.fragment_mydress

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // The cast throws ClassCastException if the host is any other activity type; the reference
        // is used later for tab, count and selection callbacks.
        this.activity = activity as SeatAndDreeActivity
    }

    override fun onSetListener() {
        // Clicks on child views of a row are routed by view id; the item is read from the adapter
        // data at the clicked position.
        myDressAdapter?.onItemChildClickListener = object :
            BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                i: Int
            ) {
                val info = adapter.data[i] as DressInfo
                when (view.id) {
                    com.jm.ysyy.R.id.buy, R.id.contuiebuy -> buyDress(info)
                    R.id.use -> toggleUse(info)
                }
            }
        }
    }

    /**
     * If the repository instance is null nothing is subscribed and the refresh spinner is left as
     * it is.
     */
    private fun loadDresses() {
        HeadWearRepository.getInstance()?.listHeadWearsByUser(AuthModel.get().currentUid)
            ?.compose(RxSchedulers.io())
            ?.subscribe(object : SingleObserver<List<DressInfo>> {
                override fun onSuccess(t: List<DressInfo>) {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
                        .isRefreshing = false
                    myDressAdapter?.loadMoreComplete()
                    // setNewData replaces the adapter's list with the fetched result.
                    myDressAdapter?.setNewData(t)
                    // The count goes to the activity only while this page is the visible one, so a
                    // hidden page does not overwrite it.
                    if (userVisibleHint) {
                        activity?.setDressCount(t.size)
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    // Registered so onDestroyView can dispose it.
                    loadDisposables.add(d)
                }

                // On failure the spinner stops and the previously shown data stays.
                override fun onError(e: Throwable) {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
                        .isRefreshing = false
                    myDressAdapter?.loadMoreComplete()
                }
            })
    }

    /**
     * When this page becomes visible while attached, it switches the activity to tab 1, reloads,
     * and reports a selection from the data the adapter holds at this moment: the first item with
     * used true, otherwise item 0, otherwise null when there is no adapter or no data. Example:
     * [A, B(used), C] selects B; [A, C] with none used selects A.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            if (activity != null) {
                activity!!.setCurrentTab(1)
                loadDresses()
                if (myDressAdapter != null) {
                    if (!CollectionUtils.isEmpty(myDressAdapter!!.data)) {
                        for (d in myDressAdapter!!.data) {
                            if (d.used) {
                                activity!!.onDressSelected(d)
                                return
                            }
                        }
                        activity!!.onDressSelected(myDressAdapter!!.data[0])
                        return
                    }
                }
                activity!!.onDressSelected(null)
            }
        }
    }

    /**
     * Acts only for a non-null item with a positive headwearId; status 1 builds the renewal text
     * with renewPrice, any other status the repurchase text with price, both with days.
     */
    fun buyDress(info: DressInfo?) {
        if (info != null && info.headwearId > 0) {
            val message = if (info.status == 1) {
                """
     您将续费“${info.headwearName}”
     ${info.renewPrice}金币有效期${info.days}天
     """.trimIndent()
            } else {
                """
     您将再次购买“${info.headwearName}”
     ${info.price}金币有效期${info.days}天
     """.trimIndent()
            }
            val result = SpannableString(message)
            // Highlight the price part between the closing quote and the coin character
            result.setSpan(
                ForegroundColorSpan(Color.parseColor("#fa7197")),
                message.indexOf("”") + 1,
                message.indexOf("币") + 1,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            dialogManager?.showOkCancelDialog(
                "购买提示",
                result,
                "确定",
                "取消",
                object : DialogManager.DialogCallback {
                    @SuppressLint("CheckResult")
                    override fun onOk() {
                        // Buys with the item's id and 0 as the second argument; on success the
                        // adapter renews the row, the alert matches the renew or buy case, and the
                        // item is reported as selected.
                        HeadWearRepository.getInstance()?.buyHeadWear(info.headwearId, 0)
                            ?.subscribe { t ->
                                myDressAdapter!!.renewDress(info)
                                if (info.status == 1) {
                                    dialogManager?.showAlertDialog("续费成功")
                                } else {
                                    dialogManager?.showAlertDialog("购买成功")
                                }
                                activity!!.onDressSelected(info)
                            }
                    }

                    override fun onCancel() {
                        dialogManager?.dismissDialog()
                    }
                })
        }
    }

    fun toggleUse(dressinfo: DressInfo) {
        // An item already worn sends 0 to take it off; otherwise its own id puts it on. Example:
        // worn item 42 sends "0", unworn item 42 sends "42".
        val headwearId = if (dressinfo.used) 0L else dressinfo.headwearId
        HeadWearRepository.getInstance()?.useHeadWear(headwearId.toString())
            ?.subscribe(BiConsumer { t, u ->
                if (u != null) return@BiConsumer
                if (dressinfo.used) {
                    dialogManager?.showOkDialog("取消佩戴成功", "确定",
                        DialogManager.DialogCallback { })
                } else {
                    dialogManager?.showOkDialog("佩戴成功", "确定",
                        DialogManager.DialogCallback { })
                }
                // Sets used true only on rows whose headwearId equals the sent id and false on all
                // others, so after sending 0 every row is cleared unless one has id 0.
                for (j in 0 until (myDressAdapter?.data?.size ?: 0)) {
                    if (headwearId == (myDressAdapter?.data?.get(j))?.headwearId) {
                        myDressAdapter?.data?.get(j)?.used = true
                        myDressAdapter?.setSelectedPosition(headwearId.toInt())
                    } else {
                        myDressAdapter?.data?.get(j)?.used = false
                    }
                }
                // A full refresh, since several rows may have changed.
                myDressAdapter!!.notifyDataSetChanged()
                activity!!.onDressSelected(dressinfo)
                // Re-queries the current user's info; the result is not observed here.
                UserRepositoryImpl.get().queryUserInfo(AuthModel.get().currentUid).subscribe()
            })
    }

    companion object {

        /**
         * The args go to setArgs, which stores nothing, so the fragment is built the same way for
         * any args.
         */
        fun newInstance(args: FragmentArgs): MyDressFragment {
            val fragment = MyDressFragment()
            fragment.setArgs(args)
            return fragment
        }

    }

    // The passed arguments are currently not used.
    fun setArgs(args: FragmentArgs) {
    }
}
