/*
 * Carries purchase and redemption terms as strings; both child-table lists and three fee fields
 * are nullable, so callers must handle their absence.
 */
package com.RalteNex.ebay.model.bean

/**
 * As a data class, its equality, hashCode, toString and copy are generated from all fifteen
 * constructor fields.
 */
data class GetPublicOfferingBuySaleBean(
    val affirmTime: String,
    val buyRateExplain: String,
    val buyTime: String,
    val childTableList: List<ChildTable>?,
    val redemptionChildTableList: List<SaleChildTable>?,
    val custodyFee: String?,
    val customerMaintenanceFee: String,
    val explain: String,
    val explainOne: String,
    val explainTwo: String,
    /* 管理费费率 */
    val managementRate: String?,
    val rateExplain: String,
    val showProfitTime: String,
    val subscribeExplain: String,
    val salesServicefee: String?
)
