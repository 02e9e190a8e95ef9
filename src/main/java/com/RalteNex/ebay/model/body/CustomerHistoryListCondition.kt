/*
 * Holds an optional id and customerWechatid, either of which may be null.
 */
package com.RalteNex.ebay.model.body

data class CustomerHistoryListCondition(
    val id :String?,
    val customerWechatid:String?
)
