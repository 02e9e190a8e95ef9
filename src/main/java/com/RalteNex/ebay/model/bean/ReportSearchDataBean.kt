/*
 * Groups five lists of report filter choices, where only industry types are objects rather than
 * strings.
 */
package com.RalteNex.ebay.model.bean

data class ReportSearchDataBean(
    val allOrgList: List<String>,
    val hotOrgList: List<String>,
    val industryTypeList: List<IndustryType>,
    val ratingTypeList: List<String>,
    val reportTypeList: List<String>
)
