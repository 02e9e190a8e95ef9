/*
 * Holds an advisor's id, nullable profile text fields and a replaceable, nullable list of
 * InvestmentAdvisorTdListBean entries.
 */
package com.RalteNex.ebay.model.body

import com.RalteNex.ebay.model.bean.InvestmentAdvisorTdListBean

data class SyncInvestmentAdvisorBody(
    val id: String,
    val companyName: String?,
    val departmentName: String?,
    val positionName: String?,
    val imgUrl: String?,
    val name: String?,
    var investmentAdvisorTdList: List<InvestmentAdvisorTdListBean>?
)
