/*
 * Contacts screen with three tabs (friends, follows and fans), each backed by a fragment in a
 * ViewPager that stays in sync with a tab indicator in both directions.
 */
package com.bratevo.pipixiong.msg.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.TabInfo
import com.bratevo.pipixiong.msg.fragment.FollowFragment
import com.bratevo.pipixiong.msg.fragment.FriendFragment
import com.bratevo.pipixiong.mvp.BaseActivity
import com.bratevo.pipixiong.widge.SmallTabAdapter
import com.bratevo.pipixiong.widge.magicindicator.ViewPagerLinker
import com.bratevo.pipixiong.widge.magicindicator.buildins.commonnavigator.CommonNavigator
import kotlinx.android.synthetic.main.activity_follow.*

class FollowsActivity : BaseActivity(), SmallTabAdapter.OnItemSelectListener {

    // Tab ids given to TabInfo; the page adapter and the FollowFragment arguments use the same
    // values as literals.
    var FRIEND = 0
    var FELLOW = 1
    var FANS = 2

    // Filled once in initView; its size sets the page count.
    val titleList: ArrayList<TabInfo> = ArrayList()

    private fun initView() {
        val commonNavigator = CommonNavigator(context)
        commonNavigator.setAdjustMode(true)

        titleList.add(TabInfo(FRIEND, "好友"))
        titleList.add(TabInfo(FELLOW, "关注"))
        titleList.add(TabInfo(FANS, "粉丝"))

        val centerNavigatorAdapter = SmallTabAdapter(context, titleList, 0)
        centerNavigatorAdapter.setOnItemSelectListener(this)
        commonNavigator.setAdapter(centerNavigatorAdapter)

        viewindicator.setNavigator(commonNavigator)
        // Links the indicator to the pager so swipes move the indicator; tab taps come back
        // through onItemSelect.
        ViewPagerLinker.bindViewPager(viewindicator, viewpager)
        var friendFragment = FriendFragment.newInstance()
        var followFragment: FollowFragment = FollowFragment.newInstance(1)
        var fansFragment: FollowFragment = FollowFragment.newInstance(2)
        // A limit of 3 keeps all three pages alive while switching.
        viewpager.setOffscreenPageLimit(3)
        viewpager.setAdapter(object : FragmentPagerAdapter(supportFragmentManager) {
            // Positions 0 to 2 map to friends, follows and fans; any other position falls back to
            // the follows fragment.
            override fun getItem(p0: Int): Fragment {
                when (p0) {
                    0 -> return friendFragment
                    1 -> return followFragment
                    2 -> return fansFragment
                    else -> return followFragment
                }
            }

            override fun getCount(): Int {
                return titleList.size
            }
        })
        // Opens on the friends tab.
        viewpager.setCurrentItem(0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_follow)
        initTitleBar("联系人")
        initView()
    }

    override fun onItemSelect(pos: Int) {
        viewpager.setCurrentItem(pos)
    }

    companion object {
        /**
         * Launches the screen with no extras, using the given context.
         */
        fun start(context: Context) {
            val starter = Intent(context, FollowsActivity::class.java)
            context.startActivity(starter)
        }
    }
}
