/*
 * Builds the home recommend screen: a horizontal strip of recommended rooms, a banner carousel,
 * two equal-size shortcut tiles and a tab strip linked to a pager of HotFragment pages.
 * HomePresenter2 loads tabs in onFindViews, and rooms, banners and the user count in initiate.
 * Results come back through the HomeView callbacks showTabs, showBanners and showRecommendRooms.
 * The fragment registers with EventBus in onFindViews and unregisters in onDestroyView. While
 * registered, a RefreshRecommendData event reruns initiate, and every tab page selection reloads
 * the room strip.
 */
package com.bratevo.pipixiong.home.fragment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bratevo.net.utils.ImageLoadUtils
import com.bratevo.pipixiong.AppDirs
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.BannerInfo
import com.bratevo.pipixiong.bean.HomeUserNum
import com.bratevo.pipixiong.bean.RecommendRoom
import com.bratevo.pipixiong.bean.TabInfo
import com.bratevo.pipixiong.event.EventManager
import com.bratevo.pipixiong.home.HomeView
import com.bratevo.pipixiong.home.activity.HeadGiftActivity
import com.bratevo.pipixiong.home.adapter.RecommendAdapter
import com.bratevo.pipixiong.home.adapter.SimpleTabAdapter
import com.bratevo.pipixiong.home.presenter.HomePresenter2
import com.bratevo.pipixiong.mvp.XFragment
import com.bratevo.pipixiong.room.activity.RoomActivity
import com.bratevo.pipixiong.room.widget.PageIndicatorView
import com.bratevo.pipixiong.ui.webview.CommonWebViewActivity
import com.bratevo.pipixiong.widge.RollViewPager
import com.bratevo.pipixiong.widge.magicindicator.MagicIndicator
import com.bratevo.pipixiong.widge.magicindicator.ViewPagerLinker
import com.bratevo.pipixiong.widge.magicindicator.buildins.commonnavigator.CommonNavigator
import com.bratevo.utils.CollectionUtils
import com.bratevo.utils.ScreenUtils
import com.bratevo.utils.ToastUtils
import com.bratevo.utils.config.BasicConfig
import com.tmall.ultraviewpager.UltraViewPager
import com.umeng.commonsdk.statistics.common.MLog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 文件描述：主页推荐页面
 */
class RecommendFragment : XFragment<HomePresenter2>(), HomeView,
    SimpleTabAdapter.OnSimpleTabSelectListener, View.OnClickListener {

    /**
     * Created in setupRecyclerView, which initArguments calls; while it is null, replaceData in
     * showRecommendRooms is skipped through the safe call.
     */
    private var recommendAdapter: RecommendAdapter? = null

    // 指示器位置
    private var indicatorPosition = 0

    // 指示器位置
    private var indicatorGravity = 0

    /**
     * Set to HORIZONTAL in showBanners2 and passed to the carousel indicator.
     */
    private var orientation: UltraViewPager.Orientation? = null

    // 页签列表
    private val tabInfos = mutableListOf<TabInfo>()

    override fun getLayoutId() = R.layout.fragment_recommend

    /**
     * The click handler casts each item to RecommendRoom and opens that room by uid;
     * showRecommendRooms fills the adapter only with RecommendRoom items.
     */
    private fun setupRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.recommend).layoutManager =
            LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        this.recommendAdapter = RecommendAdapter()
        requireView().findViewById<RecyclerView>(R.id.recommend).adapter = this.recommendAdapter
        this.recommendAdapter?.setOnItemClickListener { adapter, _, position ->
            adapter.data[position].let { recommendRoom ->
                (recommendRoom as RecommendRoom).uid.let { uid ->
                    RoomActivity.openRoom(mContext, uid)
                }
            }
        }
    }

    /**
     * SimpleTabAdapter calls this when a tab is tapped; it targets the tab pager R.id.viewPager,
     * not the banner carousel R.id.viewpager.
     */
    override fun onItemSelect(i: Int) {
        requireView().findViewById<RollViewPager>(R.id.viewPager).currentItem = i
    }

    override fun onFindViews() {
        EventBus.getDefault().register(this)
        this.presenter3.loadTabs()
        // 这里适应宽高比例，防止图片被压缩
        var layoutParams = requireView().findViewById<UltraViewPager>(R.id.viewpager).layoutParams
        // Banner height becomes the screen width minus two 17dp margins.
        layoutParams.height = ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dipToPx(17 * 2f)

        layoutParams = requireView().findViewById<UltraViewPager>(R.id.viewpager).layoutParams
        // This replaces the height set just above, because both lines change the same carousel's
        // params; a 1080px-wide screen gives 1080 × 0.34017596 ≈ 367.39, truncated to 367px.
        layoutParams.height = (ScreenUtils.getScreenWidth(mContext) * 0.34017596f).toInt()

        // 计算排行按钮的宽高
        val rankWidth: Int = (ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dipToPx(17 * 3f)) / 2
        var params = requireView().findViewById<ConstraintLayout>(R.id.rank).layoutParams
        // Keeps the tile at a 865:385 width-to-height ratio; e.g. on a 1080px screen where three
        // 17dp gaps are 153px, rankWidth = (1080 − 153) / 2 = 463 and rankHeight = (int)(463 ×
        // 0.44509) = 206.
        var rankHeight = (rankWidth * (385f / 865)).toInt()
        params.width = rankWidth
        params.height = rankHeight

        // 这里和排行按钮保持一致
        params = requireView().findViewById<ConstraintLayout>(R.id.publicTalk).layoutParams
        params.width = rankWidth
        params.height = rankHeight
    }

    /**
     * Both tiles share one listener, and onClick tells them apart by view id.
     */
    override fun onSetListener() {
        requireView().findViewById<ConstraintLayout>(R.id.rank).setOnClickListener(this)
        requireView().findViewById<ConstraintLayout>(R.id.publicTalk).setOnClickListener(this)

    }

    /**
     * Also called by refresh, so a RefreshRecommendData event reloads all three data sets.
     */
    override fun initiate() {
        this.presenter3.loadRecommendRooms()
        this.presenter3.loadBanners()
        this.presenter3.loadUserNum()
    }

    /**
     * An empty list hides the carousel and returns early. Otherwise the carousel is made visible
     * only when BasicConfig.isCheck() is false, and it gets a banner adapter and an infinite ratio
     * of 100. Any exception is logged through MLog and swallowed, which can leave the carousel
     * partly configured.
     */
    fun showBanners2(banners: List<BannerInfo>) {
        try {
            if (CollectionUtils.isEmpty(banners)) {
                requireView().findViewById<UltraViewPager>(R.id.viewpager).visibility = View.GONE
                return
            }
            if (!BasicConfig.INSTANCE.isCheck()) {
                requireView().findViewById<UltraViewPager>(R.id.viewpager).visibility = View.VISIBLE
            }
            requireView().findViewById<UltraViewPager>(R.id.viewpager).setScrollMode(
                UltraViewPager.ScrollMode.HORIZONTAL
            )
            // activity!! throws if the fragment is detached; the catch below absorbs that.
            val ra = ViewPagerAdapter(activity!!, banners)
            requireView().findViewById<UltraViewPager>(R.id.viewpager).setAdapter(ra)
            requireView().findViewById<UltraViewPager>(R.id.viewpager).setInfiniteRatio(100)
            orientation = UltraViewPager.Orientation.HORIZONTAL

            requireView().findViewById<UltraViewPager>(R.id.viewpager).initIndicator()

            // The non-null assertions depend on initIndicator, called just above, having created
            // the indicator.
            requireView().findViewById<UltraViewPager>(R.id.viewpager).indicator!!.setOrientation(orientation)
            requireView().findViewById<UltraViewPager>(R.id.viewpager).indicator!!
                .setFocusColor(Color.WHITE).setNormalColor(Color.parseColor("#80FFFFFF"))
            // Converts 3dp to pixels; at a density of 3 the radius is 9px.
            requireView().findViewById<UltraViewPager>(R.id.viewpager).indicator!!.setRadius(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    3f,
                    resources.displayMetrics
                ).toInt()
            )

            indicatorPosition = Gravity.CENTER_HORIZONTAL
            indicatorGravity = Gravity.BOTTOM

            // A single banner gets no looping, no auto-scroll and no built indicator. With two or
            // more banners, the indicator is placed at bottom-centre and the carousel advances
            // every 3500 ms in an endless loop.
            if (banners.size <= 1) {
                requireView().findViewById<UltraViewPager>(R.id.viewpager).setInfiniteLoop(false)
                requireView().findViewById<UltraViewPager>(R.id.viewpager).disableAutoScroll()
            } else {
                requireView().findViewById<UltraViewPager>(R.id.viewpager).indicator!!
                    .setGravity(indicatorGravity or indicatorPosition)
                requireView().findViewById<UltraViewPager>(R.id.viewpager).indicator!!.build()
                requireView().findViewById<UltraViewPager>(R.id.viewpager).setAutoScroll(3500)
                requireView().findViewById<UltraViewPager>(R.id.viewpager).setInfiniteLoop(true)
            }
        } catch (e: Exception) {
            MLog.e(e.message)
        }
    }

    /**
     * CustomShort : viewpager 的一个Adapter
     */
    class ViewPagerAdapter(val context: Context, val banners: List<BannerInfo>) :
        PagerAdapter() {

        /**
         * One page per banner, so looping is left to UltraViewPager's infinite mode.
         */
        override fun getCount(): Int {
            return banners.size
        }

        /**
         * instantiateItem returns the page view itself as the key, so an identity check is enough.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

        override
        /**
         * Inflates layout_action_item without a parent, so its root must be an ImageView or the
         * cast throws. It loads bannerPic into the view and adds the view to the container. Taps
         * act on skipType: 2 opens a room, 3 opens skipUri in a web view, and any other value does
         * nothing.
         */
        fun instantiateItem(container: ViewGroup, position: Int): Any {
            // 创建一个ImageView控件啊～
            // 需要调用ImageLoadUtils设置图片
            val image = LayoutInflater.from(container.context).inflate(
                R.layout.layout_action_item,
                null
            ) as ImageView
            ImageLoadUtils.loadImage(context, banners[position].bannerPic, image)
            image.setOnClickListener {
                val skipType = banners?.get(position)?.skipType
                when (skipType) {
                    2 -> {
                        // 这是一个房间
                        val key = try {
                            // skipUri must parse as a Long: "12345" opens room 12345, while a null
                            // value or text such as "abc" makes the tap do nothing.
                            banners[position].skipUri?.toLong() ?: return@setOnClickListener
                        } catch (e: Exception) {
                            return@setOnClickListener
                        }
                        RoomActivity.openRoom(context, key)
                    }
                    3 -> CommonWebViewActivity.start(context, banners[position].skipUri)
                }
            }

            //Add the imageview to the viewpager.
            container.addView(image)

            return image
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // Removes the view that instantiateItem added for this position.
            container.removeView(`object` as View)
        }
    }

    /**
     * Sets the separate PageIndicatorView (R.id.indicator) to match, then hands off to
     * showBanners2, which hides the carousel again for an empty list.
     */
    override fun showBanners(banners: List<BannerInfo>) {
        if (banners.isEmpty()) {
            requireView().findViewById<UltraViewPager>(R.id.viewpager).visibility = View.GONE
            requireView().findViewById<PageIndicatorView>(R.id.indicator).visibility = View.GONE
        } else {
            requireView().findViewById<UltraViewPager>(R.id.viewpager).visibility = View.VISIBLE
            requireView().findViewById<PageIndicatorView>(R.id.indicator).visibility = View.VISIBLE
        }
        showBanners2(banners)
    }


    /**
     * The tab adapter and the pager adapter both read tabInfos, so its contents are replaced in
     * place rather than swapped for a new list. The pager keeps up to 3 pages alive on each side
     * of the current one.
     */
    override fun showTabs(recommendInfos: List<TabInfo>) {
        tabInfos.clear()
        tabInfos.addAll(recommendInfos)
        val commonNavigator = CommonNavigator(mActivity)
        commonNavigator.isAdjustMode = false

        val simpleTabAdapter = SimpleTabAdapter(mActivity, tabInfos, 0)
        simpleTabAdapter.setOnItemSelectListener(this)
        commonNavigator.adapter = simpleTabAdapter
        requireView().findViewById<MagicIndicator>(R.id.view_indicator).navigator = commonNavigator
        ViewPagerLinker.bindViewPager(
            requireView().findViewById(R.id.view_indicator),
            requireView().findViewById(R.id.viewPager)
        )
        requireView().findViewById<RollViewPager>(R.id.viewPager).offscreenPageLimit = 3
        requireView().findViewById<RollViewPager>(R.id.viewPager).adapter =
            object : FragmentPagerAdapter(childFragmentManager) {
                override fun getItem(position: Int): Fragment {
                    // FragmentPagerAdapter calls this only when it has no fragment for the
                    // position yet; each page is a HotFragment keyed by that tab's tabId.
                    return HotFragment.newInstance(tabInfos[position].tabId)
                }

                override fun getCount(): Int {
                    return tabInfos.size
                }
            }

        requireView().findViewById<RollViewPager>(R.id.viewPager).currentItem = 0
        // Viewpager 添加页面切换监听
        requireView().findViewById<RollViewPager>(R.id.viewPager).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(i: Int) {
            }

            override fun onPageScrolled(i: Int, v: Float, i1: Int) {
            }

            // Every page change reloads the recommended-room strip.
            override fun onPageSelected(i: Int) {
                presenter3.loadRecommendRooms()
            }
        })

    }

    /**
     * An empty list hides the strip. The first room whose officialRoom equals 2 is moved to the
     * front, and the others keep their order: [A, B(2), C(2)] becomes [B, A, C]. Only the first
     * match moves, because the filter removes that one object by identity.
     */
    override fun showRecommendRooms(recommendInfos: List<RecommendRoom>) {
        if (recommendInfos.isEmpty()) {
            requireView().findViewById<RecyclerView>(R.id.recommend).visibility = View.GONE
        } else {
            requireView().findViewById<RecyclerView>(R.id.recommend).visibility = View.VISIBLE
        }

        // 将官方房间放到第一位
        val officialRooms = recommendInfos.firstOrNull { it.officialRoom == 2 }
        val officialRoom = recommendInfos.filter { it !== officialRooms }.toMutableList()
        if (officialRooms != null) {
            officialRoom.add(0, officialRooms)
        }

        recommendAdapter?.replaceData(officialRoom)
    }

    override fun showUserNum(userNum: HomeUserNum) {

    }

    override fun showEmpty() {

    }

    /**
     * Shows presenter error text as a toast.
     */
    override fun showError(msg: String) {
        ToastUtils.show(msg)
    }

    override fun hideLoading() {

    }

    override fun showLoading2() {

    }

    /**
     * Delivered only between register in onFindViews and unregister in onDestroyView.
     */
    @Subscribe
    fun refresh(op: EventManager.RefreshRecommendData) {
        initiate()
    }

    /**
     * rank opens the rank page under AppDirs.baseUrl in a web view, and publicTalk opens
     * HeadGiftActivity.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.rank -> CommonWebViewActivity.start(
                context,
                AppDirs.baseUrl + "app/rank/index.html"
            )
            R.id.publicTalk -> HeadGiftActivity.start(mContext)
        }
    }

    /**
     * Returns a new presenter on every call.
     */
    override fun getPresenter(): HomePresenter2 {
        return HomePresenter2()
    }

    /**
     * Ignores the bundle; it uses requireView, so it needs the view to exist already.
     */
    override fun initArguments(arguments: Bundle?) {
        setupRecyclerView()
    }

    /**
     * Pairs with register in onFindViews; EventBus throws if the same subscriber registers twice,
     * so a recreated view relies on this unregister.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

}
