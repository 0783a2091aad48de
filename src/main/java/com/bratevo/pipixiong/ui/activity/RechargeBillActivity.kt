/*
 * Shows two tabs of bill records in a ViewPager under a colored tab strip. Tab taps reach
 * onItemSelect, which moves the pager, and ViewPagerLinker binds the indicator to the pager. Page
 * 0 holds BillConsumeFragment and every other position holds BillRechargeFragment.
 */
package com.bratevo.pipixiong.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.TabInfo
import com.bratevo.pipixiong.home.adapter.ColorTabAdapter
import com.bratevo.pipixiong.mvp.BaseActivity
import com.bratevo.pipixiong.ui.fragment.BillConsumeFragment
import com.bratevo.pipixiong.ui.fragment.BillRechargeFragment
import com.bratevo.pipixiong.widge.magicindicator.ViewPagerLinker
import com.bratevo.pipixiong.widge.magicindicator.buildins.commonnavigator.CommonNavigator
import kotlinx.android.synthetic.main.activity_rechargebill.*

class RechargeBillActivity : BaseActivity(), ColorTabAdapter.OnItemSelectListener {

    companion object Launcher {
        fun start(mContext: Context) {
            val intent = Intent(mContext, RechargeBillActivity::class.java)
            mContext.startActivity(intent);
        }
    }

    // Filled in onCreate before the pager adapter reads its size; the order matters because index
    // 0 maps to the consume fragment.
    private val tabs: MutableList<TabInfo> = mutableListOf();

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rechargebill)
        initTitleBar("金币账单记录")
        tabs.add(TabInfo(0,"消耗"))
        tabs.add(TabInfo(1,"获得"))

        val commonNavigator = CommonNavigator(context)

        val adapter = ColorTabAdapter(context,tabs,0)
        adapter.setTextSize(18)
        adapter.setOnItemSelectListener(this)
        commonNavigator.adapter = adapter

        viewindicator.navigator = commonNavigator
        ViewPagerLinker.bindViewPager(viewindicator,viewpager)

        // A limit of 3 exceeds the two pages, so once both fragments are created they stay alive
        // while the user switches tabs.
        viewpager.offscreenPageLimit = 3;
        viewpager.adapter = object : FragmentPagerAdapter(supportFragmentManager){
            override fun getCount(): Int {
                return tabs.size;
            }

            // FragmentPagerAdapter calls this only when it has no fragment for the position yet;
            // any position other than 0 gives the recharge fragment.
            override fun getItem(position: Int): Fragment {
                return if(position == 0){
                    BillConsumeFragment.create();
                }else{
                    BillRechargeFragment.newInstance();
                }
            }

        }

        viewpager.currentItem = 0;
    }

    // Called by ColorTabAdapter when a tab is chosen.
    override fun onItemSelect(position: Int) {
        viewpager.currentItem = position;
    }
}
