/*
 * Pairs a fund name with its monthly yield curve items, both nullable.
 */
package com.RalteNex.ebay.model.bean

data class GetMonthYieldCurveListBean(
        //基金名称
        val fundName: String?,
        //收益列表
        val positionYieldMonthVos: List<MonthYieldCurveListItem>?
)
