/*
 * Groups small classes used as events. Most have no fields, so receivers tell them apart by class
 * alone. A few carry data: a photo, a context with a target uid, a dress URL or an integer type.
 */
package com.bratevo.pipixiong.event

import android.content.Context

import com.bratevo.pipixiong.bean.UserPhoto

object EventManager {
    /**
     * The type value picks the UI update, and receivers compare it against the companion
     * constants.
     */
    class UpdateUiEvent(var type: Int) {

        companion object {
            //忘记密码重置的支付密码
            var FORGET_RESET_PAY_PSW = 1
        }
    }

    class AddPhoto

    class SeeBigPhoto(var photo: UserPhoto)

    class OpenGiftDialog(var mContext: Context, var targetUid: Long)

    class ClickNotication

    class LinkedInfoEvent

    class UpdateMagicTicket

    /**
     * decs:头像变更后需要上传到阿里云的凭证中
     */
    class UploadImage

    class BindPhoneSuccess

    /**
     * 显示用户的装饰品（可能是机器人的也可能是用户的）
     */
    class ShowDressUrl(var url: String)

    /**
     * 不同意用户隐私协议和使用条约的时候
     */
    class DisAgreement

    class RoomError

    /**
     * 关闭在线的用户的列表的dialog
     */
    class CloseOnLineDialog

    /**
     * 提示成功关注房主的事件
     */
    class FollowRoomOwner

    /**
     * 刷新首页推荐的数据事件
     */
    class RefreshRecommendData

    /**
     * 房间管理初始化完事
     */
    class RoomManager

    /**
     * 刷新创建房间次数
     */
    class RefreshRoomNum

    /**
     * 当麦位出现卡顿或者连接失败的时候，重新初始化麦序
     */
    class ReUpMic
}
