/*
 * Pairs organisation-scale and product-strategy behaviour analyses of one customer's fund
 * products.
 */
package com.RalteNex.ebay.model.bean

data class CustomerFundProductBehaviorAnalysis(
    val orgScale: CustomerBehaviorAnalysisBean,    //机构规模
    val productStrategy: CustomerBehaviorAnalysisBean  //产品策略
)
