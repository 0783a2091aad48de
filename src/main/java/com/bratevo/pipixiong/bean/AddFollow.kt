package com.bratevo.pipixiong.bean

import java.io.Serializable

//"fansNum":24298, //粉丝数
//"followNum":0 //关注数

class AddFollow : Serializable {
    /**
     * fansNum : 24298
     * followNum : 0
     */

    var fansNum: Int = 0
    /**
     * Both counts start at 0, which looks the same as a real zero count.
     */
    var followNum: Int = 0
}
