/*
 * Loads the data behind a user profile screen (room, seats, user, follow state and gift wall) and
 * hands each result to the SettingView. Each of these comes from its own repository or model.
 * Every method starts one independent request and forwards the emitted value to one view method,
 * so callers may issue them in any order. Safe-call chains mean a null singleton or null stream
 * skips the request without any callback.
 */
package com.bratevo.pipixiong.me.presenter

import com.bratevo.net.utils.BeanObserver
import com.bratevo.pipixiong.bean.AddFollow
import com.bratevo.pipixiong.bean.gift.GiftWallInfo
import com.bratevo.pipixiong.me.SettingView
import com.bratevo.pipixiong.model.room.RoomModel
import com.bratevo.pipixiong.model.seat.SeatRepository
import com.bratevo.pipixiong.model.user.UserRepositoryImpl
import com.bratevo.pipixiong.msg.model.FansFollowModel
import com.bratevo.pipixiong.mvp.XPresent
import com.bratevo.pipixiong.rx.RxSchedulers
import com.bratevo.utils.ToastUtils
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class UserProfilePresenter : XPresent<SettingView>() {

    fun loadRoomInfo(roomId: Long) {
        RoomModel.get()
            .fetchRoom(roomId)
            .subscribe(Consumer { roomResult ->
                val roomInfo = roomResult?.data
                // A missing result and missing data both reach the view as null, so showRoomInfo
                // must accept null.
                if (roomInfo != null) {
                    getView().showRoomInfo(roomInfo)
                } else {
                    getView().showRoomInfo(null)
                }
            })
    }

    fun loadSeatInfos(roomId: Long) {
        // The work is moved with RxSchedulers.io() before subscribing, and only the success path
        // is handled.
        SeatRepository.getInstance()
            ?.listSeats(roomId)?.compose(RxSchedulers.io())?.subscribe(Consumer { seatInfos ->
                getView().showSeats(seatInfos)
            })
    }

    fun loadUserInfo(uid: Long) {
        UserRepositoryImpl.get()
            .fetchUserInfo(uid, true)
            .subscribe(Consumer { userInfo ->
                getView().showUserInfo(userInfo)
            })
    }

    fun checkFollowState(uid: Long) {
        // The follow flag is delivered to showLoading3.
        FansFollowModel.get()?.isFollow(uid)?.compose(RxSchedulers.io())
            ?.subscribe(Consumer { isFollow -> getView().showLoading3(isFollow) })
    }

    fun followUser(targetUid: Long) {
        FansFollowModel.get().follow(targetUid)
            ?.subscribe(object : SingleObserver<AddFollow> {
                override fun onSubscribe(d: Disposable) {}
                override fun onSuccess(follows: AddFollow) {
                    getView().showUnfollowResult(follows)
                }

                override fun onError(e: Throwable) {
                    ToastUtils.show(e.message)
                }
            })
    }

    fun unfollowUser(targetUid: Long) {
        // The returned value is passed to showFollowResult, and only the success path is handled.
        FansFollowModel.get()
            ?.unFollow(targetUid)?.compose(RxSchedulers.io())?.subscribe(Consumer { follows ->
                getView().showFollowResult(follows)
            })
    }

    fun loadGiftWall(targetUid: Long) {
        // Failures reported through BeanObserver.onErrorMsg become a toast rather than going to
        // the view.
        UserRepositoryImpl.get()
            .getGiftWall(targetUid, 2)
            .subscribe(object : BeanObserver<List<GiftWallInfo>>() {
                override fun onErrorMsg(message: String?) {
                    ToastUtils.show(message)
                }

                override fun onSuccess(gifts: List<GiftWallInfo>) {
                    getView().showGiftWall(gifts)
                }
            })
    }
}
