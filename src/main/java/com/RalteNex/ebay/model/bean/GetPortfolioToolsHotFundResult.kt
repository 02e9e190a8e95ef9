/*
 * Pairs private and public hot fund lists; either list may be null.
 */
package com.RalteNex.ebay.model.bean

data class GetPortfolioToolsHotFundResult(val tpPrivateFundList: List<FundProductResultItem>?,
                                     val tpPublicFundList: List<FundProductResultItem>?)
