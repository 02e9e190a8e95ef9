package com.RalteNex.ebay.model.body

/**
 * 手机号 密码 登录
 */
data class PhonePwdLoginBody(
    // 手机号,必填
    val phoneNumber: String,
    // 密码,必填
    val passWord: String
)
