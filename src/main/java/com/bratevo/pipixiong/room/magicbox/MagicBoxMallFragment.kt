/*
 * Shows a full-screen dialog for buying magic-box keys for a number of days with wallet gold.
 * onViewCreated first loads the magic box info from ChestModelImpl and fills the headwear and day
 * options, then binds the click handlers. Those handlers read the shared dayCount, magicBoxInfo
 * and dialogManager fields, so loading must come first. Each preset button or the custom-amount
 * dialog sets dayCount and rewrites the commit label as price times days. The commit handler
 * checks the cached wallet balance, requests the keys, adds the returned key count to the cached
 * magic box and posts events. The gold label follows RechargeModel, and a room event subscription
 * dismisses the dialog.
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
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bratevo.net.NoWarnObserver
import com.bratevo.net.utils.ImageLoadUtils
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.MagicBoxInfo
import com.bratevo.pipixiong.bean.room.chest.KeyInfo
import com.bratevo.pipixiong.event.EventManager
import com.bratevo.pipixiong.event.pay.UpdateWalletInfoEvent
import com.bratevo.pipixiong.manager.RoomChatManager
import com.bratevo.pipixiong.me.RechargeActivity
import com.bratevo.pipixiong.model.AuthModel
import com.bratevo.pipixiong.model.Recharge.RechargeModel
import com.bratevo.pipixiong.model.chest.ChestModelImpl
import com.bratevo.pipixiong.mvp.BaseDialogFragment
import com.bratevo.pipixiong.utils.NobleHelper
import com.bratevo.pipixiong.utils.setPreventClickListener
import com.bratevo.pipixiong.widge.TextImageView
import com.bratevo.pipixiong.widge.dialog.AnyGoldDialog
import com.bratevo.utils.ToastUtils
import com.bratevo.utils.dialog.DialogManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MagicBoxMallFragment : BaseDialogFragment() {

    /**
     * Assigned from outside this class; it is used to start RechargeActivity, build DialogManager
     * instances and load images, and while it is null the recharge buttons do nothing.
     */
    var mallContext: Context? = null
    /**
     * Days currently selected. The option handlers set it, and the commit handler multiplies it by
     * the pack price and sends it with the key request; zero blocks the purchase.
     */
    var dayCount = 0
    /**
     * Passed unchanged as the third argument of getKeyInfo; nothing in this class changes it from
     * 0.
     */
    var payType = 0
    /**
     * Taken from ChestModelImpl in loadMagicBoxData. Only the first entry of packList supplies
     * price, id and artwork, and dayList supplies the three preset day counts.
     */
    var magicBoxInfo: MagicBoxInfo? = null
        private set
    /**
     * Created in loadMagicBoxData and used for the loading indicator and the low-balance prompt;
     * before that, the ?. calls skip those dialogs.
     */
    var dialogManager: DialogManager? = null
        private set
    /**
     * Room event subscription that dismisses this dialog; it is disposed before resubscribing and
     * in onDestroyView so it does not outlive the view.
     */
    private var roomEventDisposable: Disposable? = null

    /**
     * Fetches wallet info for the current user and writes the gold to the label when it arrives,
     * truncated by toInt (12.9 shows as 12). Because it goes through view?., the update is skipped
     * if the view is gone by then.
     */
    private fun refreshWalletGold() {
        val model = RechargeModel.getInstance()
        if (model == null) {
            return
        }
        model.fetchWalletInfo(AuthModel.get().uid)
            ?.subscribe { info ->
                view?.findViewById<TextView>(R.id.goldnum)?.text =
                    info?.goldNum?.toInt().toString()
            }
    }

    /**
     * Shows the cached wallet gold without a network call and leaves the label unchanged when
     * nothing is cached; it uses requireView, so the view must exist.
     */
    private fun showGoldNum() {
        RechargeModel.getInstance()?.walletInfo?.goldNum?.toInt()?.let {
            requireView().findViewById<TextView>(R.id.goldnum).text = it.toString()
        }
    }

    /**
     * Default selection, also used by the keynum50 handler: selects dayList index 1, highlights
     * keynum50, resets the other buttons and rewrites both labels. Example: sellingPrice 30 and
     * dayList [1, 7, 30] give dayCount 7 and a commit label of 210 gold. It also resets the custom
     * button text to the default, replacing any number typed earlier.
     */
    private fun refreshPriceViews() {
        dayCount = magicBoxInfo?.dayList?.get(1) ?: 0
        requireView().findViewById<TextView>(R.id.keynum50)
            .setBackgroundResource(R.drawable.shape_70e7e5_7dp)
        requireView().findViewById<TextView>(R.id.keynum100)
            .setBackgroundResource(R.drawable.shape_magicbox_keynum)
        requireView().findViewById<TextView>(R.id.keynumone)
            .setBackgroundResource(R.drawable.shape_magicbox_keynum)
        requireView().findViewById<TextView>(R.id.keynumany)
            .setBackgroundResource(R.drawable.shape_magicbox_keynum)
        val price = magicBoxInfo?.packList?.get(0)?.sellingPrice ?: 0
        requireView().findViewById<TextView>(R.id.commit).text = "确定购买（金币${price * dayCount}）"
        requireView().findViewById<TextView>(R.id.crystaldsc).text = "爱的魔力碎片*$dayCount"
        requireView().findViewById<TextView>(R.id.keynumany).text = "其他"
    }

    /**
     * Wires every click handler; they all read fields set by loadMagicBoxData, which must run
     * first. Ends by fetching fresh wallet gold.
     */
    private fun bindClickListeners() {
        // Taps on the full-screen root dismiss the dialog. The content view gets a no-op listener
        // so that taps inside it are consumed there and do not reach the root.
        requireView().findViewById<ConstraintLayout>(R.id.root).setOnClickListener { dismiss() }
        requireView().findViewById<ConstraintLayout>(R.id.cntview).setOnClickListener(NoOpClickListener)
        requireView().findViewById<TextImageView>(R.id.torecharge).setOnClickListener {
            mallContext?.let {
                RechargeActivity.start(it)
            }
        }
        // Third preset, dayList index 2. getOrNull makes a two-entry list give dayCount 0, which
        // the commit handler treats as no selection; the highlight and label steps match
        // refreshPriceViews.
        requireView().findViewById<TextView>(R.id.keynum100).setOnClickListener {
            dayCount = magicBoxInfo?.dayList?.getOrNull(2) ?: 0
            requireView().findViewById<TextView>(R.id.keynum100)
                .setBackgroundResource(R.drawable.shape_70e7e5_7dp)
            requireView().findViewById<TextView>(R.id.keynumany)
                .setBackgroundResource(R.drawable.shape_magicbox_keynum)
            requireView().findViewById<TextView>(R.id.keynum50)
                .setBackgroundResource(R.drawable.shape_magicbox_keynum)
            requireView().findViewById<TextView>(R.id.keynumone)
                .setBackgroundResource(R.drawable.shape_magicbox_keynum)
            val price = magicBoxInfo?.packList?.get(0)?.sellingPrice ?: 0
            requireView().findViewById<TextView>(R.id.commit).text =
                "确定购买（金币${price * dayCount}）"
            requireView().findViewById<TextView>(R.id.crystaldsc).text = "爱的魔力碎片*$dayCount"
            requireView().findViewById<TextView>(R.id.keynumany).text = "其他"
        }
        // Middle preset reuses the default-selection routine.
        requireView().findViewById<TextView>(R.id.keynum50).setOnClickListener {
            refreshPriceViews()
        }
        // First preset, dayList index 0, with the same highlight and label steps as the other
        // presets.
        requireView().findViewById<TextView>(R.id.keynumone).setOnClickListener {
            dayCount = magicBoxInfo?.dayList?.get(0) ?: 0
            requireView().findViewById<TextView>(R.id.keynumone)
                .setBackgroundResource(R.drawable.shape_70e7e5_7dp)
            requireView().findViewById<TextView>(R.id.keynum100)
                .setBackgroundResource(R.drawable.shape_magicbox_keynum)
            requireView().findViewById<TextView>(R.id.keynum50)
                .setBackgroundResource(R.drawable.shape_magicbox_keynum)
            requireView().findViewById<TextView>(R.id.keynumany)
                .setBackgroundResource(R.drawable.shape_magicbox_keynum)
            val price = magicBoxInfo?.packList?.get(0)?.sellingPrice ?: 0
            requireView().findViewById<TextView>(R.id.commit).text =
                "确定购买（金币${price * dayCount}）"
            requireView().findViewById<TextView>(R.id.crystaldsc).text = "爱的魔力碎片*$dayCount"
            requireView().findViewById<TextView>(R.id.keynumany).text = "其他"
        }
        // Custom amount: this button is highlighted at once, but dayCount and the labels change
        // only when the user confirms a number in AnyGoldDialog.
        requireView().findViewById<TextView>(R.id.keynumany).setOnClickListener {
            requireView().findViewById<TextView>(R.id.keynumone)
                .setBackgroundResource(R.drawable.shape_magicbox_keynum)
            requireView().findViewById<TextView>(R.id.keynum100)
                .setBackgroundResource(R.drawable.shape_magicbox_keynum)
            requireView().findViewById<TextView>(R.id.keynum50)
                .setBackgroundResource(R.drawable.shape_magicbox_keynum)
            requireView().findViewById<TextView>(R.id.keynumany)
                .setBackgroundResource(R.drawable.shape_70e7e5_7dp)
            // The price is read when the button is tapped and captured by the confirm callback
            // below.
            val price = magicBoxInfo?.packList?.get(0)?.sellingPrice ?: 0
            AnyGoldDialog().apply {
                state = AnyGoldDialog.typeOne
                bindContext(mallContext)
                title = "购买天数"
                hint = "请输入购买天数"
                setListener(object : AnyGoldDialog.ConfirmListener {
                    override fun onConfirm(number: String) {
                        // Text that is not a number or does not fit in an Int makes toInt throw.
                        // The toast is then shown and dayCount keeps its previous value, while the
                        // labels below are still rewritten.
                        runCatching {
                            dayCount = number.toInt()
                        }.onFailure { ToastUtils.show("单次购买数额太大") }
                        this@MagicBoxMallFragment.requireView().findViewById<TextView>(R.id.commit).text =
                            "确定购买（金币${price * dayCount}）"
                        this@MagicBoxMallFragment.requireView().findViewById<TextView>(R.id.keynum100)
                            .setBackgroundResource(R.drawable.shape_magicbox_keynum)
                        this@MagicBoxMallFragment.requireView().findViewById<TextView>(R.id.keynumany)
                            .setBackgroundResource(R.drawable.shape_70e7e5_7dp)
                        this@MagicBoxMallFragment.requireView().findViewById<TextView>(R.id.keynum50)
                            .setBackgroundResource(R.drawable.shape_magicbox_keynum)
                        this@MagicBoxMallFragment.requireView().findViewById<TextView>(R.id.keynumone)
                            .setBackgroundResource(R.drawable.shape_magicbox_keynum)
                        this@MagicBoxMallFragment.requireView().findViewById<TextView>(R.id.crystaldsc).text =
                            "爱的魔力碎片*$dayCount"
                        // The button shows the raw text the user typed, not a formatted day count.
                        this@MagicBoxMallFragment.requireView().findViewById<TextView>(R.id.keynumany).text = number
                    }
                })
            }.show(childFragmentManager, "MagicBoxRankFragment")
        }
        // Purchase: returns when no days are selected. If no wallet info is cached, it starts a
        // no-cache query and returns, so a second tap is needed. Otherwise it compares the cost
        // with the balance before requesting keys.
        requireView().findViewById<TextView>(R.id.commit).setPreventClickListener {
            if (dayCount == 0) {
                return@setPreventClickListener
            }
            val price = (magicBoxInfo?.packList?.get(0)?.sellingPrice ?: 0).toFloat()
            if (RechargeModel.getInstance()?.walletInfo == null) {
                RechargeModel.getInstance()?.queryWalletInfo(AuthModel.get().uid, "no-cache")
                    ?.subscribe()
                return@setPreventClickListener
            }
            val ownGold: Double = RechargeModel.getInstance()?.walletInfo?.goldNum ?: 0.0
            // Example: price 30 and dayCount 7 cost 210.0, so a balance of 200.0 opens the
            // low-balance prompt and nothing is bought.
            if (dayCount * price > ownGold) {
                dialogManager?.showConfirm("亲，您的余额不足", "去充值", object : DialogManager.DialogCallback {

                    override fun onOk() {
                        mallContext?.let {
                            RechargeActivity.start(it)
                        }
                    }
                })
                return@setPreventClickListener
            }
            // The loading dialog is dismissed in the callback on both success and failure.
            dialogManager?.show(mallContext, "")
            // Requests keys for the first pack's id with the chosen days and payType. The result
            // is delayed one second and delivered on the main thread, because the callback touches
            // views and dialogs.
            ChestModelImpl.get().getKeyInfo(
                magicBoxInfo?.packList?.get(0)?.id ?: 0,
                dayCount,
                payType
            )
                ?.delay(1, TimeUnit.SECONDS)
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : NoWarnObserver<KeyInfo?>() {
                    override fun accept(keyInfo: KeyInfo?, errorMsg: String?) {
                        super.accept(keyInfo, errorMsg)
                        // On success, the cached magic box key count grows by keyNum, an
                        // UpdateMagicTicket event is posted, wallet gold is re-fetched and the
                        // received keys are reported. A null keyInfo shows errorMsg instead.
                        if (keyInfo != null) {
                            val magicBox = ChestModelImpl.get().getMagicBox()
                            magicBox.remainKeyNum = magicBox.remainKeyNum + keyInfo.keyNum
                            EventBus.getDefault().post(EventManager.UpdateMagicTicket())
                            refreshWalletGold()
                            // A fresh DialogManager shows the success message with
                            // EmptyDialogCallback, so its buttons run no extra code.
                            DialogManager(mallContext).showMessage(
                                "购买成功",
                                "恭喜你获赠魔力碎片*${keyInfo.keyNum}",
                                "确定",
                                EmptyDialogCallback()
                            )
                        } else {
                            ToastUtils.show(errorMsg)
                        }
                        dialogManager?.dismiss()
                    }
                })
        }
        refreshWalletGold()
    }

    /**
     * Fills the headwear name, the animated headwear image and the fragment icon from the first
     * pack, then labels the preset buttons from dayList. Entries past index 2 are ignored, and
     * missing entries leave their button text unchanged. Example: dayList [1, 7, 30] gives 1天, 7天
     * and 30天.
     */
    private fun bindDressInfo() {
        val pack = magicBoxInfo?.packList?.get(0)
        requireView().findViewById<TextView>(R.id.dressdsc).text = pack?.headwearName
        NobleHelper.loadAnimatedImage(pack?.headwearUrl, requireView().findViewById<ImageView>(R.id.dress))
        ImageLoadUtils.loadImage(mallContext, pack?.fragmentUrl, requireView().findViewById<ImageView>(R.id.fragment))
        for (i in 0 until (magicBoxInfo?.dayList?.size ?: 0)) {
            if (i == 0) {
                requireView().findViewById<TextView>(R.id.keynumone).text =
                    "${magicBoxInfo?.dayList?.get(i)}天"
            }
            if (i == 1) {
                requireView().findViewById<TextView>(R.id.keynum50).text =
                    "${magicBoxInfo?.dayList?.get(i)}天"
            }
            if (i == 2) {
                requireView().findViewById<TextView>(R.id.keynum100).text =
                    "${magicBoxInfo?.dayList?.get(i)}天"
            }
        }
    }

    /**
     * Creates the DialogManager, resubscribes to room chat events that pass RoomEventFilter so
     * they dismiss this dialog, and takes the magic box info from ChestModelImpl. It then renders
     * that info with the middle preset selected. Disposing first keeps a repeat call from leaving
     * two subscriptions.
     */
    private fun loadMagicBoxData() {
        dialogManager = DialogManager(mallContext)
        roomEventDisposable?.dispose()
        roomEventDisposable = RoomChatManager.getInstance().eventProcessor
            .filter(RoomEventFilter)
            .subscribe { _ -> dismiss() }
        magicBoxInfo = ChestModelImpl.get().getMagicBox()
        bindDressInfo()
        refreshPriceViews()
    }

    /**
     * Removes the dialog title and makes its window transparent before inflating. Inflating with a
     * null parent ignores the layout root's own layout params; onStart sizes the window instead.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window?.setBackgroundDrawableResource(android.R.color.transparent)
        }
        applyBottomDialogStyle()
        return inflater.inflate(R.layout.fragment_magicboxkey, null)
    }

    /**
     * Undoes the EventBus registration and room subscription made in onViewCreated, so neither
     * reaches a destroyed view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        roomEventDisposable?.dispose()
        roomEventDisposable = null
    }

    /**
     * Stretches the dialog window to the full screen with a transparent background, so the layout
     * root covers the screen and taps on its empty area reach the dismiss handler.
     */
    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * Data and dialogManager are loaded before the listeners are bound, and EventBus registration
     * comes after the views it updates are filled.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        loadMagicBoxData()

        bindClickListeners()
        showGoldNum()
        EventBus.getDefault().register(this)
    }

    /**
     * Runs on the main thread for each UpdateWalletInfoEvent while registered and shows the cached
     * gold instead of fetching it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWalletInfoUpdate(event: UpdateWalletInfoEvent) {
        showGoldNum()
    }
}
