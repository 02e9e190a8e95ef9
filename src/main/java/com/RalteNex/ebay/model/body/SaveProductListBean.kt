package com.RalteNex.ebay.model.body

/**
 * Every field is a nullable String, so amounts and weights stay unparsed text.
 */
data class SaveProductListBean(
        val fundType: String?, //基金类型
        val fundCode: String?, //基金code
        val fundWeight: String?, //定投比例
        val fundAmount: String?, //定投金额
        val fundName: String?//基金名称
)
