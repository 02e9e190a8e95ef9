/*
 * Carries a fund name and its ChartLineItem list as a multi-type list entry, plus mutable custom_
 * display fields.
 */
package com.RalteNex.ebay.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class PositionYieldVosItem(
    var fundName:String?=null,
    val positionYieldVos:List<ChartLineItem>?,//当前基金的收益涨跌列表
    var custom_itemType:Int=0
, var custom_rate:String?=null, var custom_fingerPerf:String?=null, var custom_showFingerPerf:Boolean=false): MultiItemEntity{
    /**
     * Returns custom_itemType, which is 0 unless set.
     */
    override fun getItemType() = custom_itemType
}
