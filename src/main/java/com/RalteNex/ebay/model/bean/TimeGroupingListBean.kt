/*
 * Row holding one optional time label, used as an item in a multi-type list adapter.
 */
package com.RalteNex.ebay.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 时间分组
 */
data class TimeGroupingListBean(
    val time: String?
) : MultiItemEntity {

    /**
     * Always returns 0, so every instance reports the same item type.
     */
    override fun getItemType(): Int {
        return 0
    }
}
