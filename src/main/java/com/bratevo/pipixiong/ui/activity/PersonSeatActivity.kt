/*
 * Lists one user's seats in a two-column grid with pull-to-refresh, taking the user from the "uid"
 * extra and falling back to the signed-in uid when it is 0 or absent. onCreate resolves userId,
 * sets up the list, inflates the empty view and labels the title and its button by whether that
 * user is the current one, then calls initData. initData asks SeatRepository for the seats, binds
 * the request to the DESTROY event, stops the refresh indicator on each reply and refills the
 * list. Item taps and the empty view's button both open MallActivity for userId.
 */
package com.bratevo.pipixiong.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.bratevo.net.response.BaseResult
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.SeatInfo
import com.bratevo.pipixiong.model.AuthModel
import com.bratevo.pipixiong.model.seat.SeatRepository
import com.bratevo.pipixiong.mvp.BaseActivity
import com.bratevo.pipixiong.ui.adapter.PersonSeatAdapter
import com.trello.rxlifecycle2.android.ActivityEvent
import io.reactivex.functions.BiConsumer
import kotlinx.android.synthetic.main.activity_myseat.*
import kotlinx.android.synthetic.main.layout_empty_mycar.view.*

/**
 * 的坐驾
 */
class PersonSeatActivity : BaseActivity() {

    // 0 means unset; onCreate replaces it with the signed-in uid.
    var userId: Long = 0
    // Passed to the adapter at construction and refilled in place by initData before each
    // replaceData.
    var seats:MutableList<SeatInfo> = mutableListOf()
    var seatAdapter: PersonSeatAdapter?=null
    // Set in onCreate after initViews; initData attaches it only when a reply carries an empty
    // list.
    var emptyView: View?=null
    override fun initViews() {
        recycleView.layoutManager=GridLayoutManager(this,2)
        seatAdapter=PersonSeatAdapter(this,seats)
        recycleView.adapter
        // bindToRecyclerView attaches the adapter to recycleView, which BaseQuickAdapter needs
        // before setEmptyView can show anything.
        seatAdapter?.bindToRecyclerView(recycleView)
        // A swipe re-runs the whole fetch; the callback clears the refreshing flag on both error
        // and reply.
        swipeRefresh.setOnRefreshListener { initData() }
        // Every item, whatever its position, opens the mall for the viewed user.
        seatAdapter?.setOnItemClickListener { adapter, view, position ->
            MallActivity.startWithUid(this,userId)
        }
    }

    @SuppressLint("CheckResult")
    fun initData() {
        var seatRepository = SeatRepository.getOrCreate()
        seatRepository?.listSeats(userId)
                    ?.compose(bindUntilEvent(ActivityEvent.DESTROY))
                    ?.subscribe(BiConsumer<BaseResult<List<SeatInfo>>, Throwable> { t1, t2 ->
                        swipeRefresh.isRefreshing=false
                        // t2 carries a request failure; only when it is null is the reply t1
                        // inspected.
                        if (t2 != null) {
                            toast("网络异常，请稍后重试！")
                        } else {
                            // A non-null reply is split on isSuccess: success fills the list,
                            // failure toasts its code, and a null reply falls through to the
                            // generic toast.
                            if (t1!=null && t1.isSuccess) {
                                val list: List<SeatInfo> = t1.data
                                if(userId==AuthModel.get().uid){
                                    // The count comes from the list size, so 3 seats give "(3)";
                                    // the prefix depends on whether userId is the signed-in uid.
                                    seatnum.text=String.format("我的座驾(%s)",list.size)
                                }else{
                                    seatnum.text=String.format("TA的座驾(%s)",list.size)
                                }

                                // An empty result also clears earlier seats, so a refresh after
                                // the last seat is gone shows emptyView instead of stale items.
                                if (list.isNotEmpty()){
                                    seats?.clear()
                                    seats?.addAll(list)
                                    seatAdapter?.replaceData(seats)
                                }else{
                                    seats?.clear()
                                    seatAdapter?.replaceData(seats)
                                    seatAdapter?.setEmptyView(emptyView)
                                }
                            } else if (t1!=null &&!t1.isSuccess) {
                                toast("错误码：${t1.code}")
                            }else{
                                toast("未知错误")
                            }
                        }
                    })
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_myseat)
        // A missing extra also reads as 0 and falls back to the signed-in user below.
        userId=intent.getLongExtra("uid",0)
        if(userId==0L){
            userId=AuthModel.get().uid
        }
        initViews()
        // Inflated against recycleView for its layout params without attaching; initData, which
        // uses emptyView, runs only after this.
        emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty_mycar, recycleView, false)
        val buy = emptyView?.buy
        if(userId==AuthModel.get().uid){
            initTitleBar("我的座驾")
            buy?.text="前往商城购买"
        }else{
            initTitleBar("TA的座驾")
            buy?.text="送TA一部"
        }

        buy?.setOnClickListener {
            MallActivity.startWithUid(this,userId)
        }
        initData()
    }

    companion object Launcher {
        fun start(context: Context, uid: Long) {
            val intent = Intent(context, PersonSeatActivity::class.java)
            // Stored under "uid", the key onCreate reads; passing 0 shows the signed-in user's
            // seats.
            intent.putExtra("uid",uid)
            context.startActivity(intent)
        }
    }
}
