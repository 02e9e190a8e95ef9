/*
 * Pairs a fund name with its list of income rows.
 */
package com.RalteNex.ebay.model.bean

data class PloyListIncomeBean(
        val fundName: String,
        val ployList: List<PloyIncomeItemBean>
)
