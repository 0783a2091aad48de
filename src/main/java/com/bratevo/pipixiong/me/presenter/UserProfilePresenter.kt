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
import io.reactivex.b0.g_2
import io.reactivex.disposables.b
import io.reactivex.w

class UserProfilePresenter : XPresent<SettingView>() {

    fun loadRoomInfo(roomId: Long) {
        RoomModel.get()
            .fetchRoom(roomId)
            .d(g_2 { roomResult ->
                val roomInfo = roomResult?.data
                if (roomInfo != null) {
                    d().showRoomInfo(roomInfo)
                } else {
                    d().showRoomInfo(null)
                }
            })
    }

    fun loadSeatInfos(roomId: Long) {
        SeatRepository.holder.getInstance()
            ?.listSeats(roomId)?.a(RxSchedulers.io())?.d( g_2 { seatInfos ->
                d().showSeats(seatInfos)
            })
    }

    fun loadUserInfo(uid: Long) {
        UserRepositoryImpl.get()
            .fetchUserInfo(uid, true)
            .d(g_2 { userInfo ->
                d().showUserInfo(userInfo)
            })
    }

    fun checkFollowState(uid: Long) {
        FansFollowModel.get()?.isFollow(uid)?.a(RxSchedulers.io())
            ?.d(g_2 { isFollow -> d().showLoading3(isFollow) })
    }

    fun followUser(targetUid: Long) {
        FansFollowModel.get().follow(targetUid)
            ?.a(object : w<AddFollow> {
                override fun onSubscribe(d: b) {}
                override fun onSuccess(follows: AddFollow) {
                    d().showUnfollowResult(follows)
                }

                override fun onError(e: Throwable) {
                    ToastUtils.show(e.message)
                }
            })
    }

    fun unfollowUser(targetUid: Long) {
        FansFollowModel.get()
            ?.unFollow(targetUid)?.a(RxSchedulers.io())?.d(g_2 { follows ->
                d().showFollowResult(follows)
            })
    }

    fun loadGiftWall(targetUid: Long) {
        UserRepositoryImpl.get()
            .getGiftWall(targetUid, 2)
            .a(object : BeanObserver<List<GiftWallInfo>>() {
                override fun onErrorMsg(message: String?) {
                    ToastUtils.show(message)
                }

                override fun onSuccess(gifts: List<GiftWallInfo>) {
                    d().showGiftWall(gifts)
                }
            })
    }
}
