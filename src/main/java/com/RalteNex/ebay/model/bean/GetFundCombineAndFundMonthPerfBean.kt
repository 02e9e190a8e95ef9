/*
 * Mutable holder of two nullable lists, both null until assigned after construction.
 */
package com.RalteNex.ebay.model.bean

import com.google.gson.JsonObject

class GetFundCombineAndFundMonthPerfBean {
    var combineMonthPerfList: List<JsonObject>? = null
    var allFundMonthPerfListH5: List<AllFundMonthPerfListItem>? = null
}
