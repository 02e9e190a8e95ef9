/*
 * Holds one fund's details together with the user's custom selection state: chosen flag, type,
 * core-group share and invested/remaining amounts. It is shown as an item in a multi-item list and
 * is Serializable. Only securityId, fundName and fundType decide equality and hashing, so copies
 * that differ only in selection or amounts are treated as the same fund.
 */
package com.RalteNex.ebay.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

/**
 * 基金详细信息数据类
 */
data class FundProductResultItem(
    var securityId: String? = null,
    var fundName: String? = null,//基金名称
    var fundType: String? = null,//基金类型
    val fundRisk: String? = null,//风险等级
    val perfByYear: Double,//近一年涨幅
    val newNav: Double,//最新净值
    val endDate: String,//更新日期
    val investStrategy: String,//投资策略
    val tickerSymbol: String?,
    var custom_selected: Boolean = false,
    var custom_type: String? = null,//自选类型
    var custom_rate: Double,//核心组占比
    var custom_amount:String?="",//已投资金额
    var custom_amount_rate: Double,//占比
    var custom_last_amount:String?//剩余未投资金额
) : MultiItemEntity, Serializable {
    /**
     * Every instance reports item type 1, so the multi-item adapter gives all of them the same
     * view type.
     */
    override fun getItemType(): Int {
        return 1
    }

    /**
     * Rejects objects of any other class, then compares only the three identifying fields; null
     * equals null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as FundProductResultItem

        if (securityId != other.securityId) return false
        if (fundName != other.fundName) return false
        if (fundType != other.fundType) return false

        return true
    }

    /**
     * Uses the same three fields as equals, with null counted as 0, so equal items always share a
     * hash code; change both methods together.
     */
    override fun hashCode(): Int {
        var result = securityId?.hashCode() ?: 0
        result = 31 * result + (fundName?.hashCode() ?: 0)
        result = 31 * result + (fundType?.hashCode() ?: 0)
        return result
    }
}
