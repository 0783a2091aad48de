/*
 * Serializable snapshot of a room with a ranked list of consumers. Its fields are mutable and
 * default to null or zero.
 */
package com.bratevo.pipixiong.bean.room.line

import java.io.Serializable

/**
 *
 * 在线情况
 *
 *
 */
class ConsumeInfo : Serializable {
    var room: RoomBean? = null
    /**
     * Null until assigned. Order is not enforced here, so each entry's ranking field carries its
     * position.
     */
    var rankings: MutableList<RankingsBean>? = null

    /**
     * Must stay Serializable, since a non-serializable nested object would make serializing
     * ConsumeInfo throw.
     */
    class RoomBean : Serializable {
        /**
         * uid : 10048
         * nick : RoomControl
         * avatar :
         * erbanNo : 10000
         */

        var uid: Int = 0
        var nick: String? = null
        var avatar: String? = null
        var erbanNo: Int = 0
    }

    class RankingsBean : Serializable {
        /**
         * uid : 10049
         * nick : RoomControl1
         * avatar :
         * gender : 1
         * goldAmount : 100
         * ranking : 1
         */

        var ranking: Int = 0
        /**
         * Long here, while RoomBean.uid is Int.
         */
        var uid: Long = 0//消费人
        var nick: String? = null //消费人
        var avatar: String? = null //消费人
        var gender: Int = 0
        var goldAmount: Int = 0 //计时时间内消费
        var isHasPrettyNo: Boolean = false//是否靓号
        var experUrl: String? = null  //经验等级url
        var experSeq: Int = 0
        var bearId: Int = 0
        var charmUrl //魅力等级url
                : String? = null
        var charmSeq: Int = 0
    }
}
