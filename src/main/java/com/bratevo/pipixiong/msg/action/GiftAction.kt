/*
 * Chat panel action that opens a gift dialog for the conversation partner and handles its
 * callbacks. A send goes to GiftModel. On success, the reply is decrypted into gift details,
 * wrapped in a gift attachment naming the sender and the single receiver, and sent as a custom P2P
 * message. After that, knapsack gifts post an event, while other gifts have their gold cost
 * deducted through RechargeModel. An insufficient balance instead brings up a confirm dialog that
 * leads to recharging.
 */
package com.bratevo.pipixiong.msg.action

import android.annotation.SuppressLint
import android.text.TextUtils
import com.google.gson.Gson
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.gift.GiftInfo
import com.bratevo.pipixiong.bean.gift.GiftReceiveInfo
import com.bratevo.pipixiong.bean.gift.MultiGiftReceiveInfo
import com.bratevo.pipixiong.bean.room.line.MicMemberInfo
import com.bratevo.pipixiong.event.pay.RecieveGiftKnapMsgEvent
import com.bratevo.pipixiong.exception.BalanceNotEnoughExeption
import com.bratevo.pipixiong.me.RechargeActivity
import com.bratevo.pipixiong.model.AuthModel
import com.bratevo.pipixiong.model.Recharge.RechargeModel
import com.bratevo.pipixiong.model.gift.GiftModel
import com.bratevo.pipixiong.model.user.UserRepositoryImpl
import com.bratevo.pipixiong.msg.attachment.CustomAttachment
import com.bratevo.pipixiong.msg.attachment.MultiGiftAttachment
import com.bratevo.pipixiong.room.gift.GiftDialog
import com.bratevo.utils.crypto.DesCipher
import com.bratevo.utils.dialog.DialogManager
import com.netease.nim.uikit.business.session.actions.BaseAction
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig
import org.greenrobot.eventbus.EventBus

class GiftAction : BaseAction(R.drawable.icon_gift_action_new, R.string.acion_gift), GiftDialog.GiftSendListener {

    @Transient
    private var giftDialog: GiftDialog? = null
    private var isShowingChargeDialog: Boolean = false

    override fun onClick() {
        isShowingChargeDialog = false
        // Built lazily and cleared on dismiss, so each opening after a dismissal gets a fresh
        // dialog bound to this listener.
        if (giftDialog == null) {
            // Parses the session account as a Long; a non-numeric account throws
            // NumberFormatException here.
            giftDialog = GiftDialog(activity, java.lang.Long.valueOf(account), false)
            giftDialog?.setListener(this)
            giftDialog?.setHideMicSelect(true)
            giftDialog?.setOnDismissListener { giftDialog = null }
        }
        // Skips show() while the dialog is already visible.
        if (giftDialog?.isShowing == false) {
            giftDialog?.show()
        }
    }

    fun onNeedCharge() {
        isShowingChargeDialog = true
        DialogManager(activity).showConfirm("亲，您的余额不足", "去充值", object : DialogManager.ConfirmCallback {
            override fun onOk() {
                RechargeActivity.start(activity)
            }
        })
    }

    override fun onRechargeBtnClick() {
        RechargeActivity.start(activity)
    }

    @SuppressLint("CheckResult")
    override fun onSendGiftBtnClick(giftInfo: GiftInfo?, uid: Long,
                                    number: Int, text: String?, isKnap: Boolean) {
        if (giftInfo == null) {
            return
        }
        // In doOnError, only BalanceNotEnoughExeption gets a response, which is to offer the
        // recharge dialog; the success path below builds and sends the chat message.
        GiftModel.get().sendGift(giftInfo.giftId, uid, number, text, isKnap)
                .doOnError { throwable ->
                    if (throwable is BalanceNotEnoughExeption) {
                        onNeedCharge()
                    }
                }
                .subscribe { response ->
                    val cachedUid = AuthModel.get().uid
                    val info = UserRepositoryImpl.get().getUserInfoCached(cachedUid)
                    // The message is built only when the sender's profile is cached; without it,
                    // the gift is still sent but no chat message follows.
                    if (info != null) {
                        // 私聊时，自己发送打赏信息
                        val attachment = MultiGiftAttachment(CustomAttachment.CUSTOM_MSG_HEADER_TYPE_GIFT,
                                CustomAttachment.CUSTOM_MSG_SUB_TYPE_SEND_GIFT)
                        attachment.uid = cachedUid.toString()+""
                        // 多人礼物接收Info
                        val multiGiftReceiveInfo = MultiGiftReceiveInfo()
                        multiGiftReceiveInfo.nick = info.nick
                        val receivers = ArrayList<MultiGiftReceiveInfo.TargetUsers>()
                        val receiver = MultiGiftReceiveInfo.TargetUsers()
                        receiver.uid = uid
                        receivers.add(receiver)
                        multiGiftReceiveInfo.targetUsers = receivers
                        multiGiftReceiveInfo.avatar = info.avatar
                        multiGiftReceiveInfo.giftId = giftInfo.giftId
                        multiGiftReceiveInfo.uid = cachedUid
                        multiGiftReceiveInfo.giftNum = number
                        val gson = Gson()
                        // The response data is DES-decrypted and parsed as GiftReceiveInfo; its
                        // gift is the server's copy.
                        val giftReceiveInfo = gson
                                .fromJson(DesCipher.decrypt(response.data),
                                        GiftReceiveInfo::class.java)
                        multiGiftReceiveInfo.gift = giftReceiveInfo.gift
                        attachment.setMultiGiftAttachment(multiGiftReceiveInfo)
                        var gift = GiftModel.get().findGiftById(multiGiftReceiveInfo.giftId)
                        // Prefers the local catalog entry, falling back to the server's gift when
                        // the catalog lacks it or its giftUrl is empty.
                        if (gift == null || TextUtils.isEmpty(gift.giftUrl)) {
                            gift = multiGiftReceiveInfo.gift
                        }
                        multiGiftReceiveInfo.gift = gift

                        val config = CustomMessageConfig()
                        // The gift message is sent without a push notification.
                        config.enablePush = false
                        // Addressed to the receiver's uid as a P2P session with empty text; the
                        // attachment carries the content.
                        val message = MessageBuilder.createCustomMessage(
                                uid.toString()+"", SessionTypeEnum.P2P,
                                "", attachment, config)
                        sendMessage(message)
                        if (isKnap) {
                            EventBus.getDefault().post(RecieveGiftKnapMsgEvent(giftInfo.giftId, number))
                        } else {
                            val rechargeModel = RechargeModel.create()
                            if (rechargeModel != null) {
                                // Deducts price times count: a 10-gold gift sent 3 times deducts
                                // 30.0. This is skipped when RechargeModel.create() returns null.
                                rechargeModel.deductGold(gift.getGoldPrice() * number.toFloat())
                            }
                        }
                    }
                }
    }

    override fun onSendGiftBtnClick(info: GiftInfo?, micMembers: List<MicMemberInfo>?, number: Int, text: String?, isKnap: Boolean, isAll: Boolean) {

    }
}
