/*
 * Shows a full-screen dialog for drawing prizes from a normal or a super magic box, using keys
 * counted in mHasKeyCount. When the view is created it registers on EventBus, fetches box info and
 * prize messages from ChestModelImpl, parses two SVGA animations and subscribes to room events
 * that close the dialog. Every click passes a one-second throttle first. A draw button checks the
 * key count, plays the matching animation when checkbox is checked, then calls openBox, which
 * shows a DrawGiftDialog or an error toast. loadData builds its DialogManager and parsers from
 * mContext, so setHostContext must run before onViewCreated for them to get a context.
 */
package com.bratevo.pipixiong.room.magicbox

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.bratevo.net.NoWarnObserver
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.MagicBoxInfo
import com.bratevo.pipixiong.bean.PrizeMsgInfo
import com.bratevo.pipixiong.bean.room.chest.OpenMagicBoxResult
import com.bratevo.pipixiong.event.EventManager
import com.bratevo.pipixiong.manager.RoomChatManager
import com.bratevo.pipixiong.manager.RoomEvent
import com.bratevo.pipixiong.model.chest.ChestModelImpl
import com.bratevo.pipixiong.mvp.BaseDialogFragment
import com.bratevo.pipixiong.ui.adapter.AutoPollAdapter
import com.bratevo.pipixiong.utils.ErrorToastConsumer
import com.bratevo.pipixiong.widge.ManualRadioGroup
import com.bratevo.utils.ToastUtils
import com.bratevo.utils.dialog.DialogManager
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.fragment_magicbox.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MagicBoxFragment : BaseDialogFragment(), View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Time in milliseconds of the last click that onClick accepted; taps within 1000 ms of it are
     * dropped.
     */
    private var mLastClickTime = 0L

    private var mContext: Context? = null

    /**
     * Key count that checkKeyCount compares against; it changes only through updateRemainKeys.
     */
    private var mHasKeyCount = 0

    /**
     * Position in the cached box's drawList that crystalnum shows; only crystaladd taps move it.
     */
    private var countIndex = 0

    private var mDialogManager: DialogManager? = null

    /**
     * Normal-box animation; mVideoItem stays null until parsing completes, so a draw before that
     * hands a null item to the view.
     */
    private var mParser: SVGAParser? = null
    private var mVideoItem: SVGAVideoEntity? = null

    /**
     * Super-box animation, loaded and used the same way as the normal one.
     */
    private var mFullParser: SVGAParser? = null
    private var mFullVideoItem: SVGAVideoEntity? = null

    /**
     * Same list instance given to AutoPollAdapter; each emission of prize messages clears it and
     * refills it in place.
     */
    private var prizeMsgInfoList: MutableList<PrizeMsgInfo> = mutableListOf<PrizeMsgInfo>()
    // The draw in flight, disposed when the dialog goes, so its result never reaches a gone dialog.
    private var openBoxDisposable: Disposable? = null
    /**
     * Subscription that closes the dialog on type-2 room events; disposed in onDestroy.
     */
    private var roomEventDisposable: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // The title feature is removed here, before inflation, because Android accepts
        // requestWindowFeature only before content is added.
        dialog?.apply {
            this.requestWindowFeature(Window.FEATURE_NO_TITLE)
            window?.setBackgroundDrawableResource(android.R.color.transparent)
        }

        applyBottomDialogStyle()

        // Inflated without a parent, so the root's layout params are dropped; onStart sizes the
        // window to the full screen instead.
        return inflater.inflate(R.layout.fragment_magicbox, null)
    }

    /**
     * Undoes what onViewCreated and loadData set up: the pending draw, the room-event subscription
     * and the EventBus registration.
     */
    override fun onDestroy() {
        super.onDestroy()
        openBoxDisposable?.dispose()
        roomEventDisposable?.dispose()
        EventBus.getDefault().unregister(this)
    }

    override fun onStart() {
        super.onStart()

        dialog?.apply {
            window?.apply {
                // The window fills the screen, so a tap on the dimmed area around the content
                // reaches the root view, which closes the dialog.
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)) // 透明
            }
        }
    }

    /**
     * Ignores the event's own data and re-reads remainKeyNum from the box cached in
     * ChestModelImpl.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTicketUpdate(event: EventManager.UpdateMagicTicket) {
        updateRemainKeys(ChestModelImpl.get().getMagicBox().remainKeyNum)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered here and unregistered in onDestroy. loadData runs before initView, so data
        // requests start before any click listener exists.
        EventBus.getDefault().register(this)
        loadData()
        initView()
    }

    private fun loadData() {
        mDialogManager = DialogManager(mContext)
        mParser = SVGAParser(mContext)
        mFullParser = SVGAParser(mContext)

        val roomEventFilter = RoomEventFilter()

        // Any room event that passes RoomEventFilter (event == 2) closes this dialog, until onDestroy.
        roomEventDisposable = RoomChatManager.get().getEventProcessor().filter(roomEventFilter).subscribe(object : Consumer<RoomEvent?> {
            override fun accept(roomEvent: RoomEvent?) {
                dismiss()
            }
        })


        // Fetch errors are shown as toasts; a result is cached through saveBoxInfo, which also
        // refreshes the key label.
        ChestModelImpl.get().fetchMagicBoxInfo()
                ?.doOnError(ErrorToastConsumer(true))
                ?.subscribe(Consumer<MagicBoxInfo?> { saveBoxInfo(it) })

        // Both animations load asynchronously; on a parse error the video item stays null.
        mParser?.parse("mofang13.svga", object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                setmVideoItem(videoItem)
            }

            override fun onError() {
            }
        })

        mFullParser?.parse("supermagic.svga", object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                setmFullVideoItem(videoItem)
            }

            override fun onError() {
            }
        })

        // The list is cleared first. A null or empty result returns before the adapter is set, so
        // polling starts only when there is at least one message.
        ChestModelImpl.get().prizeMessages?.doOnError(ErrorToastConsumer(true))?.subscribe(Consumer<List<PrizeMsgInfo>?> {
            prizeMsgInfoList.clear();
            if (it.isNullOrEmpty())
                return@Consumer
            prizeMsgInfoList.addAll(it);

            recycleView?.apply {
                layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
                adapter = AutoPollAdapter(prizeMsgInfoList)
                startPolling()
            }
        })


        // The only reaction to a radio tap here is a toast when superBox becomes selected.
        select?.apply {
            setChildRadioButtonClickedListener(ChildRadioListener())
        }

        // The normal box is selected by default; rank, notes, gift, mall, rule and drawBox all
        // read this state.
        normalBox?.isChecked = true

    }

    /**
     * Stops the animation, rewinds it to frame 0 and puts back the static background; called after
     * every draw result, success or failure.
     */
    private fun clearNormalSvga() {
        svgaCarPlay?.apply {
            pauseAnimation()
            stepToFrame(0, false)
            setImageDrawable(null)
            setImageResource(R.drawable.icon_room_magicbg)
        }

    }

    private fun clearSuperSvga() {
        supersvgaCarPlay?.apply {
            pauseAnimation()
            stepToFrame(0, false)
            setImageDrawable(null)
            setImageResource(R.drawable.icon_room_super_magic)
        }

    }

    /**
     * Only onChildChanged acts, and only when the newly chosen button is superBox.
     */
    private class ChildRadioListener : ManualRadioGroup.ChildRadioButtonClickedListener {
        override fun onChildChanged(button: RadioButton?, otherButton: RadioButton?) {
            if (button != null) {
                when (button.id) {
                    R.id.superBox -> {
                        ToastUtils.show("暂未开放")
                    }
                }
            }

        }

        override fun onChildClicked(current: RadioButton?) {

        }

        override fun onChildTappedUnchecked(current: RadioButton?) {

        }
    }

    /**
     * A single handler, onClick, serves every clickable view, so they all share the same
     * one-second throttle.
     */
    private fun initView() {
        root?.setOnClickListener(this)
        rank?.setOnClickListener(this)
        notes?.setOnClickListener(this)
        gift?.setOnClickListener(this)
        rule?.setOnClickListener(this)
        close?.setOnClickListener(this)
        crystaladd?.setOnClickListener(this)
        mall?.setOnClickListener(this)
        allgift?.setOnClickListener(this)
        cntview?.setOnClickListener(this)
        crystaladd?.setOnClickListener(this)

        normalone?.setOnClickListener(this)
        normalten?.setOnClickListener(this)
        normalmore?.setOnClickListener(this)

        supertpone?.setOnClickListener(this)
        superten?.setOnClickListener(this)
        supermore?.setOnClickListener(this)
    }

    /**
     * Sets both radio states explicitly and shows only the panel that belongs to the chosen box.
     */
    override fun onCheckedChanged(radioGroup: RadioGroup?, id: Int) {
        when (id) {
            R.id.normalBox -> {
                normalBox?.isChecked = true
                superBox?.isChecked = false
                normalMagicBox?.visibility = View.VISIBLE
                superMagicBox?.visibility = View.GONE
            }

            R.id.superBox -> {
                normalBox?.isChecked = false
                superBox?.isChecked = true
                normalMagicBox?.visibility = View.GONE
                superMagicBox?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Lets through only room events of type 2.
     */
    private class RoomEventFilter : Predicate<RoomEvent> {

        override fun test(roomEvent: RoomEvent): Boolean {
            return roomEvent.event == 2;
        }

    }

    /**
     * An accepted click at 1000 ms blocks one at 1800 ms and lets one at 2100 ms through. Dropped
     * taps do not move mLastClickTime.
     */
    override fun onClick(view: View?) {

        var curTime = System.currentTimeMillis()
        if (curTime - mLastClickTime < 1000)
            return

        mLastClickTime = System.currentTimeMillis()

        when (view?.id) {
            R.id.close, R.id.root -> {
                dismiss()
            }

            R.id.rank -> {
                val rankFragment = MagicBoxRankFragment()
                // Child dialogs get 0 for the normal box and 1 for the super box, based on
                // normalBox.
                rankFragment.setRankType(if (normalBox.isChecked) 0 else 1)
                rankFragment.hostContext = mContext
                rankFragment.show(childFragmentManager, "MagicBoxRankFragment")

            }

            R.id.notes -> {
                val noteFragment = MagicBoxNotesFragment()
                noteFragment.setRoomId(if (normalBox.isChecked) 0 else 1)
                noteFragment.show(childFragmentManager, "MagicBoxNotesFragment")
            }

            R.id.gift -> {
                var giftFragment = MagicBoxGiftFragment()
                giftFragment.setMagicBoxId(if (normalBox.isChecked) 0 else 1)
                giftFragment.show(childFragmentManager, "MagicBoxGiftFragment")
            }

            R.id.mall -> {
                var mallFragment = MagicBoxMallFragment()
                mallFragment.payType = if (normalBox.isChecked) 0 else 1
                mallFragment.mallContext = mContext
                mallFragment.show(childFragmentManager, "MagicBoxMallFragment")
            }

            R.id.rule -> {
                var ruleFragment = MagicBoxRuleFragment()
                ruleFragment.onBackgroundChanged(if (normalBox.isChecked) 0 else 1)
                ruleFragment.show(childFragmentManager, "MagicBoxRuleFragment")
            }

            R.id.crystaladd -> {

                // Each tap moves countIndex one step through drawList and wraps around. With 3
                // entries, taps show indices 1, 2, 0, 1. The ?: applies to size, so a null
                // drawList compares against 0 and resets the index to 0. A null or empty drawList
                // leaves the text as it is.
                countIndex += 1;

                var num = countIndex >= ChestModelImpl.get().getMagicBox()?.drawList?.size ?: 0
                if (num) {
                    countIndex = 0;
                }
                ChestModelImpl.get().getMagicBox()?.drawList?.getOrNull(countIndex)?.let { crystalnum?.text = it.toString() }

            }

            R.id.allgift -> {
                val bigBigGiftFragment = MagicBoxBigGiftFragment()
                bigBigGiftFragment.setContext(mContext)
                bigBigGiftFragment.show(childFragmentManager, "MagicBoxBigGiftFragment")
            }

            // Both boxes offer 1, 10 and 100 draws; drawBox decides which box is used from
            // normalBox.
            R.id.normalone -> {
                drawBox(1);
            }
            R.id.normalten -> {
                drawBox(10);
            }
            R.id.normalmore -> {
                drawBox(100);
            }
            R.id.supertpone -> {
                drawBox(1);
            }
            R.id.superten -> {
                drawBox(10);
            }
            R.id.supermore -> {
                drawBox(100);
            }
        }

    }

    /**
     * checkKeyCount returns true when the draw must stop. With 5 keys a draw of 10 shows a toast
     * and returns before any animation or request.
     */
    private fun drawBox(drawCount: Int) {
        var hasKeyNum = checkKeyCount(drawCount);
        if (hasKeyNum) {
            return
        }
        // With checkbox checked, the animation of the selected box starts now, and openBox delays
        // the result to match it.
        if (checkbox?.isChecked!!) {
            if (normalBox?.isChecked!!) {
                svgaCarPlay?.apply {
                    setImageResource(0)
                    setVideoItem(mVideoItem)
                    stepToFrame(0, true)

                }
            }
        }
        if (checkbox?.isChecked!!) {
            if (superBox?.isChecked!!) {
                supersvgaCarPlay?.apply {
                    setImageResource(0)
                    setVideoItem(mFullVideoItem)
                    stepToFrame(0, true)

                }
            }
        }

        // The box id follows the same rule as the child dialogs: 0 for the normal box, 1 for the
        // super box.
        openBox(drawCount, true, if (normalBox?.isChecked!!) 0 else 1)
    }

    /**
     * 开启魔盒
     */
    fun openBox(drawCount: Int, clickedByUser: Boolean, magicBoxId: Int) {
        // Uses the same checkbox test as drawBox, so the result waits two seconds only when an
        // animation was started.
        var request = ChestModelImpl.get().openMagicBox(drawCount, clickedByUser, magicBoxId)
        if (checkbox?.isChecked!!) {
            request = request.delay(2L, TimeUnit.SECONDS)
        }

        request?.observeOn(AndroidSchedulers.mainThread())?.subscribe(object : NoWarnObserver<OpenMagicBoxResult>() {
            override fun onSubscribe(d: Disposable) {
                // Kept so onDestroy can cancel the draw and the result never reaches a closed
                // dialog.
                openBoxDisposable = d
            }

            // A null error means success; on either path both animations are reset and any
            // progress dialog is closed.
            override fun accept(result: OpenMagicBoxResult?, error: String?) {
                super.accept(result, error)
                //关闭进度条
                mDialogManager?.dismissDialog()
                if (error == null) {
                    val magicBox = ChestModelImpl.get().getMagicBox()
                    // The key count comes from remainGold: 37.0 becomes 37, and a null result
                    // gives 0. The cached box is updated as well, so onTicketUpdate reads the same
                    // number later.
                    val remainGold = result?.remainGold ?: 0.0
                    magicBox.remainKeyNum = remainGold.toInt()
                    updateRemainKeys(remainGold.toInt())
                    mDialogManager?.dismissDialog()
                    clearNormalSvga();
                    clearSuperSvga();
                    //展示结果
                    if (mContext != null) {
                        result?.prizeItemList?.let {
                            val fragment = DrawGiftDialog().apply {
                                setContext(mContext)
                                setPrizes(it)
                            }
                            fragment.show(childFragmentManager, "DrawGiftDialog")
                        }
                    }
                } else {
                    clearNormalSvga();
                    clearSuperSvga();
                    mDialogManager?.dismissDialog()
                    //展示错误信息
                    ToastUtils.show(error)
                }
            }
        })
    }

    /**
     * 保存数据
     */
    private fun saveBoxInfo(data: MagicBoxInfo?) {
        if (data != null) {
            ChestModelImpl.get().saveMagicBox(data)
        }
        updateRemainKeys(data?.remainKeyNum ?: 0)
    }

    /**
     * The only place that sets mHasKeyCount, keeping the count that checkKeyCount uses and the
     * visible label in step.
     */
    fun updateRemainKeys(count: Int) {
        mHasKeyCount = count
        hascrystalnum?.text = "拥有魔力碎片:" + count.toString()
    }

    /**
     * Returns true to block a draw. With 0 keys it offers the mall in a dialog; with 3 keys a draw
     * of 10 shows a toast; with 10 keys a draw of 10 returns false and goes ahead.
     */
    private fun checkKeyCount(keyCount: Int): Boolean {
        if (mHasKeyCount == 0) {
            mDialogManager?.showOkDialog("亲，魔力碎片为0，\n去购买头饰（赠送魔力碎片）", "去购买", object : DialogManager.ConfirmCallback {
                override fun onOk() {
                    var mallFragment = MagicBoxMallFragment()
                    mallFragment.mallContext = mContext
                    mallFragment.show(childFragmentManager, "MagicBoxMallFragment")
                }
            })
            return true
        } else {
            if (mHasKeyCount < keyCount) {
                ToastUtils.show("当前剩余钥匙数量不够")
                return true
            }
        }
        return false
    }

    fun getHostContext(): Context? = mContext

    fun getDialogManager(): DialogManager? = mDialogManager

    /**
     * Called from the parse callback once the normal-box animation has loaded.
     */
    fun setmVideoItem(mVideoItem: SVGAVideoEntity?) {
        this.mVideoItem = mVideoItem
    }

    /**
     * Must be called before the view is created, because loadData reads mContext when it builds
     * its helpers.
     */
    fun setHostContext(context: Context?) {
        this.mContext = context
    }

    fun setmFullVideoItem(mFullVideoItem: SVGAVideoEntity?) {
        this.mFullVideoItem = mFullVideoItem
    }

    fun getPrizeMsgInfoList(): MutableList<PrizeMsgInfo> {
        return prizeMsgInfoList
    }
}
