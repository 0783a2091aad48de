package com.bratevo.pipixiong.bean

import java.io.Serializable

//"actAlertVersion":"", //活动弹窗版本号
//"actId":0, //活动ID
//"actName":"", //活动名字
//"alertWin":false, //是否弹窗
//"alertWinLoc":0, //弹窗位置
//"alertWinPic":"", //弹窗图片
//"skipType":0, //跳转类型(0,H5,)
//"skipUrl":"" //跳转链接地址

class ActionDialogInfo : Serializable {
    var actAlertVersion: String? = null
    var actId = 0
    var actName: String? = null
    /**
     * Starts false, so no popup shows unless the value is set to true.
     */
    var alertWin = false
    var alertWinLoc = 0
    var alertWinPic: String? = null
    var skipType = 0
    var skipUrl: String? = null

}
