/*
 * Holds one ranking group for the list adapter: strategy name and code, a fund count, four filter
 * flags that the adapter's filter taps set so that only one is true, and the group's funds.
 */
package com.RalteNex.ebay.view.adapter.fundranking

import com.RalteNex.ebay.model.bean.FundRankItem

import java.io.Serializable

data class FundRankBox(var investStrategyName: String? = null,
                       var investStrategyCode: String? = null,
                       var fundCount: Int = 0,
                       var selectAll: Boolean = false,
                       var selectHigh: Boolean = false,
                       var selectMod: Boolean = false,
                       var selectLow: Boolean = false,
                       var fundList: MutableList<FundRankItem>? = null) : Serializable
