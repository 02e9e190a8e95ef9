/*
 * Holds a cost value and a price-level value for one end date.
 */
package com.RalteNex.ebay.model.bean

data class GetYieldCurveListItem(
        val costPrice: Double,//成本线
        val endDate: String,//结束日期
        val positionPrice: Double,//价位线
)
