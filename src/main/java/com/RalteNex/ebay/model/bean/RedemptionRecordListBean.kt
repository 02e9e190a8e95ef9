/*
 * Carries one trade record row with amount, share and net value figures, Java-serializable and
 * usable as a multi-item list entry.
 */
package com.RalteNex.ebay.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

import java.io.Serializable

data class RedemptionRecordListBean(
    val id: String,
    val customerPositionId: String,
    val tradeType: String,
    val tradeDate: String,
    val nav: Double,
    val tradeAmount: Double,
    val tradeShare: Double,
    val leftShare: Double,
    val intervalReturn: Double,
    val createTime: String
):Serializable,MultiItemEntity{
    /**
     * The constant 1 gives every record the same view type.
     */
    override fun getItemType()=1
}
