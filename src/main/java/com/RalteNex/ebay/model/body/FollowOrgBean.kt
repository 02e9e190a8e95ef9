/*
 * Holds one followed organization; its name and status can be reassigned.
 */
package com.RalteNex.ebay.model.body

data class FollowOrgBean(
    val id: Int,
    val tgtOrgId: String?, //编号
    var tgtOrgName: String,//名称全称
    var status: String
)
