/*
 * Shows the treasure box prize record as a dialog-sized activity with two PrizeRecordFragment
 * pages, built with the arguments "time" and "worth" and labelled "时间" and "奖品价值". A
 * SegmentTabLayout and a ViewPager each listen to the other, so tapping a tab moves the pager and
 * swiping the pager moves the tab highlight. The caller sets the root view's size through start().
 * The page closes on the close button or on a room event from RoomChatManager.
 */
package com.bratevo.pipixiong.room.treasurebox

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.listener.OnTabSelectListener
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.manager.RoomChatManager
import com.bratevo.pipixiong.mvp.BaseActivity
import com.bratevo.pipixiong.widge.nodata.ViewPagerAdapter
import com.netease.nim.uikit.common.util.sys.ScreenUtil
import kotlinx.android.synthetic.main.activity_box_prize_record.*

/**
 * 宝箱--中奖记录
 */
class BoxPrizeRecordActivity : BaseActivity(){


    override fun onClick(v: View) {
        if (v.id == R.id.ib_close) {
            finish()
        }
    }

    override fun blackStatusBar(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The window is sized before the layout is set. Its width comes from
        // ScreenUtil.getDialogWidth() and its height wraps the content.
        window.setLayout(ScreenUtil.getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT)
        setContentView(R.layout.activity_box_prize_record)
        val fragments = mutableListOf<Fragment>()

        val fragment1 = PrizeRecordFragment.newInstance("time")
        fragments.add(fragment1)
        val fragment2 = PrizeRecordFragment.newInstance("worth")
        fragments.add(fragment2)

        // Titles pair with fragments by index, so both lists must keep the same order and length.
        val title = arrayOf("时间", "奖品价值")

        // The root view's size comes from the extras written by start(). When an extra is missing,
        // height falls back to WRAP_CONTENT and width to MATCH_PARENT.
        val layoutParams = rootview.layoutParams;
        layoutParams.height = intent.getIntExtra("height", ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.width = intent.getIntExtra("width", ViewGroup.LayoutParams.MATCH_PARENT)
        rootview.layoutParams = layoutParams
        //设置数据
        segtab.setTabData(title)
        //设置Viewpager
        viewpager.adapter = ViewPagerAdapter(supportFragmentManager, fragments, title)

        //给SegmentTabLayout设置点击监听，这样就可以让Viewpager随着切换了
        segtab.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabReselect(position: Int) {

            }

            override fun onTabSelect(position: Int) {
                //根据被选中的位置切换Viewpager的item
                viewpager.currentItem = position
            }
        })

        //给Viewpager设置页面切换监听，让SegmentTabLayout随着切换
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                segtab.currentTab = position
            }
        })

        // 房间事件类型为2时关闭页面
        RoomChatManager.getInstance().eventProcessor
                .compose(this.bindToLifecycle())
                .filter { roomEvent -> roomEvent.event == 2 }
                .subscribe {
                    finish()
                }

    }


    companion object {

        /**
         * Height and width travel as extras that onCreate reads back into the root view's layout
         * params, so LayoutParams constants such as MATCH_PARENT are accepted as well as plain
         * sizes.
         */
        fun start(context: Context, height: Int, width: Int) {
            val intent = Intent(context, BoxPrizeRecordActivity::class.java)
            intent.putExtra("height", height)
            intent.putExtra("width", width)
            context.startActivity(intent)
        }
    }

}
