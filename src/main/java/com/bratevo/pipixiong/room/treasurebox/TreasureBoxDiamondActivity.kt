/*
 * Runs the diamond treasure box screen, a dialog-sized activity where the user spends keys to open
 * boxes, either a fixed count at a time through DiamondBoxPresenter or continuously through
 * OpenBoxDiamondService. Open results arrive on RxBus as OpenBoxDiamondResult: the box and crit
 * animations start at once, and prizes, spent gold and remaining keys are shown one second later.
 * The presenter calls back through BoxView to set key price, key count, gold, energy thresholds
 * and the crit countdown, and these fields are shared with the buy-key dialogs. onCreate attaches
 * the presenter and wires subscriptions and views before it asks the presenter to load anything,
 * so every callback finds a ready view.
 */
package com.bratevo.pipixiong.room.treasurebox

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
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
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import butterknife.ButterKnife

import com.bratevo.common.bus.RxBus
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.chest.DiamondBuyKeyResultInfo
import com.bratevo.pipixiong.bean.room.chest.KeyInfo
import com.bratevo.pipixiong.bean.room.chest.OpenBoxDiamondResult
import com.bratevo.pipixiong.bean.room.chest.PrizeInfo
import com.bratevo.pipixiong.manager.RoomChatManager
import com.bratevo.pipixiong.model.Recharge.RechargeModel
import com.bratevo.pipixiong.mvp.XActivity
import com.bratevo.pipixiong.room.treasurebox.presenter.DiamondBoxPresenter
import com.bratevo.pipixiong.room.treasurebox.view.BoxView
import com.bratevo.pipixiong.room.treasurebox.widget.CenterProgressListener
import com.bratevo.pipixiong.service.OpenBoxDiamondService
import com.bratevo.utils.CollectionUtils
import com.bratevo.utils.ToastUtils
import com.netease.nim.uikit.common.util.sys.ScreenUtil

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_treasure_box_diamond.*

import java.util.ArrayList
import java.util.Collections
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * 钻石宝箱
 */
class TreasureBoxDiamondActivity : XActivity<DiamondBoxPresenter>(), BoxView {
    /**
     * Set by initEnergyRanges and shown only inside the luck toast.
     */
    private var luckValue: Int = 0

    /**
     * Starts at 200 until the presenter calls setKeyPrice. The buy dialog gets this price, and the
     * local gold deduction after a purchase uses it.
     */
    private var keyPrice = 200
    /**
     * Local key count. Zero sends every open attempt to the buy dialog, and a count below the
     * requested number opens the deficiency dialog instead.
     */
    private var keyNum = 0
    /**
     * Set to true when any prize in a batch has the crit flag. Only resetCritTask clears it, so it
     * stays true until that reset runs.
     */
    private var critTriggered = false
    /**
     * Last balance shown on screen. showBuyKeyDialog compares the purchase result against it to
     * decide whether to deduct locally.
     */
    private var goldNum = 0.0
    private var countDownDisposable: Disposable? = null
    /**
     * Seconds already counted for the crit countdown. The remaining time is critDuration minus
     * this value.
     */
    private var critElapsed = 0L
    private var critDuration = 0L
    private var toast: Toast? = null
    /**
     * Holds the milestone icons and labels added at runtime, so the next initEnergyRanges call can
     * remove them before adding new ones.
     */
    private val energyBoxViews: MutableList<ImageView> = ArrayList()
    private val energyValueViews: MutableList<TextView> = ArrayList()
    /**
     * Built in initData, which runs before the click listeners are bound. Both startService and
     * stopService reuse this one intent.
     */
    private var serviceIntent: Intent? = null
    /**
     * Both AnimationDrawables are loaded on first use and reused for later batches.
     */
    private var boxAnimation: AnimationDrawable? = null
    private var critBoxAnimation: AnimationDrawable? = null
    /**
     * One shared instance is assigned to ivEnd and to every milestone icon, so they all use the
     * same swing timing.
     */
    private var rotateAnimation: Animation? = null

    override fun blackStatusBar(): Boolean {
        return false
    }

    override fun initArguments(bundle: Bundle?) {}

    /**
     * onCreate sets the layout itself with setContentView.
     */
    override fun getContentLayoutId(): Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        // Android requires window features to be requested before content is added, so this and
        // the fullscreen flag come before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        super.onCreate(savedInstanceState)
        // The width comes from ScreenUtil.getDialogWidth and the height wraps the content, so the
        // activity appears as a dialog-sized window.
        window.setLayout(ScreenUtil.getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT)
        setContentView(R.layout.activity_treasure_box_diamond)
        ButterKnife.bind(this)
        // The presenter is attached and the RxBus and chat subscriptions exist before
        // loadBoxActivity and loadKeyInfo run, so early results reach this view.
        presenter?.attachView(this)
        subscribeEvents()
        initViews()
        initData()
        bindClickListeners()
        presenter?.loadBoxActivity()
        presenter?.loadKeyInfo()
    }

    @SuppressLint("CheckResult")
    private fun subscribeEvents() {
        // bindToLifecycle ends this subscription with the activity. The animations start in
        // doOnNext as soon as a result arrives, and the delayed subscriber shows gold, prizes and
        // keys on the main thread one second later.
        RxBus.getDefault()
            .toObservable(OpenBoxDiamondResult::class.java)
            .compose(bindToLifecycle())
            .doOnNext { openBoxDiamondResult ->
                openBoxDiamondResult?.let { playPrizeAnimations(it.prizeItemList) }
            }
            .delay(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { openBoxDiamondResult ->
                openBoxDiamondResult?.let {
                    showGoldNum(it.spendGold)
                    showPrizeResults(it.prizeItemList)
                    setKeyNum(it.remainKeyNum)
                    // When the last key is spent, the button goes back to the open image instead
                    // of the stop image.
                    if (it.remainKeyNum == 0) {
                        ivOpenBox.setImageResource(R.drawable.ic_treasure_box_diamond_open_box)
                    }
                }
            }

        // Reacts to event codes from RoomChatManager: 2 closes the screen, 55 updates gold only if
        // wallet info is present, 60 reloads box activity data, and 61 or 62 hide the crit
        // countdown. Other codes are ignored.
        RoomChatManager.get().eventProcessor
            .compose(bindToLifecycle())
            .subscribe { event ->
                when (event.event) {
                    2 -> finish()
                    55 -> {
                        val walletInfo = event.walletInfo
                        if (walletInfo != null) {
                            refreshGold(walletInfo.goldNum)
                        }
                    }
                    60 -> presenter?.loadBoxActivity()
                    61, 62 -> hideCritCountDown()
                }
            }
    }

    private fun initData() {
        serviceIntent = Intent(this, OpenBoxDiamondService::class.java)
        serviceIntent?.action = 2.toString()
        // The flag becomes true whenever the service is not running, and keeps its value while the
        // service runs. For example, running=false gives flag=true, so cbNotShow starts unchecked.
        // The auto radio button mirrors whether the service is running.
        OpenBoxDiamondService.diamondFlag =
            !OpenBoxDiamondService.diamondRunning || OpenBoxDiamondService.diamondFlag
        cbNotShow.isChecked = !OpenBoxDiamondService.diamondFlag
        rbAuto.isChecked = OpenBoxDiamondService.diamondRunning
    }

    override fun initViews() {
        // The countdown stays hidden until showCritCountDown, and the open button stays disabled
        // until the presenter calls enableOpenButton.
        hideCritCountDown()
        ivOpenBox.isEnabled = false
        // Rotates up to 20 degrees around the view's center. With CycleInterpolator(4) over 1000
        // ms, it swings back and forth in four 250 ms cycles.
        rotateAnimation = RotateAnimation(
            0f,
            20f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
        rotateAnimation?.interpolator = CycleInterpolator(4.0f) //表示晃动4次
        rotateAnimation?.repeatCount = 0
        rotateAnimation?.duration = 1000
        ivEnd.animation = rotateAnimation
    }

    private fun onOpenClicked() {
        // Both box images go back to their first frame before any opening starts.
        ivBox.setImageResource(R.drawable.ic_treasure_box_diamond_box_1)
        ivBoxCrit.setImageResource(R.drawable.egg_crit_1)
        when (rgCount.checkedRadioButtonId) {
            com.jm.ysyy.R.id.rbAuto -> {
                // In auto mode the button toggles the service: it stops a running service, and it
                // starts one only when at least one key is held.
                if (OpenBoxDiamondService.diamondRunning) {
                    stopService(serviceIntent)
                    ivOpenBox.setImageResource(R.drawable.ic_treasure_box_diamond_open_box)
                } else {
                    if (keyNum == 0) {
                        ToastUtils.show("请先购买钥匙")
                        return
                    }
                    startService(serviceIntent)
                    ivOpenBox.setImageResource(R.drawable.ic_treasure_box_diamond_stop_box)
                }
            }
            R.id.rb_open_once -> openBoxes(1)
            R.id.rb_open_ten -> openBoxes(10)
            R.id.rb_open_hundred -> openBoxes(100)
            else -> {
            }
        }
    }

    /**
     * Returns true when a dialog was shown instead, and the caller must then stop. For example,
     * keyNum=0 always gives the buy dialog, while keyNum=3 and keyNeed=10 give the deficiency
     * dialog with 7 missing for an open of 10.
     */
    private fun tryOpenWithKeys(keyNeed: Int): Boolean {
        if (keyNum == 0) {
            showBuyKeyDialog()
            return true
        }
        if (keyNum < keyNeed) {
            showKeyDeficiencyDialog(keyNeed - keyNum, keyNeed)
            return true
        }
        return false
    }

    private fun openBoxes(keyNeed: Int) {
        if (tryOpenWithKeys(keyNeed)) return
        // The second argument is the inverse of the cbNotShow checkbox.
        presenter?.openBox(keyNeed, !cbNotShow.isChecked)
    }

    private fun bindClickListeners() {
        ivQuestion.setOnClickListener(this)
        ivTitle.setOnClickListener(this)
        ivClose.setOnClickListener(this)
        ivBoxRecord.setOnClickListener(this)
        ivBoxJackpot.setOnClickListener(this)
        ivBoxHelp.setOnClickListener(this)
        ivOpenBox.setOnClickListener(this)
        tvKeyBuy.setOnClickListener(this)
        tvCoinRecharge.setOnClickListener(this)
        cbNotShow.setOnCheckedChangeListener { _, isChecked ->
            OpenBoxDiamondService.diamondFlag = !isChecked
        }
        // Choosing any option other than auto stops a running auto-open service and restores the
        // open image.
        rgCount.setOnCheckedChangeListener { group, checkedId ->
            if (checkedId != com.jm.ysyy.R.id.rbAuto) {
                if (OpenBoxDiamondService.diamondRunning) {
                    stopService(serviceIntent)
                    ivOpenBox.setImageResource(R.drawable.ic_treasure_box_diamond_open_box)
                }
            }
        }
    }

    override fun setKeyPrice(keyPirce: Int) {
        this.keyPrice = keyPirce
    }

    /**
     * The dialog is rebuilt on each call with the current keyPrice.
     */
    private fun showBuyKeyDialog() {
        val buyKeyDialog = BuyKeyDialog(this, keyPrice, 2)
        buyKeyDialog.setCallback(object : KeyPurchaseListener {
            override fun onDiamondKeyBought(keyResultInfo: DiamondBuyKeyResultInfo) {
                var remainGold = keyResultInfo.goldNum
                // If the returned gold equals the local balance, the cost is deducted here. For
                // example, goldNum=1000, keyNum=2, returned keyNum=5 and keyPrice=200 give 1000 -
                // 3*200 = 400. setKeyNum runs after this step because the difference needs the old
                // keyNum.
                if (remainGold.toDouble() == goldNum) {
                    // 钻石数未变化时，按钥匙单价在本地扣除
                    remainGold =
                        (goldNum - ((keyResultInfo.keyNum - keyNum) * keyPrice).toDouble()).toInt()
                }
                setKeyNum(keyResultInfo.keyNum)
                refreshGold(remainGold.toDouble())
            }

            override fun onKeyBought(keyInfo: KeyInfo) {}
        })
        buyKeyDialog.showSafely()
    }

    /**
     * The Toast object is created once and reused. Each call sets a long duration, a position 200
     * px from the top center, and a new view whose text has luckValue highlighted in color.
     */
    private fun showLuckToast() {
        if (toast == null) {
            toast = Toast(this)
        }
        toast?.duration = Toast.LENGTH_LONG
        toast?.setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, 200)
        val sb = SpannableStringBuilder()
        val str = SpannableString(luckValue.toString())
        str.setSpan(
            ForegroundColorSpan(Color.parseColor("#FFC909")),
            0,
            str.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        sb.append("开箱越多，幸运值越高。当前幸运值")
            .append(str)
            .append("天后清零。")
        val toastView = LayoutInflater.from(activity).inflate(R.layout.view_treasure_box_toast, null, false)
        val textView = toastView.findViewById<TextView>(R.id.tv_toast)
        textView.text = sb
        toast?.view = toastView
        toast?.show()
    }

    override fun onResume() {
        super.onResume()
        // Gold is fetched again on every resume. The button image is set from the service state,
        // because auto-opening may have stopped while the screen was in the background.
        presenter?.refreshGold()
        ivOpenBox.setImageResource(
            if (OpenBoxDiamondService.diamondRunning) R.drawable.ic_treasure_box_diamond_stop_box else R.drawable.ic_treasure_box_diamond_open_box
        )
        // The prize area draws only while the activity is resumed, and onPause and onDestroy stop
        // it.
        randomLayout.startDrawing()
    }

    override fun onPause() {
        super.onPause()
        randomLayout.stopDrawing()
    }

    override fun initEnergyRanges(currentEnergy: Int, luckValue: Int, energyRanges: MutableList<Int>) {
        // Milestone views from an earlier call are removed first, so calling this again does not
        // stack icons.
        for (view in energyBoxViews) {
            layoutBoxContainer.removeView(view)
        }
        for (view in energyValueViews) {
            layoutValueContainer.removeView(view)
        }
        energyValueViews.clear()
        energyBoxViews.clear()
        this.luckValue = luckValue
        var energyRangeList = energyRanges
        // An empty list falls back to a single threshold of 10000, which then is both the maximum
        // and the end box, so no milestone icons are drawn.
        if (CollectionUtils.isEmpty(energyRangeList)) {
            energyRangeList = ArrayList()
            energyRangeList.add(10000)
        }
        // Sorts the caller's list in place in ascending order, so the last entry is the bar's
        // maximum.
        Collections.sort(energyRangeList)
        val maxEnergy = energyRangeList[energyRangeList.size - 1]
        tvEnergyMaxNum.text = maxEnergy.toString()
        progressBarEnergy.initProgress(maxEnergy, currentEnergy, true)
        energyRangeList.let {
            // Posted so that the progress bar has been measured and its width is known. Every
            // threshold except the last gets an icon and a label, because ivEnd stands for the
            // last one. For example, sorted ranges [1000, 3000, 5000] put icons at 20% and 60% of
            // the width.
            progressBarEnergy.post(object : Runnable {
                override fun run() {
                    val size = it.size
                    for (i in 0 until size) {
                        val range = it[i]
                        val a = range.toFloat()
                        val b = maxEnergy.toFloat()
                        val percent = a / b
                        // The icon is centered on its threshold by subtracting half of its 15 dp
                        // width. For example, a 500 px bar at 1000/5000 gives 100 px minus that
                        // half width.
                        val marginStart =
                            (progressBarEnergy.width * percent).toInt() - ScreenUtil.dip2px(15f) / 2
                        if (i != it.size - 1) {
                            val ivBox = ImageView(baseContext)
                            // Thresholds already reached by the current progress start with the
                            // open icon.
                            if (range.toFloat() <= progressBarEnergy.durProgress) {
                                ivBox.setImageResource(R.drawable.ic_treasure_box_diamond_bar_box_center_open)
                            } else {
                                ivBox.setImageResource(R.drawable.ic_treasure_box_diamond_bar_box_center)
                            }
                            // Stores the threshold as a Float, which updateEnergyBoxes reads back
                            // to compare with progress.
                            ivBox.tag = range.toFloat()
                            val params = FrameLayout.LayoutParams(
                                ScreenUtil.dip2px(15f),
                                ScreenUtil.dip2px(13f)
                            )
                            params.leftMargin = marginStart
                            layoutBoxContainer.addView(ivBox, params)
                            energyBoxViews.add(ivBox)

                            // 显示能量值
                            val tvValue = TextView(baseContext)
                            tvValue.text = it[i].toString()
                            tvValue.setTextColor(Color.parseColor("#FEC046"))
                            tvValue.textSize = 10f
                            tvValue.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                            val valueParams = FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.WRAP_CONTENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT
                            )
                            valueParams.leftMargin = marginStart
                            layoutValueContainer.addView(tvValue, valueParams)
                            energyValueViews.add(tvValue)
                        }
                    }
                    // Assigns the shared swing animation to every child of layoutBoxContainer.
                    for (i in 0 until layoutBoxContainer.childCount) {
                        if (layoutBoxContainer.getChildAt(i) != null) {
                            val vChild = layoutBoxContainer.getChildAt(i)
                            vChild.animation = rotateAnimation
                        }
                    }
                }
            })
        }
        // Each progress step of the bar updates the milestone and end icons.
        progressBarEnergy.setProgressListener(object : CenterProgressListener {
            override fun onProgressStart(i: Float) {}
            override fun onProgress(progress: Float) {
                updateEnergyBoxes(progress)
            }

            override fun onProgressEnd(i: Float) {}
            override fun onProgressPause(i: Float) {}
        })
    }

    /**
     * Each icon whose stored threshold is at or below progress shows the open image, and the
     * others show the closed image. The image changes are posted to each view's queue.
     */
    private fun updateEnergyBoxes(progress: Float) {
        val size = energyBoxViews.size
        for (i in 0 until size) {
            val ivBox = energyBoxViews[i]
            if (ivBox != null) {
                var range = ivBox.tag as Float
                if (range <= progress) {
                    ivBox.post(object : Runnable {
                        override fun run() {
                            ivBox.setImageResource(R.drawable.ic_treasure_box_diamond_bar_box_center_open)
                        }
                    })
                } else {
                    ivBox.post(object : Runnable {
                        override fun run() {
                            ivBox.setImageResource(R.drawable.ic_treasure_box_diamond_bar_box_center)
                        }
                    })
                }
                ivBox.postInvalidate()
            }
        }
        // The end box opens only when progress exactly equals the bar's maximum.
        if (progress == progressBarEnergy.maxProgress) {
            ivEnd.post(object : Runnable {
                override fun run() {
                    ivEnd.setImageResource(R.drawable.ic_treasure_box_diamond_bar_box_end_open)
                }
            })
        } else {
            ivEnd.post(object : Runnable {
                override fun run() {
                    ivEnd.setImageResource(R.drawable.ic_treasure_box_diamond_bar_box_end)
                }
            })
        }
        ivEnd.postInvalidate()
    }

    override fun setKeyNum(keyNum: Int) {
        this.keyNum = keyNum
        tvKeyNum.text = keyNum.toString()
    }

    override fun showGoldNum(goldNum: Double) {
        this.goldNum = goldNum
        // Shows two decimals in the device's default locale, for example 1234.5 as 1234.50.
        tvCoinNum.text = String.format(Locale.getDefault(), "%.2f", goldNum)
    }

    override fun showPrizeResults(results: MutableList<PrizeInfo>) {
        randomLayout.addPrizes(results)
    }

    override fun addEnergy(energy: Int) {
        // Adds to the bar's current value, and the progress listener then updates the icons.
        progressBarEnergy.setDurProgress(progressBarEnergy.durProgress + energy, true)
    }

    override fun playPrizeAnimations(results: MutableList<PrizeInfo>) {
        // Only sets critTriggered. A batch without any crit prize does not clear it.
        for (i in results.indices) {
            val prizeInfo = results[i]
            if (prizeInfo.isTriggerCrit) {
                critTriggered = true
            }
            prizeInfo.isTriggerEnergy
        }
        // Pending tasks from a previous batch are cancelled, so a new batch restarts the timeline:
        // the animations start after 100 ms and both boxes reset after 3000 ms.
        ivBox.removeCallbacks(resetBoxTask)
        ivBox.removeCallbacks(startBoxAnimTask)
        ivBoxCrit.removeCallbacks(resetCritTask)
        ivBoxCrit.removeCallbacks(startCritAnimTask)
        ivBox.postDelayed(startBoxAnimTask, 100)
        if (critTriggered) {
            // The crit animation plays only when critTriggered is set, but its reset is always
            // scheduled.
            ivBoxCrit.postDelayed(startCritAnimTask, 100)
        }
        ivBox.postDelayed(resetBoxTask, 3000)
        ivBoxCrit.postDelayed(resetCritTask, 3000)
    }

    override fun enableOpenButton() {
        ivOpenBox.isEnabled = true
    }

    /**
     * countDown is the total number of seconds and critTheDiff is the number already elapsed. The
     * threshold only decides whether a timer starts.
     */
    override fun showCritCountDown(countDown: Long, critTheDiff: Long, countDownThreshold: Long) {
        tvCritCountDown.visibility = View.VISIBLE
        critDuration = countDown
        critElapsed = critTheDiff
        startCritCountDown(countDownThreshold)
    }

    override fun hideCritCountDown() {
        tvCritCountDown.visibility = View.INVISIBLE
    }

    override fun createPresenter(): DiamondBoxPresenter {
        return DiamondBoxPresenter()
    }

    private fun startCritCountDown(countDownThreshold: Long) {
        // Any running timer is disposed first, so repeated calls never run two countdowns.
        countDownDisposable?.dispose()
        if (countDownThreshold > 0) {
            // Ticks once right away and then every second. Each tick counts a second before
            // computing the remaining time. For example, duration 125 and elapsed 0 give elapsed 1
            // and a remaining 124, shown as 2分4秒.
            countDownDisposable = Flowable
                .interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    critElapsed++
                    tvCritCountDown.post(object : Runnable {
                        override fun run() {
                            val remain = critDuration - critElapsed
                            val min = (remain / 60).toInt()
                            val sec = (remain % 60).toInt()
                            val sb = SpannableStringBuilder()
                            val minStr = SpannableString(String.format(Locale.getDefault(), "%d分%d秒", min, sec))
                            minStr.setSpan(
                                ForegroundColorSpan(
                                    Color.parseColor("#FFC909")
                                ),
                                0,
                                minStr.length,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            sb.append("暴击倒计时：").append(minStr)
                            tvCritCountDown.text = sb
                        }
                    })
                    // Once the elapsed seconds reach the duration, the label is hidden and the
                    // timer is disposed.
                    if (critElapsed >= critDuration) {
                        hideCritCountDown()
                        countDownDisposable?.dispose()
                    }
                }
                .doOnComplete { countDownDisposable?.dispose() }
                .subscribe()
        } else {
            countDownDisposable?.dispose()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops drawing, cancels the four pending box tasks so they do not run after destroy, and
        // disposes the countdown.
        randomLayout.stopDrawing()

        ivBox.removeCallbacks(startBoxAnimTask)
        ivBox.removeCallbacks(resetBoxTask)

        ivBoxCrit.removeCallbacks(startCritAnimTask)
        ivBoxCrit.removeCallbacks(resetCritTask)

        countDownDisposable?.dispose()
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            // The record, jackpot and help screens receive layoutContent's measured height for
            // sizing, and the record screen also receives its width. The recharge button only
            // shows a toast.
            com.jm.ysyy.R.id.ivQuestion, com.jm.ysyy.R.id.ivTitle -> showLuckToast()
            com.jm.ysyy.R.id.ivClose -> finish()
            com.jm.ysyy.R.id.ivBoxRecord -> BoxPrizeRecordActivity.start(
                this,
                layoutContent.height,
                layoutContent.width
            )
            com.jm.ysyy.R.id.ivBoxJackpot -> BoxPrizeActivity.start(
                this@TreasureBoxDiamondActivity,
                layoutContent.height,
                2
            )
            com.jm.ysyy.R.id.ivBoxHelp -> BoxHelpActivity.start(this, layoutContent.height)
            com.jm.ysyy.R.id.ivOpenBox -> onOpenClicked()
            com.jm.ysyy.R.id.tvKeyBuy -> showBuyKeyDialog()
            com.jm.ysyy.R.id.tvCoinRecharge -> ToastUtils.show("去充值")
        }
    }

    /**
     * Unlike showGoldNum, this also writes the balance into RechargeModel's wallet info.
     */
    private fun refreshGold(goldNum: Double) {
        this.goldNum = goldNum
        tvCoinNum.text = String.format(Locale.getDefault(), "%.2f", goldNum)
        // The safe calls skip this write when the model or its walletInfo is null.
        RechargeModel.get()?.walletInfo?.goldNum = goldNum
    }

    private fun showKeyDeficiencyDialog(keyDiff: Int, openBoxNum: Int) {
        // After a purchase, the key count and gold are updated and openBoxes is retried with the
        // original count. The retry goes through tryOpenWithKeys again, so if keys are still
        // short, the dialog appears again.
        val kd = KeyDeficiencyDialog(this, keyDiff, 2)
        kd.setListener(object : KeyPurchaseListener {
            override fun onDiamondKeyBought(keyResultInfo: DiamondBuyKeyResultInfo) {
                setKeyNum(keyResultInfo.keyNum)
                refreshGold(keyResultInfo.goldNum.toDouble())
                openBoxes(openBoxNum)
            }

            override fun onKeyBought(keyInfo: KeyInfo) {}
        })
        kd.showSafely()
    }

    /**
     * Loads the drawable once. On later runs it is stopped first, because AnimationDrawable.start
     * has no effect while the animation is running, so each batch restarts from the first frame.
     */
    private val startBoxAnimTask: Runnable = object : Runnable {
        override fun run() {
            if (boxAnimation == null) {
                boxAnimation =
                    resources.getDrawable(R.drawable.anim_treasure_box_diamond) as AnimationDrawable
            } else {
                boxAnimation?.stop()
            }
            ivBox.setImageDrawable(boxAnimation)
            boxAnimation?.start()
        }
    }
    private val startCritAnimTask: Runnable = object : Runnable {
        override fun run() {
            if (critBoxAnimation == null) {
                critBoxAnimation =
                    resources.getDrawable(R.drawable.anim_glod_box_anim) as AnimationDrawable
            } else {
                critBoxAnimation?.stop()
            }
            ivBoxCrit.setImageDrawable(critBoxAnimation)
            critBoxAnimation?.start()
        }
    }
    private val resetBoxTask: Runnable = object : Runnable {
        override fun run() {
            ivBox.setImageResource(R.drawable.ic_treasure_box_diamond_box_1)
        }
    }
    /**
     * Besides restoring the first crit frame, this is the only place critTriggered is cleared.
     */
    private val resetCritTask: Runnable = object : Runnable {
        override fun run() {
            critTriggered = false
            ivBoxCrit.setImageResource(R.drawable.egg_crit_1)
        }
    }

    companion object {
        @JvmStatic
        fun launch(context: Context) {
            // Starts the screen with a plain intent, because initArguments reads nothing.
            context.startActivity(Intent(context, TreasureBoxDiamondActivity::class.java))
        }
    }
}
