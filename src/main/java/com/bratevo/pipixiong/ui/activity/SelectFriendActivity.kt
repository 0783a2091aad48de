/*
 * Lets the user pick a recipient from three tabbed lists and gift them a seat or dress item. The
 * gift type and item come in as intent extras, which initViews reads. The tab indicator and
 * ViewPager are linked, and tab taps are forwarded through onItemSelect. showConfirmDialog builds
 * a styled prompt for a chosen target, and confirming it runs sendGift, which reports success, low
 * balance or other errors.
 */
package com.bratevo.pipixiong.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.DressInfo
import com.bratevo.pipixiong.bean.SeatInfo
import com.bratevo.pipixiong.bean.TabInfo
import com.bratevo.pipixiong.bean.dress.BgInfo
import com.bratevo.pipixiong.exception.BalanceNotEnoughExeption
import com.bratevo.pipixiong.home.adapter.ColorTabAdapter
import com.bratevo.pipixiong.model.seat.GiftSender
import com.bratevo.pipixiong.msg.fragment.FollowFragment
import com.bratevo.pipixiong.msg.fragment.FriendFragment
import com.bratevo.pipixiong.mvp.BaseActivity
import com.bratevo.pipixiong.widge.magicindicator.ViewPagerLinker
import com.bratevo.pipixiong.widge.magicindicator.buildins.commonnavigator.CommonNavigator
import com.bratevo.utils.dialog.DialogManager
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_select_friend.*

class SelectFriendActivity : BaseActivity(), ColorTabAdapter.OnItemSelectListener {
    private var seatInfo: SeatInfo? = null
    private var dressInfo: DressInfo? = null
    private var bgInfo: BgInfo? = null
    // Selects the item to gift, as matched in showConfirmDialog: 2 for seat, 1 for dress, 3 for
    // background; initViews falls back to 1 when the extra is missing, so the dress branch runs.
    private var giftType = 0

    override fun initViews() {
        giftType = intent.getIntExtra("isCar", 1)
        if (giftType == 2) {
            seatInfo = intent.getSerializableExtra("carInfo") as? SeatInfo
        } else {
            dressInfo = intent.getSerializableExtra("wearInfo") as? DressInfo
        }

        initTitleBar("赠送")
        val mDataList = ArrayList<TabInfo>(3)
        val mNavigator = CommonNavigator(context)
        mNavigator.setAdjustMode(true)
        mDataList.add(TabInfo(1, "好友"))
        mDataList.add(TabInfo(2, "关注"))
        mDataList.add(TabInfo(3, "粉丝"))
        val mAdapter = ColorTabAdapter(context, mDataList, 0)
        // Tab taps come back through onItemSelect, which moves the pager; ViewPagerLinker ties the
        // indicator to the pager.
        mAdapter.setOnItemSelectListener(this@SelectFriendActivity)
        mNavigator.adapter = mAdapter
        viewindicator.setNavigator(mNavigator)
        ViewPagerLinker.bindViewPager(viewindicator, viewpager)
        // Page order must follow mDataList: friends, then FollowFragment with first argument 1 and
        // then 2.
        val fragment1 = FriendFragment.newInstance(1)
        val fragment2 = FollowFragment.newInstance(1, 1)
        val fragment3 = FollowFragment.newInstance(2, 1)

        // A limit of 3 keeps all three pages alive, so none is rebuilt when switching tabs.
        viewpager.setOffscreenPageLimit(3)
        viewpager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getCount(): Int {
                return mDataList.size
            }

            override fun getItem(position: Int): Fragment {
                // getCount is 3, so only positions 0 to 2 arrive; the else branch falls back to
                // the second page.
                return when (position) {
                    0 -> fragment1
                    1 -> fragment2
                    2 -> fragment3
                    else -> fragment2
                }
            }

        }
        viewpager.setCurrentItem(0)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initViews, because the synthetic viewindicator and
        // viewpager references look their views up in it.
        setContentView(R.layout.activity_select_friend)
        initViews()
    }

    override fun onItemSelect(position: Int) {
        viewpager.currentItem = position
    }

    companion object {
        /**
         * All three extras are written even when null; initViews reads only the one that matches
         * giftType.
         */
        fun start(context: Context, giftType: Int, seatInfo: SeatInfo?, dressInfo: DressInfo?) {
            val intent = Intent(context, SelectFriendActivity::class.java)
            intent.putExtra("isCar", giftType)
            intent.putExtra("carInfo", seatInfo)
            intent.putExtra("wearInfo", dressInfo)
            context.startActivity(intent)
        }

    }

    fun showConfirmDialog(targetId: String, nick: String) {
        var msg: String? = ""
        // Each branch needs both the matching type and a non-null item; otherwise the method
        // returns and no dialog appears.
        if (giftType == 2 && seatInfo != null) {
            msg = "您将赠送给" + nick + "“" + seatInfo?.name + "”\n" + "有效期" + seatInfo?.days + "天"
        } else if (giftType == 1 && dressInfo != null) {
            msg = "您将赠送给" + nick + "“" + dressInfo?.name + "”\n" + "有效期" + dressInfo?.days + "天"
        } else if (giftType == 3 && bgInfo != null) {
            msg = "您将赠送给" + nick + "“" + bgInfo?.name + "”\n" + "有效期" + bgInfo?.days + "天"
        } else {
            return
        }
        val spanString = SpannableString(msg)

        val redSizeSpan = RelativeSizeSpan(1.2f)//1.2倍字体大小
        // The prefix 您将赠送给 is 5 characters long, so the range from 5 to 5 + nick.length covers
        // exactly the nickname; for a 3-character nick that is 5 to 8.
        spanString.setSpan(redSizeSpan, 5, nick.length + 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        val redcolorSpan = ForegroundColorSpan(Color.parseColor("#333333"))// 需要的颜色
        spanString.setSpan(redcolorSpan, 5, nick.length + 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        dialogManager?.showOkCancelDialog(
            "购买提示",
            spanString,
            "确定",
            "取消",
            object : DialogManager.DialogCallback {
                override fun onCancel() {
                    dialogManager?.dismissDialog()
                }

                override fun onOk() {
                    sendGift(targetId)
                }
            }
        )
    }

    private fun sendGift(uid: String?) {
        dialogManager?.showProgressDialog(this@SelectFriendActivity)
        val giftSender = GiftSender.getOrCreate()!!
        // A null uid is sent as an empty string, and bindToLifecycle ties the request to the
        // activity's lifecycle.
        giftSender.sendGift(giftType, dressInfo, seatInfo, bgInfo,
            uid ?: "")
            ?.compose(bindToLifecycle())
            ?.subscribe(object : Consumer<String?> {
                override fun accept(t: String?) {
                    dialogManager?.dismissDialog()
                    dialogManager?.showOkDialog("赠送成功")

                }
            },
                object : Consumer<Throwable?> {
                    override fun accept(t: Throwable?) {
                        dialogManager?.dismissDialog()
                        // A low balance gets its own dialog; any other error is shown as a toast
                        // of its message.
                        if (t is BalanceNotEnoughExeption) {
                            showBalanceNotEnoughDialog()
                        } else {
                            toast(t?.message)
                        }
                    }
                })
    }
}
