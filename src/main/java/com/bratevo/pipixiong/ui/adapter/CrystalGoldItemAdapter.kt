/*
 * Binds each Int to a row that shows the same number twice, as gold and as crystal: 100 gives
 * 100金币 and 100水晶.
 */
package com.bratevo.pipixiong.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bratevo.pipixiong.R

class CrystalGoldItemAdapter : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.layout_crystal_gold) {
    protected override fun convert(holder: BaseViewHolder?, integer: Int?) {
        holder?.setText(R.id.glod, integer.toString() + "金币")?.setText(R.id.confirm, integer.toString() + "水晶")
    }
}
