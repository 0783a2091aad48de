/*
 * Carries a RoomGiftValue as the payload of a custom message attachment. packData and parseData
 * convert between that object and a fastjson JSONObject by way of a Gson JSON string.
 */
package com.bratevo.pipixiong.msg.attachment

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.google.gson.Gson
import com.bratevo.pipixiong.bean.gift.RoomGiftValue

// custom message type 42, sub-type 422
class GiftValueMsgAttachment : CustomAttachment(CustomAttachment.CUSTOM_MSG_ROOM_GIFT_VALUE,
        CustomAttachment.CUSTOM_MSG_ALL_MIC_VALUE_SERVICE) {


    var roomGiftValue: RoomGiftValue? = null

    /**
     * Gson writes roomGiftValue to a JSON string, which fastjson parses into the returned object.
     * A null value or a serialization error falls back to super.packData().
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
            // On a parse error, roomGiftValue keeps its earlier value, which is null for a fresh
            // instance.
            roomGiftValue = Gson().fromJson(data.toJSONString(), RoomGiftValue::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Prints only the first and second values, not roomGiftValue.
     */
    override fun toString(): String {
        return "{" +
                "first:" + first +
                ",second:" + second +
                "}"
    }
}
