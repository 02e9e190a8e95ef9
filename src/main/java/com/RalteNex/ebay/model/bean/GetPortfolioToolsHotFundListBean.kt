/*
 * Wraps a count with a nullable list of hot fund results.
 */
package com.RalteNex.ebay.model.bean

data class GetPortfolioToolsHotFundListBean(val count: Int, val result: List<GetPortfolioToolsHotFundResult>?)
