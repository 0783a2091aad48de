/*
 * Groups two chest activities: a timed crit-opening activity and an energy activity, whose user
 * energy and list of ranges are used to build a display list. Both parts are nullable and start as
 * null, so callers must handle either one being absent.
 */
package com.bratevo.pipixiong.bean.chest

class BoxActInfo {

    /**
     * openBoxCritAct : {"status":1,"totalTime":240,"timePoint":"18:00:00","alreadyStartedTime":3}
     * openBoxEnergyAct : {"userEnergy":{"uid":90000015,"curEnergy":866,"expireDays":65},"energyRanges":[10,60,100,200,300,400,500,600,700,800,900,1000]}
     */
    /**
     * 暴击开箱子的活动
     */
    var openBoxCritAct: OpenBoxCritActBean? = null
    /**
     * 幸运能量的数据，用于生成显示的列表
     */
    var openBoxEnergyAct: OpenBoxEnergyActBean? = null

    /**
     * The time fields here are Long, while BoxCritActInfo holds the same fields as Int, so values
     * move between the two types only with a conversion.
     */
    class OpenBoxCritActBean {
        /**
         * status : 1
         * totalTime : 240
         * timePoint : 18:00:00
         * alreadyStartedTime : 3
         */
        /**
         * 1: 开始执行, 0: 没有执行
         */
        var status: Int = 0
        /**
         * 活动一共有多久 min
         */
        var totalTime: Long = 0
        /**
         * 活动开始记录执行的时间点 HH:mm:ss
         */
        var timePoint: String? = null
        /**
         * 从时间点到现在一共已经执行多久了 min
         */
        var alreadyStartedTime: Long = 0
    }

    /**
     * Pairs the user's current energy with the list of range steps, and either of them may be
     * null.
     */
    class OpenBoxEnergyActBean {
        /**
         * userEnergy : {"uid":90000015,"curEnergy":866,"expireDays":65}
         * energyRanges : [10,60,100,200,300,400,500,600,700,800,900,1000]
         */

        var userEnergy: UserEnergyBean? = null
        /**
         * The sample holds rising steps from 10 to 1000, but nothing here checks the order or that
         * the list is non-empty.
         */
        var energyRanges: List<Int>? = null

        class UserEnergyBean {
            /**
             * uid : 90000015
             * curEnergy : 866
             * expireDays : 65
             */

            var uid: Long = 0
            /**
             * With the sample values, 866 falls between the range entries 800 and 900.
             */
            var curEnergy: Int = 0
            var expireDays: Int = 0
        }
    }
}
