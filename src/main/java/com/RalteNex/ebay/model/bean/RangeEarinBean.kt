/*
 * Pairs a date type with two Double values and tags every instance as list item type 1.
 */
package com.RalteNex.ebay.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 区间收益 + 大盘指数
 * rangeIncrease : 区间收益
 * marketIndex : 大盘指数
 */
data class RangeEarinBean(
    val dateType:String,
    val marketIndex:Double,
    val rangeIncrease:Double
) : MultiItemEntity{
    /**
     * The constant means every instance uses the same view type in a multi-item adapter from the
     * BaseRecyclerViewAdapterHelper library.
     */
    override fun getItemType() = 1

}
