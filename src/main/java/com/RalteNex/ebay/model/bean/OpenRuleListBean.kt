package com.RalteNex.ebay.model.bean

import java.io.Serializable

/**
 * Both rule lists are non-null, so pass an empty list when there are no rules.
 */
data class OpenRuleListBean(
    val thisTime :List<String>,//Rules for current income
    val nextTime :List<String>, /* Rules for next time */

) : Serializable
