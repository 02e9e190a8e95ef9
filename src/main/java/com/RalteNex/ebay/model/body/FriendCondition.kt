/*
 * Pairs a fixed nullable type with a nullable title that can be reassigned.
 */
package com.RalteNex.ebay.model.body

data class FriendCondition (val type: String?, var title: String?)
