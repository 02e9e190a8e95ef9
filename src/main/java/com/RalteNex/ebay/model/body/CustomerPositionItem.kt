package com.RalteNex.ebay.model.body

import java.io.Serializable

/**
 * Serializable works because every field is a primitive or String. Only productName may be null.
 * Fields marked % hold percentages, and dates stay unparsed strings.
 */
data class CustomerPositionItem(
        val accumulativeEarnings: Double, /*累计年化收益率%*/
        val clearanceDate: String, /*清仓日期*/
        val createTime: String, /*创建时间*/
        val currentShare: Double, /*产品份额*/
        val customerAccountBookId: String, /*客户账本记录*/
        val endDate: String, /*持仓截至日期*/
        val endNav: Double, /*截至日净值*/
        val fundCode: String, /*基金代码*/
        val fundType: String,/*基金类型*/
        val fundWeight: Double, /*基金占比%*/
        val id: String, /*持仓id*/
        val intervalTotalReturn: Double, /*区间累计收益率%*/
        val investStrategy: String, /*投资策略*/
        val productEarnings: Double, /*产品收益*/
        val productName: String?, /*产品名称*/
        val productPosition: Double, /*产品仓位%*/
        val productPrincipal: Double, /*产品本金*/
        val productRecordCd: String, /*产品备案号*/
        val productType: String, /*产品类型*/
        val productYield: Double, /*产品收益率%*/
        val subscriptionDate: String, /*认购日期*/
        val totalRedemption: Double, /*累计赎回份额*/
        val totalSubscription: Double, /*累计认购份额*/
        val syncFlag: Boolean/*是否同步*/
) : Serializable
