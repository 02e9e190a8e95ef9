/*
 * Holds one customer's identifiers and profile fields; custom_selected is mutable and false unless
 * passed.
 */
package com.RalteNex.ebay.model.bean

import java.io.Serializable

data class GetCanBindCustomerBean(
    val id: String,
    val wechat: String,
    val wechatNickname: String,
    val wechatAvatar: String,
    val brokerId: String,

    var custom_selected: Boolean = false
) : Serializable
