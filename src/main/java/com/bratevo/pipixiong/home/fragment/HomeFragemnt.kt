/*
 * Hosts two tabs, a recommend page and an action page, in a view pager driven by a title
 * indicator, and starts the room flow from the join button. A joinRoom click loads the current
 * user, and checkCertification then decides from certification and a SettingModel value whether to
 * go on. createRoom asks for the user's existing room, and handleRoomInfo either opens it or falls
 * through to createRoomWithTitle. A 1500 reply from that call runs checkCreatePermission, whose
 * success tries an untitled room again. Each Rx chain is bound to the fragment's DESTROY event,
 * and request handlers dismiss the progress dialog shown before the request.
 */
package com.bratevo.pipixiong.home.fragment

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.bratevo.net.callback.CallBack
import com.bratevo.pipixiong.AppDirs
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.RoomInfo
import com.bratevo.pipixiong.bean.TabInfo
import com.bratevo.pipixiong.bean.UserInfo
import com.bratevo.pipixiong.bean.room.chest.RoomResult
import com.bratevo.pipixiong.exception.PmRoomLimitException
import com.bratevo.pipixiong.home.HomeSubView
import com.bratevo.pipixiong.home.SearchActivity
import com.bratevo.pipixiong.home.adapter.TabTitleAdapter
import com.bratevo.pipixiong.home.presenter.HomeSectionPresenter
import com.bratevo.pipixiong.model.AuthModel
import com.bratevo.pipixiong.model.room.RoomModel
import com.bratevo.pipixiong.model.setting.SettingModel
import com.bratevo.pipixiong.model.user.UserRepositoryImpl
import com.bratevo.pipixiong.mvp.BaseActivity
import com.bratevo.pipixiong.mvp.XFragment
import com.bratevo.pipixiong.room.ConfirmDialogs
import com.bratevo.pipixiong.room.activity.RoomActivity
import com.bratevo.pipixiong.rx.RxSchedulers
import com.bratevo.pipixiong.ui.webview.CommonWebViewActivity
import com.bratevo.pipixiong.widge.magicindicator.ViewPagerLinker
import com.bratevo.pipixiong.widge.magicindicator.buildins.commonnavigator.CommonNavigator
import com.bratevo.utils.dialog.DialogManager
import com.trello.rxlifecycle2.android.FragmentEvent
import io.reactivex.functions.BiConsumer
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_home.*

class HomeFragemnt : XFragment<HomeSectionPresenter>(), HomeSubView, TabTitleAdapter.OnTabSelectListener {


    // The tab ids double as pager positions: getItem returns the recommend page for position 0 and
    // the action page for any other position.
    private var recommendIndex = 0
    private var actionIndex = 1
    // Filled once in initArguments, and its size is the pager's page count; a third tab added here
    // would show the action page again unless getItem changes too.
    private val tabs = ArrayList<TabInfo>()

    override fun getPresenter(): HomeSectionPresenter {
        return HomeSectionPresenter()
    }

    override fun initArguments(bundle: Bundle?) {
        val recommend = getString(R.string.home_title_recommend)
        val action = getString(R.string.home_title_action)
        tabs.add(TabInfo(recommendIndex, recommend))
        tabs.add(TabInfo(actionIndex, action))
        val commonNavigator = CommonNavigator(mActivity)
        val adapter = TabTitleAdapter(mActivity, tabs, 0)
        adapter.setTextSize(18)
        adapter.setOnItemSelectListener(this)
        commonNavigator.adapter = adapter
        viewindicator.navigator = commonNavigator
        // Ties the indicator to the pager so page changes move the title; tab taps come back
        // through onItemSelect.
        ViewPagerLinker.bindViewPager(viewindicator, viewpager)
        // Both pages are created once, and getItem hands out these same instances every time.
        val recommend1 = RecommendFragment()
        val action1 = ActionFragment()
        viewpager.noScroll = true
        // With only two pages, a limit of 3 keeps both pages alive once they are created.
        viewpager.offscreenPageLimit = 3
        viewpager.adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getCount(): Int {
                return tabs.size
            }

            override fun getItem(position: Int): Fragment {
                if (position == recommendIndex) {
                    return recommend1
                } else {
                    return action1
                }
            }
        }
        viewpager.currentItem = 0

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

    override fun initiate() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onSetListener() {
        // The fragment itself receives both clicks in onClick.
        joinRoom.setOnClickListener(this)
        search.setOnClickListener(this)

    }


    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            com.jm.ysyy.R.id.joinRoom -> {
                // Reads the user for the uid held by AuthModel; the subscription ends at DESTROY,
                // and each emitted UserInfo goes to the certification check.
                var userRepository = UserRepositoryImpl.get()
                var currentUser = userRepository.queryUserInfo(AuthModel.get().uid)
                currentUser.compose(bindUntilEvent(FragmentEvent.DESTROY))
                    .subscribe { userinfo ->
                        checkCertification(userinfo)
                    }

            }

            com.jm.ysyy.R.id.search -> {
                // The cast below needs the host context to be a BaseActivity, or it throws a
                // ClassCastException.
                SearchActivity.Launcher.start(mContext)
                (mContext as BaseActivity).overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent)
            }


        }


    }

    override fun onItemSelect(position: Int) {
        viewpager.currentItem = (position)
    }

    fun getRecommendIndex(): Int {
        return recommendIndex


    }

    private fun createDefaultRoom() {
        createRoomWithTitle("", "")

    }

    // Dismisses createRoom's progress dialog first. A null info creates an untitled room, a valid
    // info opens that room by its uid, and an invalid one creates a new room that reuses the old
    // title and description.
    private fun handleRoomInfo(info: RoomInfo?) {
        val dialogManager = getDialogManager()
        if (dialogManager != null) {
            dialogManager.dismissDialog()
        }
        hideStatus()
        if (info == null) {
            createRoomWithTitle("", "")
        } else {
            if (info.isValid) {
                RoomActivity.openRoom(activity, info.uid)
            } else {
                createRoomWithTitle(info.title, info.roomDesc)
            }
        }
    }

    // PmRoomLimitException gets the confirm error dialog, shown only if a dialog manager exists;
    // any other error is toasted.
    private fun handleRoomError(e: Throwable) {
        val dialogManager = getDialogManager()
        if (dialogManager != null) {
            dialogManager.dismissDialog()
        }
        if (e is PmRoomLimitException) {
            val dialogManager1 = getDialogManager()
            if (dialogManager1 != null) {
                ConfirmDialogs.showErrorDialog(dialogManager1, e, null)
            }
        } else {
            toast(e.message)
        }
    }

    // Same routing as handleRoomError, but it accepts a nullable error and does not read the
    // second argument; a null that is not a limit error throws at the !! below.
    private fun showRoomError(e: Throwable?, i: Int) {
        val dialogManager = getDialogManager()
        if (dialogManager != null) {
            dialogManager.dismissDialog()
        }
        if (e is PmRoomLimitException) {
            val dialogManager1 = getDialogManager()
            if (dialogManager1 != null) {
                ConfirmDialogs.showErrorDialog(dialogManager1, e, null)
            }
        } else {
            toast(e!!.message)
        }
    }

    // Shows a progress dialog, then fetches the user's room using the uid as a string and 0.
    private fun createRoom() {
        val dialogManager = getDialogManager()
        if (dialogManager != null) {
            dialogManager.showProgressDialog(activity, "请稍后...")
        }

        RoomModel.get().getUserRoom(AuthModel.get().getUid().toString(), 0).compose(bindUntilEvent(FragmentEvent.DESTROY))
            .doOnNext(object : Consumer<RoomResult> {
                // A null result reports a network error. A successful result with data goes to
                // handleRoomInfo. For example, a failed result with code 30000 becomes a
                // PmRoomLimitException and shows the dialog, and any other failure becomes a plain
                // Throwable that is toasted.
                override fun accept(t: RoomResult?) {
                    if (t == null) {
                        showRoomError(Throwable("网络错误"), 0)
                        return
                    }
                    if (t.isSuccess && t.getData() != null) {
                        handleRoomInfo(t.data)
                    } else {
                        if (t.getCode() == 30000) {
                            showRoomError(PmRoomLimitException(RxSchedulers.errorMessage(t)), 0)
                        } else {
                            showRoomError(Throwable(RxSchedulers.errorMessage(t)), 0)
                        }
                    }
                }
            }).doOnError(object : Consumer<Throwable> {
                override fun accept(t: Throwable?) {
                    // Stream errors take the same showRoomError path as failed results.
                    showRoomError(t!!, 0)
                }
            }).subscribe()
    }

    // The tip has 24 characters, so the 20..24 span colours its last four characters with
    // colorAccent; INCLUSIVE_EXCLUSIVE means text inserted at the span's start takes the colour
    // too.
    private fun buildRealNameTip(): SpannableStringBuilder {
        val str = "根据相关政策要求,用户需要实名认证后才能创建派对"

        val spanned = SpannableStringBuilder(str)

        spanned.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.colorAccent)), 20,
            24, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        return spanned
    }

    // Certified users go straight to createRoom. Otherwise the setting decides: 0 or any unlisted
    // value creates the room. 1 shows only an OK dialog that opens the verification page, and no
    // room is created. 2 adds a cancel button, and cancelling still creates the room.
    fun checkCertification(userInfo: UserInfo) {
        // Logs the setting value at error level on every call.
        Log.e(HomeFragemnt::class.java.simpleName, "---" + SettingModel.get().getValue() + "--")
        if (userInfo.isCertified) {
            createRoom()
            return
        }
        when (SettingModel.get().getValue()) {
            0 -> createRoom()
            1 -> {
                val dialogManager = getDialogManager()
                if (dialogManager != null) {
                    dialogManager.showOkDialog(buildRealNameTip(), "前往认证", object :
                        DialogManager.ConfirmCallback {
                        override fun onOk() {
                            // The verification page URL is AppDirs.baseUrl with a fixed path
                            // appended.
                            CommonWebViewActivity.start(getContext(), AppDirs.baseUrl + "app/verified/index.html")
                        }

                    })
                }
            }
            2 -> {
                val dialogManager = getDialogManager()
                if (dialogManager != null) {
                    dialogManager.showOkCancelDialog(buildRealNameTip(), "前往认证", object :
                        DialogManager.DialogCallback {
                        override fun onCancel() {
                            createRoom()
                        }

                        override fun onOk() {
                            CommonWebViewActivity.start(getContext(), AppDirs.baseUrl + "app/verified/index.html")
                        }

                    })
                }
            }
            else -> {
                createRoom()
            }
        }
    }

    // Both callbacks dismiss the progress dialog. Success builds a default room, and failure
    // toasts the server's error text.
    private fun checkCreatePermission() {
        val dialogManager = getDialogManager()
        if (dialogManager != null) {
            dialogManager.showProgressDialog(activity, "请稍后...")
        }

        RoomModel.get().requestCreateRoomPermission(object : CallBack<String> {


            override fun onSuccess(data: String) {
                val dialogManager = getDialogManager()
                if (dialogManager != null) {
                    dialogManager.dismissDialog()
                }
                createDefaultRoom()
            }

            override fun onFailed(code: Int, error: String) {
                val dialogManager = getDialogManager()
                if (dialogManager != null) {
                    dialogManager.dismissDialog()
                }
                toast(error)
            }

        })

    }


    // Does nothing when there is no current user. Otherwise it opens a room with the user's uid,
    // 3, the given title and description, and two empty strings, and the BiConsumer gets either
    // the result or the error.
    private fun createRoomWithTitle(title: String, roomDec: String) {
        var userRepository = UserRepositoryImpl.get()
        val userInfo = userRepository.getCurrentUser()
        if (userInfo != null) {
            RoomModel.get().openRoom(userInfo.uid, 3, title, roomDec, "", "").compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(object : BiConsumer<RoomResult?, Throwable?> {
                    override fun accept(t1: RoomResult?, error: Throwable?) {
                        // The outcome is checked in order. A stream error goes to handleRoomError,
                        // and a null result becomes an unknown error. Code 1500 asks for create
                        // permission and may loop back here through createDefaultRoom. Code 30000
                        // becomes a limit exception, and any other failure wraps the result's
                        // error field. Only a successful result opens RoomActivity with the
                        // returned room uid.
                        if (error != null) {
                            handleRoomError(error)
                            return
                        } else if (t1 == null || !t1.isSuccess()) {
                            if (t1 != null && !t1.isSuccess()) {
                                if (t1.code == 1500) {
                                    checkCreatePermission()
                                    return
                                } else if (t1.code == 30000) {
                                    handleRoomError(PmRoomLimitException(RxSchedulers.errorMessage(t1)))
                                    return
                                } else {
                                    handleRoomError(Throwable(t1.error))
                                    return
                                }
                            } else {
                                handleRoomError(Throwable("未知错误"))
                                return
                            }
                        } else {
                            RoomActivity.openRoom(getActivity(), t1.data.uid)
                        }
                    }

                })
        }

    }
}
