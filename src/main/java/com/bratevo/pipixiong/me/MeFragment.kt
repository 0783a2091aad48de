/*
 * Shows the signed-in user's profile page and sends each of its entries to another screen.
 * bindUserInfo is the one place that fills the views from a UserInfo. It is fed by a fetch on
 * every onResume, by pull-to-refresh set up in initiate, and by three EventBus subscribers.
 * onSetListener routes every tappable view to onClick, which picks the destination by view id.
 * onResume also fetches the invite code and shows the my-invite-code entry only when a code
 * exists.
 */
package com.bratevo.pipixiong.me

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bratevo.common.CommonUtils
import com.bratevo.net.NoWarnObserver
import com.bratevo.net.utils.ImageLoadUtils
import com.bratevo.pipixiong.AppDirs
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.InviteCodeInfo
import com.bratevo.pipixiong.bean.UserInfo
import com.bratevo.pipixiong.event.user.OtherUserInfoEvent
import com.bratevo.pipixiong.model.AuthModel
import com.bratevo.pipixiong.model.InviteCodeModel
import com.bratevo.pipixiong.model.user.UserRepositoryImpl
import com.bratevo.pipixiong.mvp.BaseFragment
import com.bratevo.pipixiong.ui.activity.AttemtionListActivity
import com.bratevo.pipixiong.ui.activity.FansListActivity
import com.bratevo.pipixiong.ui.activity.InviteCodeActivity
import com.bratevo.pipixiong.ui.activity.MallActivity
import com.bratevo.pipixiong.ui.activity.MyWallActivity
import com.bratevo.pipixiong.ui.activity.WriteInviteCodeActivity
import com.bratevo.pipixiong.ui.webview.CommonWebViewActivity
import com.bratevo.pipixiong.utils.ClipboardUtils
import com.bratevo.pipixiong.utils.NobleHelper
import com.bratevo.pipixiong.youngboy.YoungBoyModelActivity
import com.bratevo.utils.TimeUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.trello.rxlifecycle2.android.FragmentEvent
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MeFragment : BaseFragment() {
    override fun getLayoutId(): Int = R.layout.fragment_me


    /**
     * Fills the header from user. Every lookup goes through requireView(), so callers must run it
     * while the fragment's view exists. A null user is tolerated: the ?. chains pass null or fall
     * back to 0, and the gender check takes the else branch.
     */
    private fun bindUserInfo(user: UserInfo?) {
        ImageLoadUtils.loadAvatar(context, user?.avatar, requireView().findViewById(R.id.imgHead))
        requireView().findViewById<TextView>(R.id.name).text = user?.nick
        // Only gender 1 selects the boy icon and the blue gradient; 0, 2, any other value or a
        // null user all get the girl icon and the pink gradient.
        if (user?.gender == 1) {
            requireView().findViewById<ImageView>(R.id.sex).setImageResource(R.drawable.icon_me_boy)
            requireView().findViewById<View>(R.id.sexbg).setBackgroundResource(R.drawable.shape_93bcf4_5d97e8_7dp)
        } else {
            requireView().findViewById<ImageView>(R.id.sex).setImageResource(R.drawable.icon_me_girl)
            requireView().findViewById<View>(R.id.sexbg).setBackgroundResource(R.drawable.shape_fa95b9_fc588f_7dp)
        }
        // A missing birth falls back to 0, so the sign and the age are still computed from that
        // value rather than skipped.
        requireView().findViewById<TextView>(R.id.constellation).text =
            TimeUtils.getZodiacSign(user?.birth ?: 0)

        requireView().findViewById<TextView>(R.id.age).text =
            TimeUtils.getAge(user?.birth ?: 0).toString()
        // Here toString is called outside the safe call, so a null user gives the text null rather
        // than an empty field.
        requireView().findViewById<TextView>(R.id.fellowCount).text = user?.followNum.toString()
        // Here toString sits inside the safe call, so a missing level sets null text, which
        // TextView shows as empty.
        requireView().findViewById<TextView>(R.id.personRank).text =
            user?.userLevelVo?.experLevelSeq?.toString()
        requireView().findViewById<TextView>(R.id.glamourRank).text =
            user?.userLevelVo?.charmLevelSeq?.toString()

        // Both rank numbers and both counts are drawn in bold italic sans serif.
        requireView().findViewById<TextView>(R.id.personRank)
            .setTypeface(Typeface.SANS_SERIF, Typeface.BOLD_ITALIC);
        requireView().findViewById<TextView>(R.id.glamourRank)
            .setTypeface(Typeface.SANS_SERIF, Typeface.BOLD_ITALIC);

        requireView().findViewById<TextView>(R.id.fellowCount)
            .setTypeface(Typeface.SANS_SERIF, Typeface.BOLD_ITALIC);
        requireView().findViewById<TextView>(R.id.friendCount)
            .setTypeface(Typeface.SANS_SERIF, Typeface.BOLD_ITALIC);
        requireView().findViewById<TextView>(R.id.glamourRank)

        // The ID is shown with the ID号: prefix. The copy branch in onClick strips exactly this
        // prefix, so changing it here means changing it there too.
        requireView().findViewById<TextView>(R.id.bearid).text = "ID号:${user?.bearId}"
        // The fans count goes into friendCount, while the follow count went into fellowCount
        // above.
        requireView().findViewById<TextView>(R.id.friendCount).text = user?.fansNum.toString()

        // An absent headwear effect becomes an empty string, which clears the headwear image
        // before NobleHelper is called with it.
        val headware: String = user?.userHeadwear?.effect ?: ""
        if (TextUtils.isEmpty(headware)) {
            requireView().findViewById<ImageView>(R.id.headware).setImageResource(0)
        }
        // The background shows the same avatar URL with a blur.
        ImageLoadUtils.loadImageBlurTransformation(mContext, user?.avatar, requireView().findViewById(R.id.imgbg))
        NobleHelper.loadAnimatedImage(headware, requireView().findViewById(R.id.headware))
        // The type badge shows only when hasPrettyBearId is exactly true; false, null or a null
        // user hide it with GONE.
        if (user?.hasPrettyBearId == true) {
            requireView().findViewById<ImageView>(R.id.type).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ImageView>(R.id.type).visibility = View.GONE
        }
    }

    override fun onFindViews() {
    }

    /**
     * Every tappable view funnels into onClick, which decides by id. Adding an entry needs both a
     * listener here and a matching branch in onClick.
     */
    override fun onSetListener() {
        requireView().findViewById<ImageView>(R.id.topsetting).setOnClickListener { v -> onClick(v); }
        requireView().findViewById<ConstraintLayout>(R.id.toperson).setOnClickListener { v -> onClick(v); }
        requireView().findViewById<ImageView>(R.id.imgHead).setOnClickListener { v -> onClick(v); }
        requireView().findViewById<ConstraintLayout>(R.id.mall).setOnClickListener { v -> onClick(v); }
        requireView().findViewById<ConstraintLayout>(R.id.realName).setOnClickListener { v -> onClick(v); }
        requireView().findViewById<ConstraintLayout>(R.id.youngBoy).setOnClickListener { v -> onClick(v); }
        requireView().findViewById<ConstraintLayout>(R.id.authority).setOnClickListener { v -> onClick(v); }
        requireView().findViewById<TextView>(R.id.bearid).setOnClickListener { v -> onClick(v); }

        requireView().findViewById<ConstraintLayout>(R.id.cntpersonrank).setOnClickListener { v -> onClick(v); }
        requireView().findViewById<ConstraintLayout>(R.id.cntglamourRan).setOnClickListener { v -> onClick(v); }
        requireView().findViewById<ConstraintLayout>(R.id.friendList).setOnClickListener { v -> onClick(v); }
        requireView().findViewById<ConstraintLayout>(R.id.follow).setOnClickListener { v -> onClick(v); }
        requireView().findViewById<ConstraintLayout>(R.id.invate).setOnClickListener { v -> onClick(v); }
        requireView().findViewById<ImageView>(R.id.copy).setOnClickListener { v -> onClick(v); }
        requireView().findViewById<ConstraintLayout>(R.id.invatecode).setOnClickListener { v -> onClick(v); }
        requireView().findViewById<ConstraintLayout>(R.id.myinvatecode).setOnClickListener { v -> onClick(v); }
        requireView().findViewById<ConstraintLayout>(R.id.cntwall).setOnClickListener { v -> onClick(v); }
        requireView().findViewById<TextView>(R.id.wale).setOnClickListener { v -> onClick(v); }
        requireView().findViewById<TextView>(R.id.gift).setOnClickListener { v -> onClick(v); }
    }

    /**
     * super.onClick runs first, then the id picks a branch. A null view or an id with no branch
     * does nothing more.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.gift -> { //我的水晶
                context?.let {
                    MyCrystalActivity.start(it)
                }

            }
            R.id.topsetting -> {  //设置
                SettingActivity.start(mContext)
            }
            // The header row and the avatar both open the signed-in user's own page, chosen by the
            // uid from AuthModel.
            R.id.toperson, R.id.imgHead -> {
                PersonalActivity.starter.start(mContext, AuthModel.get().uid)
            }
            R.id.wale -> { //充值
                RechargeActivity.start(mContext)
            }
            R.id.mall -> { //商城
                MallActivity.start(mContext)
            }
            // The web entries reuse CommonWebViewActivity. Each appends a page path to
            // AppDirs.baseUrl and passes the result in the url extra.
            R.id.realName -> {  //实名认证
                mContext.startActivity(
                    Intent(
                        context, CommonWebViewActivity::class.java
                    ).putExtra(
                        "url", AppDirs.baseUrl + "app/verified/index.html"
                    )
                )
            }
            R.id.youngBoy -> { //青少年模型
                YoungBoyModelActivity.launch(mContext)
            }
            R.id.authority -> {  //联系官方
                mContext.startActivity(
                    Intent(
                        context, CommonWebViewActivity::class.java
                    ).putExtra("url", AppDirs.baseUrl + "app/contact/index.html"))
            }
            R.id.cntpersonrank -> {  //个人等级
                mContext.startActivity(
                    Intent(
                        context, CommonWebViewActivity::class.java
                    )
                        .putExtra("url", AppDirs.baseUrl + "app/level/index.html"))
            }
            // Opens the same level page as personal rank, with type=charm in the query to select
            // the charm view.
            R.id.cntglamourRan -> {  //魅力
                mContext.startActivity(
                    Intent(
                        context, CommonWebViewActivity::class.java
                    )
                        .putExtra("url", AppDirs.baseUrl + "app/level/index.html?type=charm"))
            }
            R.id.friendList -> {  //粉丝
                FansListActivity.start(mContext)
            }
            R.id.follow -> { //关注
                AttemtionListActivity.start(mContext)
            }
            R.id.invate -> { //邀请好友
                // Opens a web page like the entries above, but through the start helper instead of
                // a hand-built Intent.
                CommonWebViewActivity.start(mContext, "${AppDirs.baseUrl}app/invite/index.html")
            }
            R.id.invatecode -> { // 填写邀请码
                WriteInviteCodeActivity.start(mContext)
            }
            R.id.myinvatecode -> { // 我的邀请码
                InviteCodeActivity.start(mContext)
            }
            R.id.cntwall -> { // 墙
                MyWallActivity.start(mContext)
            }
            // Reads the shown ID back and removes the prefix, so ID号:12345 copies 12345. Tapping
            // the ID text and tapping the copy icon do the same thing.
            R.id.bearid, R.id.copy -> { // 复制ID号
                ClipboardUtils.copy(mContext, requireView().findViewById<TextView>(R.id.bearid).text.toString().replace("ID号:", ""))
                toast("复制成功")
            }
        }
    }

    override fun initiate() {
        // Pull-down refresh is the only gesture, because load more is turned off.
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefresh).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefresh).setOnRefreshListener(OnRefreshListener {
            // Refetches the signed-in user's info. bindUntilEvent ends the request when the
            // fragment's view is destroyed.
            UserRepositoryImpl.get().fetchUserInfo(AuthModel.get().uid, true)
                .compose(bindUntilEvent<UserInfo>(FragmentEvent.DESTROY_VIEW))
                .subscribe(Consumer { userInfo ->
                    bindUserInfo(userInfo)
                    // Called from the success consumer after the new data has been bound, and from
                    // the error consumer.
                    requireView().findViewById<SmartRefreshLayout>(R.id.smartRefresh).finishRefresh()
                }, Consumer<Throwable> {
                    requireView().findViewById<SmartRefreshLayout>(R.id.smartRefresh).finishRefresh()
                })
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Rebinds from the repository's currentUser rather than from any field of the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateUserinfo(userInfo: OtherUserInfoEvent) {
        bindUserInfo(UserRepositoryImpl.get().currentUser)
    }

    /**
     * A posted UserInfo is bound as it is. This shares its name with the method above, and
     * EventBus tells them apart by parameter type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateUserinfo(userInfo: UserInfo) {
        bindUserInfo(userInfo)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so the three @Subscribe methods receive
        // events for the fragment's whole lifetime. Both calls must stay paired.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    /**
     * Any posted CommonUtils instance triggers a rebind from currentUser.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogin(loginEvent: CommonUtils) {
        bindUserInfo(UserRepositoryImpl.get().currentUser)
    }

    override fun onResume() {
        super.onResume()
        // Refetches on every resume so changes made in other screens show on return. The
        // subscription is disposed when the fragment's view is destroyed.
        UserRepositoryImpl.get().fetchUserInfo(AuthModel.get().uid, true)
            .compose(bindUntilEvent<UserInfo>(FragmentEvent.DESTROY_VIEW))
            .subscribe(Consumer { userInfo ->
                bindUserInfo(userInfo)
            })
        // create() and each step are nullable; if one yields null, the ?. chain skips the lookup
        // and the entry keeps its current visibility.
        InviteCodeModel.create()?.fetchInviteCode()
            ?.compose(bindUntilEvent<InviteCodeInfo?>(FragmentEvent.DESTROY_VIEW))
            ?.subscribe(object : NoWarnObserver<InviteCodeInfo?>() {
            override fun accept(data: InviteCodeInfo?, errorMsg: String?) {
                super.accept(data, errorMsg)
                // A missing result or an empty or null code hides the my-invite-code entry, and
                // any non-empty code shows it.
                if (data == null || data.inviteCode.isNullOrEmpty()) {
                    requireView().findViewById<ConstraintLayout>(R.id.myinvatecode).visibility = View.GONE
                } else {
                    requireView().findViewById<ConstraintLayout>(R.id.myinvatecode).visibility = View.VISIBLE
                }
            }
        })
    }
}
