package com.RalteNex.ebay.model.bean

/*
    收益归因
* */
data class SyfxGetFundInstructionAttrItem (
    val attributionName: String?,
    var annualValue: Double
)
