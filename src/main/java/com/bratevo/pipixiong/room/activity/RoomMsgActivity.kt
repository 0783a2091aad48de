/*
 * Hosts a four-tab pager of message, friend and two follow lists, with a colour tab strip linked
 * to the pager, and closes itself when the room chat event stream emits an event whose type is 2.
 * onCreate inflates the layout before calling initTabs, since initTabs reads the viewpager and
 * viewindicator views.
 */
package com.bratevo.pipixiong.room.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import butterknife.ButterKnife
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.TabInfo
import com.bratevo.pipixiong.home.adapter.ColorTabAdapter
import com.bratevo.pipixiong.manager.RoomChatManager
import com.bratevo.pipixiong.manager.RoomEvent
import com.bratevo.pipixiong.msg.fragment.FollowFragment
import com.bratevo.pipixiong.msg.fragment.FriendFragment
import com.bratevo.pipixiong.mvp.BaseActivity
import com.bratevo.pipixiong.widge.magicindicator.ViewPagerLinker
import com.bratevo.pipixiong.widge.magicindicator.buildins.commonnavigator.CommonNavigator
import com.bratevo.pipixiong.widge.nodata.ViewPagerAdapter
import com.netease.nim.uikit.business.recent.RecentContactsFragment
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate
import kotlinx.android.synthetic.main.activity_room_msg.*

class RoomMsgActivity : BaseActivity(), ColorTabAdapter.OnItemSelectListener {

    // The tab order here must match createFragments, because the pager adapter pairs title i with
    // fragment i and TabInfo uses i as its id.
    private val tabTitles = arrayOf("消息", "好友", "关注", "粉丝")

    private fun createFragments(): List<Fragment> {
        val fragments = ArrayList<Fragment>()

        fragments.add(RecentContactsFragment())
        fragments.add(FriendFragment.newInstance())
        // The third and fourth tabs both use FollowFragment and differ only by the arguments 1 and
        // 2.
        fragments.add(FollowFragment.newInstance(1))
        fragments.add(FollowFragment.newInstance(2))
        return fragments
    }

    private fun initTabs() {
        // The 2 is only an initial capacity; the list grows to hold all four tabs.
        val tabs = ArrayList<TabInfo>(2)
        for (i in tabTitles.indices) {
            tabs.add(TabInfo(i, tabTitles[i]))
        }

        // Keeps up to two pages alive on each side of the current one, so with four tabs at most
        // one page is dropped at a time.
        viewpager!!.offscreenPageLimit = 2
        viewpager!!.adapter = ViewPagerAdapter(supportFragmentManager, createFragments(), tabTitles)
        val commonNavigator = CommonNavigator(this)
        commonNavigator.setAdjustMode(true)

        val colorTabAdapter = ColorTabAdapter(this, tabs, 3)
        colorTabAdapter.setOnItemSelectListener(this)
        commonNavigator.adapter = colorTabAdapter
        viewindicator.navigator = commonNavigator
        // Swiping the pager moves the indicator, while taps on tabs come back through
        // onItemSelect.
        ViewPagerLinker.bindViewPager(viewindicator, viewpager)

        // Close this screen when a room event of type 2 arrives
        RoomChatManager.get().eventProcessor
            .compose(bindToLifecycle<RoomEvent>())
            .filter(RoomEventFilter)
            .subscribe(object : Consumer<RoomEvent> {
                // Runs for each event that passes RoomEventFilter. The bindToLifecycle step above
                // ties the subscription to this activity's lifecycle.
                override fun accept(t: RoomEvent) {
                    finish()
                }
            })
    }

    object RoomEventFilter : Predicate<RoomEvent> {
        override fun test(event: RoomEvent): Boolean {
            return event.event == 2
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_room_msg)
        ButterKnife.bind(this)
        initTabs()
    }

    override fun onItemSelect(i: Int) {
        // Selecting tab i shows page i, which relies on the tab and fragment orders matching.
        viewpager.currentItem = i
    }

    override fun blackStatusBar(): Boolean {
        return false
    }

    override fun needSteepStateBar(): Boolean {
        return false
    }
}
