/*
 * Carries an end date and a list of position items for a yield curve; either may be null.
 */
package com.RalteNex.ebay.model.bean

class GetTotalMonthYieldCurveBean(
    val endDate: String?,
    val positionYieldMonthVos: List<PositionYieldMonthVosItem>?
)
