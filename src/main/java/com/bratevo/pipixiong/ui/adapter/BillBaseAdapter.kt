/*
 * Base adapter for bill lists that mixes date headers with detail rows by item type. Type 1 is
 * registered here, and its row shows the entry's time formatted as yyyy-MM-dd. Type 2 is handed to
 * convertDetail, which does nothing here and is meant to be overridden, along with registering
 * that row's layout.
 */
package com.bratevo.pipixiong.ui.adapter

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.bill.BillItemEntity
import com.bratevo.utils.TimeUtils

open class BillBaseAdapter(list: List<BillItemEntity>?) :
    BaseMultiItemQuickAdapter<BillItemEntity, BaseViewHolder>(list as MutableList<BillItemEntity>?) {

    /**
     * Registers only the header layout, so a subclass must add the layout for type 2 itself.
     */
    init {
        addItemType(1, R.layout.layout_bill_titletime)
    }

    override fun convert(baseViewHolder: BaseViewHolder, billItemEntity: BillItemEntity?) {
        if (billItemEntity == null) {
            return
        }
        // 1: date title row, 2: bill detail row
        when (billItemEntity.getItemType()) {
            // time is converted to Long and formatted as a timestamp date.
            1 ->
                baseViewHolder.setText(
                    R.id.date,
                    TimeUtils.formatByPattern(billItemEntity.time.toLong(), "yyyy-MM-dd")
                )
            2 ->
                convertDetail(baseViewHolder, billItemEntity)
            else -> {
            }
        }
    }

    /**
     * Default does nothing, so type-2 rows stay unbound unless a subclass overrides this.
     */
    open fun convertDetail(baseViewHolder: BaseViewHolder?, billItemEntity: BillItemEntity?) {

    }

}
