/*
 * Shows the user's owned headwear and vehicles in two pager pages, previews a chosen vehicle's
 * animated effect in a detail panel, and runs the buy or renew flow for it. onCreate reads the
 * starting page from the launch intent and then builds the pager, so the layout and parser must
 * exist before initViews runs. Fragments report back through the listener interfaces the activity
 * implements: onTryDrive opens the panel, loads the effect and fills in the price. The buy button
 * opens a confirm dialog, and the repository's result is then routed to a toast, a recharge prompt
 * or a success tip.
 */
package com.bratevo.pipixiong.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.bratevo.net.response.BaseResult
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.DressInfo
import com.bratevo.pipixiong.bean.SeatInfo
import com.bratevo.pipixiong.home.adapter.ColorTabAdapter
import com.bratevo.pipixiong.me.RechargeActivity
import com.bratevo.pipixiong.model.seat.SeatRepository
import com.bratevo.pipixiong.mvp.BaseActivity
import com.bratevo.utils.dialog.DialogManager
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

import io.reactivex.functions.BiConsumer

import kotlinx.android.synthetic.main.activity_myseatanddress.*

import java.net.URL

class SeatAndDreeActivity : BaseActivity(), SeatClickListener, View.OnClickListener,
        ColorTabAdapter.OnItemSelectListener, MyDressFragment.FragmentArgs, SeatHouseFragment.OnSeatCountListener {
    private var svgaParser: SVGAParser? = null
    /**
     * Page index the pager opens on; onCreate sets it from the "position" extra before initViews
     * reads it.
     */
    private var initialPosition = 0

    override fun initViews() {

        buynow.setOnClickListener(this)
        findViewById<TextView>(R.id.tvdress).setOnClickListener(this)
        findViewById<TextView>(R.id.tvcar).setOnClickListener(this)

        dressFragment = MyDressFragment.newInstance(this)
        videoFragment = SeatHouseFragment.create(this)
        videoFragment?.setSeatCountListener(this)

        // A limit of 3 is above the page count of 2, so both fragments stay alive while the user
        // swipes.
        viewpager.setOffscreenPageLimit(3)
        viewpager.setAdapter(object : androidx.fragment.app.FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                // Position 0 is the headwear fragment and 1 is the vehicle fragment; each branch
                // first passes the current selection to its hook.
                return if (position == 0) {
                    onDressSelected(selectedDress)
                    dressFragment as MyDressFragment
                } else if (position == 1) {
                    onSeatSelected(selectedSeat)
                    videoFragment as SeatHouseFragment
                } else {
                    videoFragment as SeatHouseFragment
                }
            }

            override fun getCount(): Int {
                return 2
            }
        })
        viewpager.setCurrentItem(initialPosition)
    }



    /**
     * A null or malformed effect string makes URL throw, which the catch logs, so no animation
     * plays and nothing is shown to the user.
     */
    private fun playEffectSvga(effect: String?) {
        try {
            val doubleCodeUrl = URL(effect)
            svgaParser?.parse(doubleCodeUrl, object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity){
                    // The parse finishes asynchronously; if the panel was closed in the meantime,
                    // the result is dropped instead of starting a hidden animation.
                    if (rltseatDetail != null && rltseatDetail.visibility == View.GONE ){
                        return
                    }
                    val drawable = SVGADrawable(videoItem)
                    svgaseatplay.loops = -1
                    svgaseatplay.setImageDrawable(drawable)
                    svgaseatplay.startAnimation()
                    // With this set, stopping the animation clears the last frame, in addition to
                    // the explicit setImageDrawable(null) calls elsewhere.
                    svgaseatplay.clearsAfterStop = true
                }

                override fun onError() {
                    // 显示错误信息
                    Toast.makeText(this@SeatAndDreeActivity, "网络异常", Toast.LENGTH_SHORT).show()
                }

            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 显示已获取的数量
    fun setDressCount(count: Int) {
        findViewById<TextView>(R.id.dressnum).text = "已获取数：" + count
    }

    private var selectedSeat: SeatInfo? = null
    private var selectedDress: DressInfo? = null
    private var dressFragment: MyDressFragment? = null
    private var videoFragment: SeatHouseFragment? = null

    /**
     * Selects which purchase onClick makes for the buy button: 2 (the default) buys the selected
     * seat and 1 buys the selected dress; other values do nothing.
     */
    private var currentTab = 2

    fun setCurrentTab(tab: Int) {
        currentTab = tab
    }

    override fun onBackPressed() {
        // An open detail panel takes the back press: it is closed and the activity stays.
        if (rltseatDetail != null && rltseatDetail.visibility == View.VISIBLE ){
            svgaseatplay.clearAnimation()
            svgaseatplay.setImageDrawable(null)
            rltseatDetail?.visibility = View.GONE
            return
        }
        // Any leftover animation is cleared before the activity closes.
        if (rltseatDetail != null && svgaseatplay != null){
            svgaseatplay.clearAnimation()
            svgaseatplay.setImageDrawable(null)
            rltseatDetail?.visibility = View.GONE
        }
        super.onBackPressed()
    }

    override fun onSeatSelected(carInfo: SeatInfo?) {
    }


    fun onDressSelected(carInfo: DressInfo?) {
    }

    override fun onSeatCountChanged(count: Int) {
    }

    override fun onClick(v: View) {
        if (v.id == R.id.iv_back) {
            finish()
            hideSeatDetail()
        } else if (v.id == R.id.buycancel) {
            hideSeatDetail()
        } else if (v.id == R.id.buynow) {
            // A seat is bought only when its carId is positive, so a selection with carId 0 falls
            // through to the dress branch check.
            if (selectedSeat != null && (selectedSeat?.carId ?: 0) > 0 && currentTab==2) {
                buySeat(selectedSeat)
            } else if (currentTab==1) {
                if (selectedDress != null) {
                    dressFragment?.buyDress(selectedDress!!)
                }
            }
        } else if (v.id == com.jm.ysyy.R.id.tvdress) {
            // Switching tabs moves the pager and swaps the highlight; background resource 0
            // removes the other tab's background.
            viewpager.setCurrentItem(0)
            pagetext.setText("吸睛头饰")
            tvcar.setBackgroundResource(0)
            tvdress.setBackgroundResource(R.drawable.shape_white_12dp)
        } else if (v.id == com.jm.ysyy.R.id.tvcar) {
            viewpager.setCurrentItem(1)
            pagetext.setText("炫酷座驾")
            tvdress.setBackgroundResource(0)
            tvcar.setBackgroundResource(R.drawable.shape_white_12dp)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initViews, whose synthetic view references resolve against
        // it.
        setContentView(R.layout.activity_myseatanddress)
        initTitleBar("我的装扮")
        svgaParser = SVGAParser(this)
        
        // 获取initialPosition的值，默认为0
        initialPosition = intent.getIntExtra("position", 0)
        
        // Runs after initialPosition is read, because initViews passes it to setCurrentItem.
        initViews()
    }

    override fun onItemSelect(p: Int) {
        viewpager.setCurrentItem(p)
    }

    companion object {

        @JvmStatic
        fun start(context: Context, position: Int) {
            val intent = Intent(context, SeatAndDreeActivity::class.java)
            intent.putExtra("position", position)
            context.startActivity(intent)
        }
    }

    private fun showBuyDialog(carInfo: SeatInfo?) {
        // Null items or a carId of 0 or less show no dialog.
        if (carInfo != null && carInfo.carId > 0) {
            // Owned, usable items get renewal text with renewPrice; all other items get repurchase
            // text with price.
            val message: String = if (carInfo.status == SeatInfo.STATUS_USER_CAN_USE) {
                ("\n" +
                        "     " + "您将续费“" + carInfo.name + "”\n" +
                        "     " + carInfo.renewPrice + "金币有效期" + carInfo.days + "天\n" +
                        "     ").trimIndent()
            } else {
                ("\n" +
                        "     " + "您将再次购买“" + carInfo.name + "”\n" +
                        "     " + carInfo.price + "金币有效期" + carInfo.days + "天\n" +
                        "     ").trimIndent()
            }
            val span = SpannableString(message)
            // The span runs from the character after the closing quote up to and including the
            // first "币". For the name X at price 100, trimIndent gives "您将续费“X”\n100金币…", where ”
            // is at 6 and 币 at 12, so indices 7 to 13 ("\n100金币") are colored.
            span.setSpan(ForegroundColorSpan(Color.parseColor("#fa7197")), message.indexOf("”") + 1, message.indexOf("币") + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

            dialogManager?.showOkCancelWithTitleDialog(
                    "购买提示", span,
                    "确定", "取消",
                    BuyConfirmListener(carInfo))
        }
    }

    private fun hideSeatDetail() {
        if (rltseatDetail != null) {
            // Passing true clears the frame as well as stopping the animation.
            svgaseatplay.stopAnimation(true)
            svgaseatplay.setImageDrawable(null)
            rltseatDetail?.visibility = View.GONE
        }
    }

    private fun showSeatDetail() {
        if (rltseatDetail != null) {


            // Listeners are re-registered on every open; the close icon's handler repeats
            // hideSeatDetail's steps.
            findViewById<RelativeLayout>(R.id.rltseatDetail).setOnClickListener(this)
            findViewById<RelativeLayout>(R.id.rltseatDetail).findViewById<View>(com.jm.ysyy.R.id.iv_close)?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    if (rltseatDetail != null) {
                        svgaseatplay.stopAnimation(true)
                        svgaseatplay.setImageDrawable(null)
                        rltseatDetail?.visibility = View.GONE
                    }
                }

            })
            findViewById<TextView>(R.id.buynow).setOnClickListener(this)
            findViewById<TextView>(R.id.buycancel).setOnClickListener(this)
            rltseatDetail?.visibility = View.VISIBLE
        }
    }

    override fun onTryDrive(carInfo: SeatInfo) {
        // The panel is made visible before the effect loads, since playEffectSvga discards its
        // result when the panel is gone.
        showSeatDetail()
        playEffectSvga(carInfo.effect)
        updateSeatDetail(carInfo)
    }

    fun buySeat(seatInfo: SeatInfo?){
        //购买坐骑
        showBuyDialog(seatInfo)
    }

    inner class BuyConfirmListener(private val info: SeatInfo) : DialogManager.DialogCallback {
        @SuppressLint("CheckResult")
        override fun onOk() {
            dialogManager?.showProgressDialog(context)
            // The progress dialog stays up until BuyResultCallback dismisses it.
            SeatRepository.getOrCreate()?.buySeat(info.carId)?.subscribe(BuyResultCallback())
        }

        override fun onCancel() {
            dialogManager?.dismissDialog()
        }

        inner class BuyResultCallback : BiConsumer<BaseResult<SeatInfo>, Throwable> {
            /**
             * Exactly one of result and error is non-null. The progress dialog is dismissed first,
             * so any following dialog or toast replaces it.
             */
            override fun accept(result: BaseResult<SeatInfo>?, error: Throwable?) {
                dialogManager?.dismissDialog()
                if (error != null) {
                    Toast.makeText(this@SeatAndDreeActivity, "购买失败：网络异常！", Toast.LENGTH_SHORT).show()
                } else if (result != null && result.code == 2103) {
                    dialogManager?.showOkCancelDialog("余额不足，请充值", true, RechargeOkListener())
                } else if (result != null && result.code == 6202) {
                    dialogManager?.showOkDialog("该车辆已下架，无法购买！", true, null)
                } else if (result != null && result.isSuccess) {
                    // The tip text follows the item's status at the time of purchase: "续费成功" for a
                    // renewal, "购买成功" otherwise.
                    dialogManager?.showTipDialog(if (info.status == SeatInfo.STATUS_USER_CAN_USE) "续费成功" else "购买成功")

                    if (videoFragment?.getSeatAdapter() != null){
                        onSeatSelected(info)
                    }
                } else if (result != null && !result.isSuccess) {
                    Toast.makeText(this@SeatAndDreeActivity, result.message, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this@SeatAndDreeActivity, "购买失败：未知错误", Toast.LENGTH_SHORT).show()
                }
            }

            inner class RechargeOkListener : DialogManager.ConfirmCallback {
                override fun onOk() {
                    // Opens the recharge screen only when the user confirms the
                    // insufficient-balance prompt.
                    RechargeActivity.start(this@SeatAndDreeActivity)
                }
            }
        }
    }

    private fun updateSeatDetail(carInfo: SeatInfo) {
        // Limited or exclusive labels and off-shelf items hide the buy button and leave the price
        // slot empty but still taking space.
        if (carInfo.labelType == SeatInfo.TAG_TYPE_LIMIT || carInfo.labelType == SeatInfo.TAG_TYPE_EXCLUSIVE
            || carInfo.status == SeatInfo.STATUS_OFF_SHELF) {
            findViewById<TextView>(R.id.buynow).visibility = View.GONE
            findViewById<TextView>(R.id.seatprice).visibility = View.INVISIBLE
        } else {
            findViewById<TextView>(R.id.buynow).visibility = View.VISIBLE
            findViewById<TextView>(R.id.seatprice).visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.seatname).setText(carInfo.name)
        // For any item that is not off shelf, this block makes the buy button visible again, while
        // seatprice keeps the visibility set above.
        if (carInfo.status != SeatInfo.STATUS_OFF_SHELF) {
            findViewById<TextView>(R.id.buynow).visibility = View.VISIBLE
            // A renewal is offered only for usable items with zero or more remaining days; the
            // label then shows renewPrice instead of price.
            if (carInfo.remainingDay >= 0 && carInfo.status == SeatInfo.STATUS_USER_CAN_USE) {
                // 续费
                findViewById<TextView>(R.id.seatprice).setText(
                    resources.getString(R.string.seat_detail_effective_days, carInfo.renewPrice, carInfo.days)
                )
                findViewById<TextView>(R.id.buynow).setText("续费")
            } else {
                findViewById<TextView>(R.id.seatprice).setText(resources.getString(R.string.seat_detail_has_days, carInfo.price, carInfo.days))
                findViewById<TextView>(R.id.buynow).setText("购买")
            }
            // This replaces the activity as the buy button's listener, so later taps open the
            // dialog for this carInfo rather than going through onClick's currentTab checks.
            findViewById<TextView>(R.id.buynow).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    showBuyDialog(carInfo)
                }

            })
        }
    }
}
