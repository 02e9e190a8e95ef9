/*
 * A fund analysis search entry that holds only a nullable display name.
 */
package com.RalteNex.ebay.model.bean

data class FundAnalysisSearchItem(
    //股票名称
    var name: String? = null
)
