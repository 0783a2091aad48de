/*
 * List adapter over string items, built with layout id 0, whose convert binds nothing to its
 * holders.
 */
package com.bratevo.pipixiong.square

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class SquareItemAdapter protected constructor() :
    BaseQuickAdapter<String, BaseViewHolder>(0) {

    override fun convert(holder: BaseViewHolder?, item: String?) {
    }
}
