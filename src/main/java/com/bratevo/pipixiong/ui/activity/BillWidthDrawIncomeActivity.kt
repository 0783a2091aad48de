/*
 * Shows two bill lists in a swipeable pager with a tab strip above it. onCreate fills the tab
 * list, builds a colored tab navigator from it and binds that navigator to the pager. Tab taps
 * come back through onItemSelect, which moves the pager to the tapped position. The pager adapter
 * reads its page count from the same tab list, so the tabs must be added before the adapters are
 * attached.
 */
package com.bratevo.pipixiong.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.TabInfo
import com.bratevo.pipixiong.home.adapter.ColorTabAdapter
import com.bratevo.pipixiong.mvp.BaseActivity
import com.bratevo.pipixiong.ui.fragment.BillIncomeFragment
import com.bratevo.pipixiong.ui.fragment.BillWithdrawFragment
import com.bratevo.pipixiong.widge.TitleBar
import com.bratevo.pipixiong.widge.magicindicator.ViewPagerLinker
import com.bratevo.pipixiong.widge.magicindicator.buildins.commonnavigator.CommonNavigator
import kotlinx.android.synthetic.main.activity_rechargebill.*

class BillWidthDrawIncomeActivity : BaseActivity(), ColorTabAdapter.OnItemSelectListener {
    override fun onItemSelect(position: Int) {
        viewpager.currentItem = position
    }

    // Holds the tab entries shared by the tab adapter and the pager's page count; onCreate fills
    // it once with ids 0 and 1.
    private val tabs= mutableListOf<TabInfo>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rechargebill)
        initTitleBar("水晶账单记录")
        tabs.add(TabInfo(0, "消耗"))
        tabs.add(TabInfo(1, "获得"))

        val commonNavigator = CommonNavigator(context)
        val colorTabAdapter = ColorTabAdapter(context, tabs, 0)
        colorTabAdapter.setTextSize(18)
        colorTabAdapter.setOnItemSelectListener(this)
        commonNavigator.adapter = colorTabAdapter
        viewindicator.navigator = commonNavigator
        ViewPagerLinker.bindViewPager(viewindicator,viewpager)
        // With only two pages, a limit of 3 keeps both fragments alive while the user swipes
        // between them.
        viewpager.offscreenPageLimit = 3
        viewpager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getCount(): Int {
                return tabs.size
            }

            // Position 0 gets the withdraw list and every other position gets the income list,
            // matching the tab order of ids 0 then 1.
            override fun getItem(position: Int): Fragment {
                if (position == 0)
                    return BillWithdrawFragment.newInstance()
                return BillIncomeFragment.newInstance()
            }
        }
        viewpager.currentItem = 0
        title_bar.addAction(TellMessageAction(R.drawable.icon_bill_tellmsg))
    }

    class TellMessageAction constructor(@DrawableRes drawableId: Int) : TitleBar.IconAction(drawableId) {

        override fun performAction(view: View) {
        }

    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, BillWidthDrawIncomeActivity::class.java)
            context.startActivity(intent)
        }
    }


}
