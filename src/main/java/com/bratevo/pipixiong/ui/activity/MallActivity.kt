/*
 * Shows a decoration mall with two tabs, dress and car, for a user ID taken from the launching
 * intent, or for the logged-in user when that ID is zero. onCreate registers with EventBus,
 * creates the SVGA parser, resolves the user ID, requests the user's info and then builds the
 * pager. The tab adapter reports taps through onItemSelect to move the pager. showSeatDetail opens
 * a car overlay that plays an SVGA animation and offers buying or renewing, and hideCarDetail, the
 * close buttons and back press close it. Strings posted on EventBus load an animated image into
 * the headwear view.
 */
package com.bratevo.pipixiong.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter

import com.bratevo.net.utils.ImageLoadUtils
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.SeatInfo
import com.bratevo.pipixiong.bean.TabInfo
import com.bratevo.pipixiong.bean.UserInfo
import com.bratevo.pipixiong.model.AuthModel
import com.bratevo.pipixiong.model.user.UserRepositoryImpl
import com.bratevo.pipixiong.mvp.BaseActivity
import com.bratevo.pipixiong.ui.SeatAndDreeActivity
import com.bratevo.pipixiong.ui.fragment.DressFragment
import com.bratevo.pipixiong.ui.fragment.SeatFragment
import com.bratevo.pipixiong.utils.NobleHelper
import com.bratevo.pipixiong.widge.LargeTabAdapter
import com.bratevo.pipixiong.widge.magicindicator.ViewPagerLinker
import com.bratevo.pipixiong.widge.magicindicator.buildins.commonnavigator.CommonNavigator
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

import io.reactivex.functions.Consumer

import java.net.URL

import kotlinx.android.synthetic.main.activity_mall.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MallActivity : BaseActivity(), LargeTabAdapter.OnItemSelectListener {




    /**
     * Set in onCreate. While it is null, loadCarEffect quietly does nothing because of the safe
     * call.
     */
    private var svgaParser: SVGAParser? = null
    /**
     * Only initViewPager fills this list, and calling it twice would append duplicate tabs.
     */
    private var tabs = mutableListOf<TabInfo>()
    /**
     * Stays 0 until onCreate fills it. The pager construction passes it to both fragments, and the
     * buy action compares it with the logged-in uid.
     */
    private var userId: Long? = 0
    /**
     * Kept so the buy button in the detail overlay can open the car fragment's buy dialog.
     */
    var seatFragment: SeatFragment? = null
        private set
    /**
     * Must run after setContentView and after userId is resolved, because both fragments are built
     * with userId.
     */
    private fun initViewPager() {
        val dress: String = getString(R.string.dress)
        val car: String = getString(R.string.car)

        // Tab ids match pager positions: getItem maps position 0 to dress and any other position
        // to car.
        tabs.add(TabInfo(0,dress))
        tabs.add(TabInfo(1,car))

        val commonNavigator = CommonNavigator(context)
        val adapter = LargeTabAdapter(context, tabs, 0)
        adapter.setOnItemSelectListener(this)
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = adapter
        viewindicator.navigator = commonNavigator
        // Keeps the indicator in step when the user swipes the pager; taps on the indicator come
        // back through onItemSelect.
        ViewPagerLinker.bindViewPager(viewindicator, viewpager)

        // A new DressFragment is built on every call, while the car page reuses a restored
        // instance when one exists.
        val dressFragment = DressFragment(userId)
        // After a recreation the pager shows the pages the fragment manager restored, not new ones.
        seatFragment = supportFragmentManager.fragments.filterIsInstance<SeatFragment>().firstOrNull() ?: SeatFragment(userId)

        // A limit of 3 is more than the two pages, so neither fragment is dropped once it has been
        // created.
        viewpager.offscreenPageLimit = 3
        viewpager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getCount(): Int {
                return tabs.size
            }

            override fun getItem(position: Int): Fragment {
                return when (position) {
                    0 -> {
                        //headdress
                        dressFragment
                    }
                     else -> {
                        //car
                         seatFragment as SeatFragment
                    }

                }
            }
        }
        viewpager.currentItem = 0

    }




    /**
     * The URL is rewritten to https before it is parsed. A malformed string throws, and the catch
     * only prints the exception.
     */
    private fun loadCarEffect(url: String) {
        try {
            var url = url
            url = url.replace("http:", "https:")
            val url2 = URL(url)
            svgaParser?.decodeFromURL(url2, object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    // The download may finish after the overlay has been closed, so a result that
                    // arrives then is dropped instead of playing behind a hidden panel.
                    if (rlCarDetail.getVisibility() == View.GONE) {
                        return
                    }
                    val drawable = SVGADrawable(videoItem)
                    svgaCarPlay.setLoops(-1)
                    svgaCarPlay.setImageDrawable(drawable)
                    svgaCarPlay.startAnimation()
                    svgaCarPlay.setClearsAfterStop(true)
                }

                override fun onError() {
                    // Shows a network-error toast; the overlay stays open with no animation.
                    Toast.makeText(this@MallActivity, "网络异常", Toast.LENGTH_SHORT).show()
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }



    companion  object Companion {
        fun start(mContext: Context) {
            val intent = Intent(mContext,MallActivity::class.java)
            mContext.startActivity(intent)
        }

        /**
         * onCreate reads the "uid" extra; passing 0 behaves like start and falls back to the
         * logged-in user.
         */
        fun startWithUid(mContext: Context,uid : Long) {
            val intent = Intent(mContext,com.bratevo.pipixiong.ui.activity.MallActivity::class.java)
            intent.putExtra("uid",uid)
            mContext.startActivity(intent)
        }

    }




    /**
     * Null input or a carId of 0 or less shows nothing. The listeners are set again on every call,
     * so the buy button always acts on the latest seatInfo.
     */
    fun showSeatDetail(seatInfo: SeatInfo?) {
        if (seatInfo == null || seatInfo.carId <= 0) {
            return
        }
        rlCarDetail.visibility = View.VISIBLE
        val effect: String? = seatInfo.effect
        if (effect != null) {
            loadCarEffect(effect)
        }

        ivClose.setOnClickListener {
            hideCarDetail()
        }
        tvBuyCancel.setOnClickListener {
            hideCarDetail()
        }
        tvBuyNow.setOnClickListener {
            if (seatFragment != null) {

                // The second flag is true unless the item is off the shelf. The third is true when
                // the mall belongs to someone other than the logged-in user.
                seatFragment!!.showBuyDialog(
                    seatInfo, seatInfo == null || seatInfo.status != SeatInfo.STATUS_OFF_SHELF,
                    userId == null || userId != AuthModel.get().getUid()
                )
            }
        }
        // Limit and exclusive labels hide the price and the buy button. Normal, new and discount
        // labels show them. Any other label keeps the visibility from the previous call.
        if (seatInfo.labelType == SeatInfo.TAG_TYPE_NORMAL) {
            tvTitle.visibility = View.VISIBLE
            tvSeatInfoPrice.visibility = View.VISIBLE
            tvBuyNow.visibility = View.VISIBLE
        } else if (SeatInfo.TAG_TYPE_NEW == seatInfo.labelType) {
            tvTitle.visibility = View.VISIBLE
            tvSeatInfoPrice.visibility = View.VISIBLE
            tvBuyNow.visibility = View.VISIBLE
        } else if (SeatInfo.TAG_TYPE_DISCOUNT == seatInfo.labelType) {
            tvTitle.visibility = View.VISIBLE
            tvSeatInfoPrice.visibility = View.VISIBLE
            tvBuyNow.visibility = View.VISIBLE
        } else if (SeatInfo.TAG_TYPE_LIMIT == seatInfo.labelType) {
            tvTitle.visibility = View.INVISIBLE
            tvSeatInfoPrice.visibility = View.INVISIBLE
            tvBuyNow.visibility = View.GONE
        } else if (SeatInfo.TAG_TYPE_EXCLUSIVE == seatInfo.labelType) {
            tvTitle.visibility = View.INVISIBLE
            tvSeatInfoPrice.visibility = View.INVISIBLE
            tvBuyNow.visibility = View.GONE
        }
        tvSeatName.text = seatInfo.name
        // Overrides every branch above, so the title is always hidden.
        tvTitle.visibility =View.GONE
        val remainingDay = seatInfo.remainingDay
        // Counts as a renewal when remainingDay is at least 0 and the status is user-can-use. For
        // example, remainingDay 0 with that status shows renewPrice and the renewal label, while
        // remainingDay -1 shows price and the purchase label.
        if ((remainingDay >= 0) && seatInfo.status == SeatInfo.STATUS_USER_CAN_USE) {
            tvSeatInfoPrice.text = resources.getString(
                R.string.seat_detail_effective_days,
                seatInfo.renewPrice,
                seatInfo.days
            )
        } else {
            tvSeatInfoPrice.text = resources.getString(
                R.string.seat_detail_effective_days,
                seatInfo.price,
                seatInfo.days
            )
        }
        if ( (remainingDay >= 0) && seatInfo.status == SeatInfo.STATUS_USER_CAN_USE) {
            tvBuyNow.text = "续费"
        } else {
            tvBuyNow.text = "购买"
        }
    }

    /**
     * Stopping with true and clearing the drawable frees the running animation before the overlay
     * is hidden.
     */
    fun hideCarDetail() {
        if (null != rlCarDetail) {
            svgaCarPlay.stopAnimation(true)
            svgaCarPlay.setImageDrawable(null)
            rlCarDetail.visibility = View.GONE
        }
    }


    /**
     * An open car overlay is closed first, and only the next back press leaves the screen.
     */
    override fun onBackPressed() {
        if (rlCarDetail.getVisibility() == View.VISIBLE) {
            hideCarDetail()
        } else {
            super.onBackPressed()
        }
    }


    override fun onClick(v: View?) {
        super.onClick(v)
        val id = v?.id
        // mydress gets this listener only in showUserAvatar, so the button does nothing until the
        // user info has arrived.
        if (id != null && id == com.jm.ysyy.R.id.mydress) {
            SeatAndDreeActivity.start(this, 0)
        }
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mall)

        EventBus.getDefault().register(this)
        svgaParser = SVGAParser(this)

        initTitleBar("装扮商城")
        // Defaults to 0 when the extra is missing, which sends it to the fallback below.
        userId = intent.getLongExtra("uid", 0)
        if (userId == 0L) {
            userId = AuthModel.get().getUid()
        }


        // Only a success consumer is supplied, so the avatar and the mydress click wiring depend
        // on this query emitting.
        UserRepositoryImpl.get().queryUserInfo(userId!!).subscribe(Consumer<UserInfo> {
            showUserAvatar(it)
        })

        initViewPager()


    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this)
    }



    override fun onItemSelect(pos: Int) {
        viewpager.currentItem = pos
    }






    /**
     * Subscription is by parameter type, so any String posted to the default bus arrives here on
     * the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showdress(url: String) {
            NobleHelper.loadAnimatedImage(url, headware)
    }





    /**
     * A null userInfo still wires the click and passes a null avatar to the loader.
     */
    private fun showUserAvatar(userInfo: UserInfo?) {
        mydress.setOnClickListener(this)
        ImageLoadUtils.loadAvatar(imgHead.context, userInfo?.avatar, imgHead)
     }




}
