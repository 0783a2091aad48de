/*
 * Holds a RoomGiftValue as the payload of a custom message attachment. It serializes through Gson
 * and fastjson in the same way as GiftValueMsgAttachment, but carries a different sub-type.
 */
package com.bratevo.pipixiong.msg.attachment

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.google.gson.Gson
import com.bratevo.pipixiong.bean.gift.RoomGiftValue

// custom message type 42, sub-type 421
class RoomGiftValueAttachment : CustomAttachment(CustomAttachment.CUSTOM_MSG_ROOM_GIFT_VALUE,
        CustomAttachment.CUSTOM_MSG_SUB_GIFT_VALUE_SYNC) {

    var roomGiftValue: RoomGiftValue? = null


    /**
     * A null roomGiftValue or a Gson or fastjson error returns super.packData() instead.
     */
    override fun packData(): JSONObject {
        try {
            roomGiftValue?.let {
                return JSON.parseObject( Gson().toJson(it))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return super.packData()
    }

    override fun parseData(data: JSONObject) {
        try {
            // If parsing fails, the error is printed and roomGiftValue stays as it was.
            roomGiftValue = Gson().fromJson(data.toJSONString(), RoomGiftValue::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


}
