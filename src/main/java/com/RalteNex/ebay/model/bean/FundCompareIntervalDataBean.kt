/*
 * Groups one comparison's interval, monthly and yearly lists; each may be null except lastNavList,
 * which is non-null and mutable.
 */
package com.RalteNex.ebay.model.bean

data class FundCompareIntervalDataBean(

    val intervalDrawDownList:List<IntervalItemBean>?,

    val intervalPerfList:List<IntervalItemBean>?,

    val lastNavList:MutableList<OtherItemBean>,

    val monthPerfList:List<OtherItemBean>?,

    val yearDrawDownList:List<OtherItemBean>?,

    val yearPerfList:List<OtherItemBean>?
)
