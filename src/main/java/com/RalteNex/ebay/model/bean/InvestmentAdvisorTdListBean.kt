/*
 * Holds one credential entry as a nullable type and number, plus an optional PaperworkTypeBean
 * that defaults to null.
 */
package com.RalteNex.ebay.model.bean

data class InvestmentAdvisorTdListBean(
    var documentsType: String?, // 证件类型
    var certificateNo: String?, // 证件号码
    var paperworkTypeBean: PaperworkTypeBean? = null,
)
