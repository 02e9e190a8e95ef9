/*
 * Immutable holder of seven nullable strings; amount and creationDate stay unparsed text.
 */
package com.RalteNex.ebay.model.bean

data class TaskNewBehaviorItem(
    val amount: String?,
    val behaviorName: String?,
    val behaviorUserName: String?,
    val lastDesc: String?,
    val oppositeName: String?,
    val type: String?,
    val creationDate: String?
)
