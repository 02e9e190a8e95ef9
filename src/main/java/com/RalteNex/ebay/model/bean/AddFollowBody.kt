/*
 * Follow request carrying a user id, a type and an optional analyst org id.
 */
package com.RalteNex.ebay.model.bean

data class AddFollowBody(
    val userId:String,
    val analystOrgId:String?,
    val type:String
)
