/*
 * Runs a dialog-sized box-opening screen that shows the key count, the coin balance, an energy bar
 * with threshold icons, a crit countdown and the prizes won. onCreate subscribes to open results
 * and room events and wires the views, then asks MagicBoxPresenter for activity and key data. The
 * presenter answers through the MagicBoxView methods (setKeyPrice, showEnergyRanges,
 * showCritCountdown, setResidueCount, showGold, enableOpenButton). A tap on the open button either
 * goes through requestOpenBox, which checks keys first, or starts and stops OpenBoxService in auto
 * mode. Its state is shared with that service through the static OpenBoxService.boxRunning and
 * boxFlag.
 */
package com.bratevo.pipixiong.room.treasurebox

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.CycleInterpolator
import android.view.animation.RotateAnimation
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout

import butterknife.ButterKnife

import com.bratevo.common.bus.RxBus
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.chest.DiamondBuyKeyResultInfo
import com.bratevo.pipixiong.bean.room.chest.KeyInfo
import com.bratevo.pipixiong.bean.room.chest.OpenMagicBoxResult
import com.bratevo.pipixiong.bean.room.chest.PrizeInfo
import com.bratevo.pipixiong.manager.RoomChatManager
import com.bratevo.pipixiong.manager.RoomEvent
import com.bratevo.pipixiong.model.Recharge.RechargeModel
import com.bratevo.pipixiong.mvp.XActivity
import com.bratevo.pipixiong.room.treasurebox.presenter.MagicBoxPresenter
import com.bratevo.pipixiong.room.treasurebox.view.MagicBoxView
import com.bratevo.pipixiong.room.treasurebox.widget.GoldBoxCountDownProgressBar
import com.bratevo.pipixiong.room.treasurebox.widget.CenterProgressListener
import com.bratevo.pipixiong.service.OpenBoxService
import com.bratevo.utils.CollectionUtils
import com.bratevo.utils.ToastUtils
import com.netease.nim.uikit.common.util.sys.ScreenUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.Flowable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.Collections
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * 金富宝箱
 *
 */
class TreasureBoxGoldActivity : XActivity<MagicBoxPresenter>(), MagicBoxView {

    /**
     * Launches the screen from any Context with no extras.
     */
    companion object {
        @JvmStatic
        fun start(context: Context) {
            android.content.Intent(context, TreasureBoxGoldActivity::class.java).run {
                context.startActivity(this)
            }
        }
    }

    /**
     * 开箱服务
     */
    private lateinit var openBoxIntent: android.content.Intent
    /**
     * 金币个数
     */
    private var goldCount = 0.0
    /**
     * 钥匙个数
     */
    private var keyCount = 0

    /**
     * 普通箱子打开动画
     */
    private var openBoxDrawable: AnimationDrawable? = null

    /**
     * 暴击箱子打开动画
     */
    private var openCritBoxDrawable: AnimationDrawable? = null

    /**
     * 是否暴击
     */
    private var critTrrigered = false

    /**
     * 暴击倒计时订阅
     */
    private var disposable: Disposable? = null

    /**
     * 暴击时长
     */
    private var critDuration = 0L

    /**
     * 时间流逝
     */
    private var elapsed = 0L

    /**
     * 提示框
     */
    private var toast: Toast? = null
    /**幸运值*/
    private var luckValue = 0
    /**
     * 抖动
     */
    private var animation: Animation? = null
    /**
     * 钥匙单价
     */
    private var keyPrice = 20
    /**
     * 能量条上的宝箱图标
     */
    private var centerBars = mutableListOf<ImageView>()

    /**
     * Both subscriptions are bound to the lifecycle, so they end with the activity. For open
     * results, doOnNext runs before the one-second delay, so the box animation starts about a
     * second before the balance, prize cover and key count change on the main thread.
     */
    @SuppressLint("CheckResult")
    private fun subscribeEvents() {
        //订阅开箱抽奖结果
        RxBus.get().toObservable(OpenMagicBoxResult::class.java)
            .compose(bindToLifecycle())
            .doOnNext(Consumer<OpenMagicBoxResult> { result ->
                if (result == null) return@Consumer
                // The incoming prize list alone decides whether the crit box animates. The delayed
                // part below updates the numbers.
                onPrizesReceived(result.prizeItemList)
            })
            .delay(1L, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<OpenMagicBoxResult> { result ->
                if (result == null) return@Consumer
                // 显示金币数量
                showGold(result.spendGold)
                showPrizeCover(result.prizeItemList)
                setResidueCount(result.remainKeyNum)
                // An empty key count only resets the open button image to the auto image. It does
                // not stop OpenBoxService.
                if (result.remainKeyNum == 0) {
                    findViewById<ImageView>(R.id.ivOpen)?.setImageResource(R.drawable.auto_open_box)
                }
            })

        //获取房间事件
        RoomChatManager.get()
            .eventProcessor
            .compose(bindToLifecycle())
            .subscribe(Consumer<RoomEvent> { roomEvent ->
                when (roomEvent.event) {
                    /**关闭房间页面*/
                    2 -> finish()
                    /**金币变化*/
                    55 -> {
                        // A null walletInfo leaves the balance unchanged. Otherwise setCoinCount
                        // also writes it to the wallet cache.
                        val walletInfo = roomEvent.walletInfo
                        walletInfo?.let {
                            setCoinCount(walletInfo.goldNum)
                        }
                    }

                    // Reloads activity data. The presenter can answer with showEnergyRanges, which
                    // rebuilds the energy bar icons.
                    60 -> {
                        presenter?.loadBoxActivity()
                    }

                    // Only the countdown text is hidden. The timer held in disposable keeps
                    // ticking until its own end check.
                    61 -> {
                        hideCritCountdown()
                    }
                    // Handled the same way as 61.
                    62 -> {
                        hideCritCountdown()
                    }
                    else -> {
                    }
                }
            })
    }

    /**
     * Must run after setContentView, since it looks views up directly. The intent built here is
     * reused for every startService and stopService call.
     */
    private fun initData() {
        openBoxIntent = android.content.Intent(this, OpenBoxService::class.java)
        // The boxFlag line keeps a false flag only while the service is running. With boxRunning
        // false the flag is forced to true, so the checkbox below starts unchecked.
        openBoxIntent.action = 1.toString()
        //是否在后台自动开箱，如果在自动开箱的情况下，不显示动画
        OpenBoxService.boxFlag = !OpenBoxService.boxRunning || OpenBoxService.boxFlag

        //不在显示动画
        findViewById<CheckBox>(R.id.cbNotShow).isChecked = !OpenBoxService.boxFlag
        // The listener is attached after isChecked is set, so the initial assignment does not
        // write back into OpenBoxService.boxFlag.
        findViewById<CheckBox>(R.id.cbNotShow).setOnCheckedChangeListener(NotShowCheckedListener)
        //选择自动点击
        findViewById<RadioButton>(R.id.rbAuto).isChecked = OpenBoxService.boxRunning
        //选择开箱次数
        findViewById<RadioGroup>(R.id.rgCount)
            .setOnCheckedChangeListener { _, checkedId ->
                if (checkedId != R.id.rbAuto && OpenBoxService.boxRunning) {
                    // Choosing any count other than auto while the service runs stops it and
                    // resets the button image.
                    stopService(openBoxIntent)
                    findViewById<ImageView>(R.id.ivOpen)?.setImageResource(R.drawable.auto_open_box)
                }
            }
        //抖动动画
        animation = RotateAnimation(
            0f,
            +20f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
        // CycleInterpolator(4f) over 1000 ms swings the view four times between 0 and 20 degrees
        // and ends back at 0. This one Animation instance is also shared by the threshold icons
        // built in showEnergyRanges.
        animation?.interpolator = CycleInterpolator(4f)
        animation?.repeatCount = 0
        animation?.duration = 1000
        //能量条结束的暴击图标抖动
        findViewById<ImageView>(R.id.ivEnd).animation = animation
    }

    /**
     * 开箱动作
     */
    private fun onOpenButtonClick() {
        // Resets both boxes to their closed images first, so a frame left over from the last
        // opening does not linger until the next result.
        findViewById<ImageView>(R.id.ivBox)?.setImageResource(R.drawable.box_close)
        findViewById<ImageView>(R.id.ivBoxCrit)?.setImageResource(R.drawable.egg_crit_1)
        // The checked radio button picks the open count: 1, 10 or 100. If no button is checked, or
        // the id matches none of them, nothing happens.
        val checkId = findViewById<RadioGroup>(R.id.rgCount)?.checkedRadioButtonId
        when (checkId) {
            R.id.rb_open_once -> requestOpenBox(1)
            R.id.rb_open_ten -> requestOpenBox(10)
            R.id.rb_open_hundred -> requestOpenBox(100)

            // Auto mode toggles the service based on boxRunning. Before starting, it only checks
            // for zero keys, not for a particular count.
            R.id.rbAuto -> {
                if (OpenBoxService.boxRunning) {
                    stopService(openBoxIntent)
                    findViewById<ImageView>(R.id.ivOpen)?.setImageResource(R.drawable.auto_open_box)
                } else {
                    // 判断钥匙
                    if (keyCount == 0) {
                        ToastUtils.show("请先购买钥匙")
                        return
                    }

                    startService(openBoxIntent)
                    findViewById<ImageView>(R.id.ivOpen)?.setImageResource(R.drawable.stop_open_box)
                }
            }
        }
    }

    /**
     * Every listed view routes its taps to this activity's onClick.
     */
    private fun bindClickListeners() {
        findViewById<ImageView>(R.id.ibClose).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivOpen).setOnClickListener(this)
        findViewById<ImageView>(R.id.stvRecord).setOnClickListener(this)
        findViewById<ImageView>(R.id.stvHelp).setOnClickListener(this)
        findViewById<ImageView>(R.id.stvJackpot).setOnClickListener(this)
        findViewById<ImageView>(R.id.stvBuy).setOnClickListener(this)
        findViewById<ImageView>(R.id.stvRecharge).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivQuestion).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivTitle).setOnClickListener(this)
    }

    /**
     * After a purchase, the dialog's result updates keys and coins. Diamond purchases are ignored
     * here.
     */
    private fun showBuyKeyDialog() {
        BuyKeyDialog(this, keyPrice)
            .apply {
                setCallback(object : KeyPurchaseListener {
                    override fun onKeyBought(result: KeyInfo) {
                        // When the returned gold equals the shown balance, the cost is deducted
                        // locally instead. With goldCount 500.75, keyCount 2, result.keyNum 7 and
                        // keyPrice 20, this gives 500.75 - 5*20 = 400.75, which toInt truncates to
                        // 400.
                        var goldNum = result.goldNum
                        if (goldNum.toDouble() == goldCount) {
                            // This uses the old keyCount, so it must run before setResidueCount
                            // below overwrites it. Otherwise the key difference would be zero.
                            goldNum = (goldCount - (result.keyNum - keyCount) * keyPrice).toInt()
                        }
                        setResidueCount(result.keyNum)
                        setCoinCount(goldNum.toDouble())
                    }

                    override fun onDiamondKeyBought(result: DiamondBuyKeyResultInfo) {
                    }
                })
            }
            .showSafely()
    }

    /**
     * One Toast instance is reused across taps, while its custom view is inflated afresh each
     * time. It shows at the top centre, 200 px down.
     */
    private fun showLuckToast() {
        if (toast == null) {
            toast = Toast(this)
        }
        toast?.duration = Toast.LENGTH_LONG
        toast?.setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, 200)

        val builder = SpannableStringBuilder()
        // luckValue is 0 until showEnergyRanges has stored one. The number is coloured separately
        // from the surrounding text.
        val value = SpannableString(luckValue.toString())
        value.setSpan(
            ForegroundColorSpan(Color.parseColor("#FFC909")),
            0,
            value.length,
            SPAN_EXCLUSIVE_EXCLUSIVE
        )
        builder.append("开箱越多，幸运值越高。当前幸运值").append(value).append("天后清零。")

        val view = LayoutInflater.from(context)
            .inflate(R.layout.view_treasure_box_toast, null, false)
        view.findViewById<TextView>(R.id.tv_toast).text = builder
        toast?.view = view
        toast?.show()
    }

    //************************************** 重写方法块 开始 **************************************//

    override fun onClick(v: View) {
        // The base class's handling runs before the id dispatch below.
        super.onClick(v)
        when (v.id) {
            R.id.ibClose -> finish()
            R.id.ivOpen -> onOpenButtonClick()
            // The record screen receives the root view's current height and width.
            R.id.stvRecord -> BoxPrizeRecordActivity.start(
                this,
                findViewById<ConstraintLayout>(R.id.rootView).height,
                findViewById<ConstraintLayout>(R.id.rootView).width
            )
            R.id.stvHelp -> BoxHelpActivity.start(
                this,
                findViewById<ConstraintLayout>(R.id.rootView).height
            )
            // The prize screen receives the root height and a fixed 1.
            R.id.stvJackpot -> BoxPrizeActivity.start(
                this,
                findViewById<ConstraintLayout>(R.id.rootView).height,
                1
            )
            R.id.stvBuy -> showBuyKeyDialog()
            R.id.stvRecharge -> {
                // Recharge only shows a toast.
                ToastUtils.show("去充值")
            }
            // The question icon and the title both open the luck toast.
            R.id.ivQuestion, R.id.ivTitle -> {
                showLuckToast()
            }
        }
    }

    /**
     * requestWindowFeature must come before any content is set, and the fullscreen flags are
     * applied before super.onCreate. The window is then sized to the dialog width with wrapped
     * height.
     */
    override fun onCreate(p0: Bundle?) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        super.onCreate(p0)
        window.setLayout(ScreenUtil.getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT)
        // The layout is set here explicitly, which is why getContentLayoutId returns 0.
        setContentView(R.layout.activity_treasure_box_gold)
        ButterKnife.bind(this)
        // The presenter is attached before the loads at the end, because its callbacks touch views
        // that must already exist.
        presenter?.attachView(this)
        //订阅事件
        subscribeEvents()
        //隐藏暴击倒计时
        hideCritCountdown()
        //禁止开箱点击
        findViewById<ImageView>(R.id.ivOpen).isEnabled = false
        //初始化抖动动画等
        initData()
        // The open button stays disabled from the line above until the presenter calls
        // enableOpenButton.
        bindClickListeners()

        //加载活动信息
        presenter?.loadBoxActivity()
        //请求获取钥匙信息
        presenter?.loadKeyInfo()
    }

    override fun blackStatusBar(): Boolean = false

    override fun initArguments(p0: Bundle?) {}

    /**
     * Pending open and close runnables are removed, so they cannot fire after destruction. The
     * crit countdown timer is disposed as well.
     */
    override fun onDestroy() {
        super.onDestroy()
        findViewById<PrizeCover>(R.id.randomLayout)?.stopDrawing()
        findViewById<ImageView>(R.id.ivBox)?.removeCallbacks(boxOpenRunnable)
        findViewById<ImageView>(R.id.ivBox)?.removeCallbacks(boxCloseRunnable)
        findViewById<ImageView>(R.id.ivBoxCrit)?.removeCallbacks(critOpenRunnable)
        findViewById<ImageView>(R.id.ivBoxCrit)?.removeCallbacks(critCloseRunnable)
        disposable?.dispose()
    }

    override fun onPause() {
        super.onPause()
        // Prize drawing pauses with the activity and restarts in onResume.
        findViewById<PrizeCover>(R.id.randomLayout)?.stopDrawing()
    }

    override fun onResume() {
        super.onResume()
        // The balance is refreshed on return. The open button image is synced with boxRunning,
        // since the service may have changed state while the screen was hidden.
        presenter?.refreshGold()
        findViewById<ImageView>(R.id.ivOpen)?.setImageResource(
            if (OpenBoxService.boxRunning) R.drawable.stop_open_box else R.drawable.auto_open_box
        )
        findViewById<PrizeCover>(R.id.randomLayout).startDrawing()
    }

    /**
     * The content view is set in onCreate instead.
     */
    override fun getContentLayoutId(): Int = 0

    //************************************** 重写方法块 结束 **************************************//

    override fun createPresenter(): MagicBoxPresenter {
        return MagicBoxPresenter()
    }

    /**
     * 箱子关闭动画
     */
    private val boxCloseRunnable = Runnable {
        // Posted 3000 ms after each result by onPrizesReceived.
        findViewById<ImageView>(R.id.ivBox)?.setImageResource(R.drawable.box_close)
    }

    /**
     * 暴击关闭动画
     */
    private val critCloseRunnable = Runnable {
        // Clearing the flag matters, because onPrizesReceived only ever sets it to true. The next
        // batch of results decides the crit again.
        critTrrigered = false
        findViewById<ImageView>(R.id.ivBoxCrit)?.setImageResource(R.drawable.egg_crit_1)
    }

    /**
     * 箱子打开动画
     */
    private val boxOpenRunnable = Runnable {
        // The drawable is loaded once and reused. On later runs it is stopped first so start()
        // replays from the first frame, because AnimationDrawable.start does nothing while already
        // running.
        if (openBoxDrawable == null) {
            openBoxDrawable = resources.getDrawable(R.drawable.anim_glod_box) as AnimationDrawable
        } else {
            openBoxDrawable?.stop()
        }
        findViewById<ImageView>(R.id.ivBox)?.setImageDrawable(openBoxDrawable)
        openBoxDrawable?.start()
    }

    /**
     * 暴击打开动画
     */
    private val critOpenRunnable = Runnable {
        // Uses the same load-once, stop-then-start pattern as boxOpenRunnable, for the crit box.
        if (openCritBoxDrawable == null) {
            openCritBoxDrawable =
                resources.getDrawable(R.drawable.anim_glod_box_anim) as AnimationDrawable
        } else {
            openCritBoxDrawable?.stop()
        }
        findViewById<ImageView>(R.id.ivBoxCrit)?.setImageDrawable(openCritBoxDrawable)
        openCritBoxDrawable?.start()
    }

    /**
     * 设置钥匙单价
     */
    override fun setKeyPrice(keyPrice: Int) {
        // The price feeds the buy dialog and the local deduction in showBuyKeyDialog. It stays at
        // 20 until the presenter sets it.
        this.keyPrice = keyPrice
    }

    /**
     * 设置金币数量并且同步到缓存中
     */
    private fun setCoinCount(count: Double) {
        // Unlike showGold, this also writes the balance into the RechargeModel wallet cache.
        this.goldCount = count
        // Shown with two decimals in the default locale.
        findViewById<TextView>(R.id.tvCoinCount).text =
            String.format(Locale.getDefault(), "%.2f", count)
        // If RechargeModel or its walletInfo is null, the cache is left unchanged.
        RechargeModel.get()?.walletInfo?.goldNum = count
    }

    /**
     * 根据进度切换能量条上宝箱图标的开合状态
     */
    private fun updateBoxProgress(progress: Float) {
        // Each icon's tag holds its threshold as a Float, set in showEnergyRanges. Icons at or
        // below progress open. With thresholds 100 and 300 and progress 350, both open; at 250
        // only the 100 icon opens.
        centerBars.forEach {
            if (it != null) {
                if (it.tag as Float <= progress) it.post(CenterBarOpenRunnable(it))
                else it.post(CenterBarCloseRunnable(it))
                it.postInvalidate()
            }
        }
        // The end icon opens only when progress exactly equals maxProgress. Any lower value,
        // however close, shows it closed.
        if (progress == findViewById<GoldBoxCountDownProgressBar>(R.id.progressBarEnergy)?.maxProgress) {
            findViewById<ImageView>(R.id.ivEnd)?.post {
                findViewById<ImageView>(R.id.ivEnd)
                    ?.setImageResource(R.drawable.ic_treasure_box_diamond_bar_box_end_open)
            }
        } else {
            findViewById<ImageView>(R.id.ivEnd)?.post {
                findViewById<ImageView>(R.id.ivEnd)
                    ?.setImageResource(R.drawable.ic_treasure_box_diamond_bar_box_end)
            }
        }
        findViewById<ImageView>(R.id.ivEnd)?.postInvalidate()
    }

    /**
     * Any prize with a crit sets the crit flag. The energy flag currently changes nothing.
     */
    override fun onPrizesReceived(prizes: List<PrizeInfo>) {
        prizes.forEach { prizeInfo ->
            if (prizeInfo.isTriggerCrit) {
                critTrrigered = true
            }
            if (prizeInfo.isTriggerEnergy) {
            }
        }

        // Pending runnables are removed first, so a new result restarts the timeline instead of
        // stacking it. A result at 0 ms opens at 100 ms and closes at 3000 ms. A second result at
        // 2000 ms cancels those and opens at 2100 ms, closing at 5000 ms.
        findViewById<ImageView>(R.id.ivBox)?.removeCallbacks(boxCloseRunnable)
        findViewById<ImageView>(R.id.ivBox)?.removeCallbacks(boxOpenRunnable)
        findViewById<ImageView>(R.id.ivBoxCrit)?.removeCallbacks(critCloseRunnable)
        findViewById<ImageView>(R.id.ivBoxCrit)?.removeCallbacks(critOpenRunnable)

        findViewById<ImageView>(R.id.ivBox)?.postDelayed(boxOpenRunnable, 100)
        if (critTrrigered) findViewById<ImageView>(R.id.ivBoxCrit)?.postDelayed(
            critOpenRunnable,
            100
        )
        findViewById<ImageView>(R.id.ivBox)?.postDelayed(boxCloseRunnable, 3000)
        // The crit close is posted even without a crit, so the crit image and flag are reset
        // anyway.
        findViewById<ImageView>(R.id.ivBoxCrit)?.postDelayed(critCloseRunnable, 3000)
    }

    /**
     * 开箱能量回复与密点图标显示
     */
    override fun showEnergyRanges(currentEnergy: Int, luckValue: Int, progressList: MutableList<Int>) {
        // The tracked list is cleared here; the containers are emptied and centerBars is rebuilt
        // from the new thresholds below.
        centerBars.clear()
        // Kept for the luck toast.
        this.luckValue = luckValue
        // An empty list falls back to a single threshold of 10000. The sort then orders the list
        // ascending in place, which also reorders the caller's list, so the last element is the
        // maximum.
        val list: MutableList<Int> =
            if (CollectionUtils.isEmpty(progressList)) ArrayList<Int>().apply { add(10000) }
            else progressList
        Collections.sort(list)
        val max = list[list.size - 1]
        //总能量
        findViewById<TextView>(R.id.tvEnergyMaxNum).text = max.toString()
        findViewById<GoldBoxCountDownProgressBar>(R.id.progressBarEnergy)?.initProgress(
            max,
            currentEnergy,
            true
        )

        // Runs as a posted task so the bar's width is read after layout. A width of 0 would place
        // every icon at the same negative offset.
        findViewById<GoldBoxCountDownProgressBar>(R.id.progressBarEnergy)?.post {
            findViewById<FrameLayout>(R.id.layoutBoxContainer)?.removeAllViews()
            findViewById<FrameLayout>(R.id.layoutValueContainer)?.removeAllViews()
            for (i in list.indices)
            {
                val progress = list.get(i).toFloat()
                // p is the threshold's share of the maximum. The margin centres a 15 dp icon on
                // that point. For a 600 px bar, thresholds 2000, 5000 and 10000, and 15 dp equal
                // to 45 px, the 5000 icon gets 300 - 22 = 278.
                val p = progress / max
                val m = ((findViewById<GoldBoxCountDownProgressBar>(R.id.progressBarEnergy)?.width
                    ?: 0) * p).toInt() - ScreenUtil.dip2px(15f) / 2
                // The last threshold, the maximum, gets neither an icon nor a label, because ivEnd
                // stands for it.
                if (i != list.size - 1) {
                    val imageview = ImageView(baseContext)
                    // The initial open state comes from the bar's current progress. Later changes
                    // come from updateBoxProgress.
                    if (progress <= (findViewById<GoldBoxCountDownProgressBar>(R.id.progressBarEnergy)?.durProgress
                            ?: 0f)
                    ) {
                        imageview.setImageResource(R.drawable.ic_treasure_box_diamond_bar_box_center_open)
                    } else {
                        imageview.setImageResource(R.drawable.ic_treasure_box_diamond_bar_box_center)
                    }
                    // Must be a Float, because updateBoxProgress casts the tag to Float.
                    imageview.tag = progress
                    val lp = FrameLayout.LayoutParams(
                        ScreenUtil.dip2px(15f),
                        ScreenUtil.dip2px(13f)
                    )
                    lp.leftMargin = m
                    findViewById<FrameLayout>(R.id.layoutBoxContainer).addView(imageview, lp)
                    // centerBars only tracks the icons, not the number labels.
                    centerBars.add(imageview)

                    //密点能量数字
                    val tvNum = TextView(baseContext)
                    tvNum.text = list.get(i).toString()
                    tvNum.setTextColor(Color.parseColor("#FEC046"))
                    tvNum.textSize = 10f
                    tvNum.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    val lpNum = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                    )
                    lpNum.leftMargin = m
                    findViewById<FrameLayout>(R.id.layoutValueContainer).addView(tvNum, lpNum)
                }
            }

            // Every icon gets the single animation object created in initData.
            val childCount = findViewById<FrameLayout>(R.id.layoutBoxContainer)?.childCount ?: 0
            for (i in 0 until childCount) {
                if (findViewById<FrameLayout>(R.id.layoutBoxContainer)?.getChildAt(i) != null) {
                    findViewById<FrameLayout>(R.id.layoutBoxContainer)?.getChildAt(i)
                        ?.setAnimation(animation)
                }
            }
        }

        // Each call replaces the earlier listener. Only onProgress acts, keeping the icons in step
        // with the bar.
        findViewById<GoldBoxCountDownProgressBar>(R.id.progressBarEnergy)
            ?.setProgressListener(object : CenterProgressListener {
                override fun onProgress(progress: Float) {
                    updateBoxProgress(progress)
                }

                override fun onProgressStart(progress: Float) {

                }

                override fun onProgressEnd(progress: Float) {
                }

                override fun onProgressPause(progress: Float) {
                }
            })

    }

    /**
     * 隐藏暴击时间
     */
    override fun hideCritCountdown() {
        // INVISIBLE keeps the text's layout space, so the views around it do not shift.
        findViewById<TextView>(R.id.tvCritCountDown).visibility = View.INVISIBLE
    }

    /**
     * 显示暴击时间
     * @param totalDuration 总时间
     * @param durEnergy 能量条已过时间
     * @param durCrit 暴击时间
     */
    override fun showCritCountdown(
        totalDuration: Long,
        durEnergy: Long,
        durCrit: Long
    ) {
        // The countdown shows critDuration minus elapsed, starting from durEnergy. durCrit only
        // decides whether a timer starts.
        findViewById<TextView>(R.id.tvCritCountDown).visibility = View.VISIBLE

        critDuration = totalDuration
        elapsed = durEnergy
        //暴击时间倒计时开始
        startCritCountdown(durCrit)
    }

    /**
     * 暴击时间倒计时
     */
    private fun startCritCountdown(duration: Long) {
        // A non-positive duration only disposes any running timer and leaves the text as it is.
        if (duration > 0) {
            // Disposing the previous timer first keeps only one countdown ticking.
            disposable?.dispose()
            disposable = Flowable
                .interval(0L, 1L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(Consumer<Long> {
                    // interval ticks at 0 s first, so the first shown value is already one second
                    // down. With totalDuration 300 and durEnergy 120, elapsed becomes 121 and left
                    // 179, shown as 2分59秒.
                    elapsed += 1
                    //show crit time count down
                    findViewById<TextView>(R.id.tvCritCountDown)?.post {
                        val left = critDuration - elapsed
                        val min = (left / 60).toInt()
                        val sec = (left % 60).toInt()
                        val builder = SpannableStringBuilder()

                        val minStr = String.format(Locale.getDefault(), "%d分%d秒", min, sec)
                        val minSpan = SpannableString(minStr)
                        minSpan.setSpan(
                            ForegroundColorSpan(Color.parseColor("#FFC909")),
                            0,
                            minSpan.length,
                            SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        builder.append("暴击倒计时：").append(minSpan)
                        findViewById<TextView>(R.id.tvCritCountDown)?.text = builder
                    }
                    //倒计时结束
                    if (elapsed >= critDuration) {
                        hideCritCountdown()
                        disposable?.dispose()
                    }
                }).doOnComplete(Action {
                    disposable?.dispose()
                }).subscribe()
        } else {
            disposable?.dispose()
        }
    }

    /**
     * 钥匙不足
     */
    private fun showKeyDeficiency(deficiency: Int, opCount: Int) {
        // After keys are bought, the dialog updates the key and coin counts and retries the same
        // count through requestOpenBox. That re-checks the keys, so the dialog can appear again if
        // keys are still short.
        KeyDeficiencyDialog(this, deficiency)
            .apply {
                setListener(object : KeyPurchaseListener {
                    override fun onKeyBought(result: KeyInfo) {
                        //设置钥匙剩余数量
                        setResidueCount(result.keyNum)
                        //设置金币数量
                        setCoinCount(result.goldNum.toDouble())
                        //发起开箱请求
                        requestOpenBox(opCount)
                    }

                    override fun onDiamondKeyBought(result: DiamondBuyKeyResultInfo) {
                    }
                })
            }
            .showSafely()
    }

    /**
     * 设置钥匙数量
     */
    override fun setResidueCount(count: Int) {
        // keyCount is what ensureKeysAvailable and auto mode check.
        keyCount = count
        findViewById<TextView>(R.id.tvResidueCount).text = count.toString()
    }

    /**
     * 显示金币数量
     */
    override fun showGold(gold: Double) {
        // Unlike setCoinCount, this leaves the wallet cache unchanged.
        goldCount = gold
        findViewById<TextView>(R.id.tvCoinCount)?.let {
            it.text = String.format(Locale.getDefault(), "%.2f", gold)
        }
    }

    /**
     * 显示中奖的奖项
     */
    override fun showPrizeCover(prizes: List<PrizeInfo>) {
        findViewById<PrizeCover>(R.id.randomLayout)?.addPrizes(prizes)
    }

    override fun updateEnergy(energy: Int) {
        // Adds the energy delta to the bar's current progress instead of setting an absolute
        // value.
        findViewById<GoldBoxCountDownProgressBar>(R.id.progressBarEnergy).setDurProgress(
            findViewById<GoldBoxCountDownProgressBar>(R.id.progressBarEnergy).durProgress + energy,
            true
        )
    }

    override fun enableOpenButton() {
        // Enables the open button that onCreate disabled.
        findViewById<ImageView>(R.id.ivOpen)?.isEnabled = true
    }

    /**
     * Returns true when a dialog was shown and the open must not go ahead. Zero keys always shows
     * the buy dialog. With 3 keys and opType 10, the shortage dialog asks for 7 keys.
     */
    private fun ensureKeysAvailable(opType: Int): Boolean {
        when {
            keyCount == 0 -> {
                showBuyKeyDialog()
                return true
            }
            keyCount < opType -> {
                showKeyDeficiency(opType - keyCount, opType)
                return true
            }
            else -> return false
        }
    }

    private fun requestOpenBox(opType: Int) {
        if (ensureKeysAvailable(opType)) return
        // The second argument is true when the "not show" box is unchecked.
        presenter?.openBox(
            opType,
            !findViewById<CheckBox>(R.id.cbNotShow).isChecked
        )
    }


    /**
     * A fresh instance is posted by updateBoxProgress each time. It holds only the icon view.
     */
    private class CenterBarCloseRunnable(val view: ImageView) : Runnable {
        override fun run() {
            view?.setImageResource(R.drawable.ic_treasure_box_diamond_bar_box_center)
        }
    }

    /**
     * The counterpart of CenterBarCloseRunnable, setting the open image.
     */
    private class CenterBarOpenRunnable(val view: ImageView) : Runnable {
        override fun run() {
            view?.setImageResource(R.drawable.ic_treasure_box_diamond_bar_box_center_open)
        }
    }

    /**
     * 不再显示开箱动画
     */
    private object NotShowCheckedListener : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(p0: CompoundButton?, isChecked: Boolean) {
            // Writes the inverse of the box state to the static boxFlag, the same relation
            // initData uses when it sets the box.
            OpenBoxService.boxFlag = !isChecked
        }
    }
}
