/*
 * Shows the signed-in user's gold and diamond balances and links to the crystal and recharge
 * screens. onCreate sets the layout, registers with the default EventBus, wires the clicks and
 * starts one wallet fetch for AuthModel's uid. Each UpdateWalletInfoEvent then fetches again and
 * rewrites both TextViews. Every subscription goes into one CompositeDisposable, which onDestroy
 * clears alongside the EventBus unregistration.
 */
package com.bratevo.pipixiong.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.pay.WalletInfo
import com.bratevo.pipixiong.event.pay.UpdateWalletInfoEvent
import com.bratevo.pipixiong.me.MyCrystalActivity
import com.bratevo.pipixiong.me.RechargeActivity
import com.bratevo.pipixiong.model.AuthModel
import com.bratevo.pipixiong.model.Recharge.RechargeModel
import com.bratevo.pipixiong.mvp.BaseActivity
import com.bratevo.pipixiong.utils.setPreventClickListener
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_mywall.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 的钱包
 */
class MyWallActivity : BaseActivity() {

    /**
     * Holds the subscriptions from loadWalletInfo and updateWalle; clear() disposes all of them
     * and leaves the container reusable.
     */
    private val disposables = CompositeDisposable()

    private fun initClickListeners() {
        gift.setPreventClickListener {
            MyCrystalActivity.start(this)
        }

        wale.setPreventClickListener {
            RechargeActivity.start(this)
        }
    }

    private fun loadWalletInfo() {
        val rechargeModel = RechargeModel.factory.getInstance()
        val model = AuthModel.get()
        // If the factory returns no model, the safe calls skip the fetch and add nothing to
        // disposables, so the balances keep their layout text.
        val disposable = rechargeModel?.fetchWalletInfo(model.uid)
        disposable?.subscribe(Consumer<WalletInfo?> {
            // Both balances go through format string resources with the counts as arguments; a
            // null WalletInfo passes null to both.
            findViewById<TextView>(R.id.wanleNum).text = getString(R.string.gold_num, it?.goldNum)
            findViewById<TextView>(R.id.diamondNum).text = getString(R.string.gold_crystal, it?.diamondNum)
        })?.let { disposables.add(it) }
    }


    override
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mywall)
        initTitleBar("我的钱包")
        // Registration happens before the first fetch, so an event posted meanwhile also triggers
        // updateWalle; it must stay paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)

        initClickListeners()
        loadWalletInfo()
    }

    override fun onDestroy() {
        // Disposing first stops pending fetch callbacks from writing to the views of a destroyed
        // activity.
        disposables.clear()
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * MAIN mode delivers on the UI thread; the event's fields are not read, it only signals a
     * refetch done the same way as loadWalletInfo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun updateWalle(walletInfoEvent: UpdateWalletInfoEvent) {
        val rechargeModel = RechargeModel.factory.getInstance()
        val model = AuthModel.get()
        val disposable = rechargeModel?.fetchWalletInfo(model.uid)
        disposable?.subscribe(Consumer<WalletInfo?> {
            findViewById<TextView>(R.id.wanleNum).text = getString(R.string.gold_num, it?.goldNum)
            findViewById<TextView>(R.id.diamondNum).text = getString(R.string.gold_crystal, it?.diamondNum)
        })?.let { disposables.add(it) }
    }


    companion object Launcher {
        /**
         * No extras are needed, since the wallet shown always belongs to AuthModel's current uid.
         */
        fun start(context: Context) {
            val intent = Intent(context, MyWallActivity::class.java)
            context.startActivity(intent)
        }

    }
}
