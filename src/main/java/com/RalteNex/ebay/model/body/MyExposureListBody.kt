/*
 * Carries a page number and page size alongside a MyExposureListCondition.
 */
package com.RalteNex.ebay.model.body

data class MyExposureListBody(
    val pageNum: Int,
    val pageSize: Int,
    val condition: MyExposureListCondition
)
