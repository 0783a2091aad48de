/*
 * Declares the callbacks a UserProfilePresenter drives: user and room details, gift wall and seat
 * lists, follow and unfollow results, and a loading toggle, with nullable parameters where the
 * presenter may have no data.
 */
package com.bratevo.pipixiong.me

import com.bratevo.pipixiong.bean.AddFollow
import com.bratevo.pipixiong.bean.RoomInfo
import com.bratevo.pipixiong.bean.SeatInfo
import com.bratevo.pipixiong.bean.UserInfo
import com.bratevo.pipixiong.bean.gift.GiftWallInfo
import com.bratevo.pipixiong.me.presenter.UserProfilePresenter
import com.bratevo.pipixiong.mvp.PresenterHolder

interface SettingView : PresenterHolder<UserProfilePresenter> {

    fun showUserInfo(userInfo: UserInfo?)
    fun showRoomInfo(roomInfo: RoomInfo?)

    fun showGiftWall(giftWallList: List<GiftWallInfo>)
    fun showSeats(seats: List<SeatInfo>)
    fun showFollowResult(addFollow: AddFollow?)
    fun showUnfollowResult(addFollow: AddFollow?)
    fun showLoading3(b: Boolean)
}
