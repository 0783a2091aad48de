/*
 * Tells the user they are short of missingKeyCount keys and, when they tap buy, purchases the keys
 * in one of two ways chosen by purchaseMode. Mode 1 calls ChestModelImpl.getKeyInfoByType, and
 * mode 2 calls buyDiamondKey with the uid and ticket from AuthModel. A successful purchase closes
 * the dialog first and then reports the result to the KeyPurchaseListener set with setListener. A
 * failure shows the error message as a toast and leaves the dialog open.
 */
package com.bratevo.pipixiong.room.treasurebox

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.bratevo.pipixiong.rx.RxSchedulers
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.chest.DiamondBuyKeyResultInfo
import com.bratevo.pipixiong.bean.room.chest.KeyInfo
import com.bratevo.pipixiong.model.AuthModel
import com.bratevo.pipixiong.model.chest.ChestModelImpl
import com.bratevo.utils.ToastUtils
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

/**
 * Desc: 钥匙不足
 */
class KeyDeficiencyDialog(context: Context, missingKeyCount: Int, purchaseMode: Int = 1) : BaseDialog(context), View.OnClickListener {
    /**
     * Both fields are filled from the constructor in the init block at the end of the class;
     * purchaseMode defaults to 1.
     */
    private val missingKeyCount: Int
    private val purchaseMode: Int
    private var listener: KeyPurchaseListener? = null
    override fun getLayoutId(): Int {
        return R.layout.dialog_key_deficiency
    }

    override fun initViews() {
        val content = "您剩余钥匙不足以开启这些宝箱，是否补购其余" + missingKeyCount + "把钥匙并开启宝箱?"
        val spannableStringBuilder = SpannableStringBuilder(content)
        val fontColor = context.resources.getColor(R.color.color_FF3A30)
        // The fixed text has 21 characters before the number, so the count starts at index 21 and
        // the red span covers exactly its digits. A count of 3 spans 21 to 22, and a count of 12
        // spans 21 to 23. If the leading text changes, this offset must change with it.
        spannableStringBuilder.setSpan(ForegroundColorSpan(fontColor), 21, 21 + missingKeyCount.toString().length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.tvcontent)!!.text = spannableStringBuilder
        findViewById<View>(com.jm.ysyy.R.id.close)?.setOnClickListener(this)
        findViewById<View>(com.jm.ysyy.R.id.buy)?.setOnClickListener(this)
    }

    override fun onClick(view: View) {
        when (view.id) {
            com.jm.ysyy.R.id.close -> dismissSafely()
            // Any purchaseMode other than 1 or 2 makes the buy button do nothing, as does a null
            // Single from the model.
            com.jm.ysyy.R.id.buy -> if (purchaseMode == 1) {
                // 普通钥匙购买成功回调
                val single = ChestModelImpl.get().getKeyInfoByType(missingKeyCount)
                if (single != null) {
                    single.subscribe(object : SingleObserver<KeyInfo> {
                        override fun onSubscribe(disposable: Disposable) {}
                        override fun onSuccess(keyInfo: KeyInfo) {
                            dismissSafely()
                            if (listener != null) {
                                listener?.onKeyBought(keyInfo)
                            }
                        }

                        override fun onError(e: Throwable) {
                            ToastUtils.show(e.message)
                        }
                    })
                }
            } // 钻石钥匙购买成功回调
            else if (purchaseMode == 2) {
                val single = ChestModelImpl.get().buyDiamondKey(AuthModel.get().uid, missingKeyCount, AuthModel.get().ticket)
                if (single != null) {
                    // Only the diamond purchase is passed through RxSchedulers.handleSchedulers()
                    // before subscribing.
                    single.compose(RxSchedulers.handleSchedulers())?.subscribe(object : SingleObserver<DiamondBuyKeyResultInfo> {
                        override fun onSubscribe(disposable: Disposable) {}
                        override fun onSuccess(diamondBuyKeyResultInfo: DiamondBuyKeyResultInfo) {
                            dismissSafely()
                            if (listener != null) {
                                listener!!.onDiamondKeyBought(diamondBuyKeyResultInfo)
                            }
                        }

                        override fun onError(e: Throwable) {
                            ToastUtils.show(e.message)
                        }
                    })
                }
            }
        }
    }

    /**
     * Returns the dialog so calls can be chained, as in KeyDeficiencyDialog(context, 3,
     * 2).setListener(listener).
     */
    fun setListener(listener: KeyPurchaseListener): KeyDeficiencyDialog {
        this.listener = listener
        return this
    }

    /**
     *
     * @param missingKeyCount 缺少的钥匙数量
     * @param purchaseMode 钥匙购买方式 1:普通钥匙 2:钻石钥匙
     */
    init {
        this.missingKeyCount = missingKeyCount
        this.purchaseMode = purchaseMode
    }
}
