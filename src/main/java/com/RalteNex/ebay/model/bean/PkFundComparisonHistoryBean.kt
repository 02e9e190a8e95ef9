/*
 * Records one fund comparison history entry; the list and id may be null.
 */
package com.RalteNex.ebay.model.bean

import java.io.Serializable

data class PkFundComparisonHistoryBean(
    val brokerCode: String,
    val createTime: String,
    val fundCompareHistory: List<FundCompareHistory>?,
    val id: String?
): Serializable
