/*
 * Describes one right-column row; its type comes from custom_itemType, which the right adapter's
 * ITEM_TYPE_ constants map to layouts.
 */
package com.RalteNex.ebay.view.adapter.fundranking

import com.RalteNex.ebay.model.bean.FundRankItem
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 基金列表右侧列表可能展示下面三种情况，把这三种情况抽象为实体类
 *
 * 基金列表右侧单位净值item
 * 基金列表右侧涨跌幅item
 * 基金列表左侧基金简介item
 *
 */
data class FundLookMoreListRightBean(
    var fundWorth:String? = null,
    var fundWorthDate:String? = null,
    var fundRate:Double = 0.toDouble(),
    var fundRatePercent:Double = 0.toDouble(),
    var fundRankItem: FundRankItem? = null,
    var custom_position:Int = 0,
    var custom_itemType:Int = 0
):MultiItemEntity{
    /**
     * The default custom_itemType of 0 equals ITEM_TYPE_WORTH, so a bean whose type is never set
     * renders as a net-value row.
     */
    override fun getItemType(): Int = this.custom_itemType
}
