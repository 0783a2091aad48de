/*
 * Plain record with an id, original and selling prices, headwear and fragment names and URLs, and
 * maxNum and keyNum counts.
 */
package com.bratevo.pipixiong.bean

class MagicBoxDress {

    var id: Int = 0
    var originalPrice: Int = 0
    var sellingPrice: Int = 0
    var headwearUrl: String? = null
    var maxNum: Int = 0
    var keyNum: Int = 0
    var headwearName: String? = null
    var fragmentUrl: String? = null
    var fragmentName: String? = null
}
