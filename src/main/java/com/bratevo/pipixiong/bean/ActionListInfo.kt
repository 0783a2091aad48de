package com.bratevo.pipixiong.bean

//"rotateInterval":1500, //轮播时间
//"list":[{
//"actId":0, //活动ID
//"actName":"", //活动名字
//"alertWinPic":"", //弹窗图片
//"endTime":0, //结束时间
//"entrancePosition":0, //入口位置
//"imageType":"", //图片类型
//"seqNo":0, //序号
//"showType":0, //展示类型
//"skipType":0, //跳转类型
//"skipUrl":"", //跳转链接地址
//"startTime":0, //开始时间
//"packName":""  //活动包名
//}]

class ActionListInfo {
    /**
     * Stays 0 when unset; the field list above shows 1500 as a sample value.
     */
    var rotateInterval = 0
    /**
     * Null, not empty, until assigned, so callers must check before iterating.
     */
    var list: List<ListBean>? = null

    class ListBean {
        var actId: Int = 0
        var actName: String? = null
        var alertWinPic: String? = null
        var endTime: Long = 0
        var entrancePosition: Int = 0
        var imageType: String? = null
        var packName: String? = null
        var seqNo: Int = 0
        var showType: Int = 0
        var skipType: Int = 0
        var skipUrl: String? = null
        var startTime: Long = 0

    }

}
