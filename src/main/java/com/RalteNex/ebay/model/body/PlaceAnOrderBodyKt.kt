@file:JvmName("PlaceAnOrderBodyKt")

package com.RalteNex.ebay.model.body

/**
 * 支付宝 支付方式
 */
const val ALI_PAY_TYPE: String = "ANT"

/**
 * 微信 支付方式
 */
const val WECHAT_PAY_TYPE: String = "Wechat"
