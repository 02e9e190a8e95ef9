/*
 * Pairs a user ID string with an integer analystOrgId, both read-only.
 */
package com.RalteNex.ebay.model.bean

data class CloseFollowBody(
    val userId: String,
    val analystOrgId: Int//分析师or私募的ID
)
