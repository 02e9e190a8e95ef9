/*
 * Carries a user's real-name verification result as an immutable record of non-null strings,
 * including ID number, name and verification time.
 */
package com.RalteNex.ebay.model.bean

data class UserVerifiedInfoBean(
    val certificationstatus: String, // 如果有此项，按"status"的字段显示，如果没有此项，按此项显示状态为“已认证”
    val documenttype: String, // 类别:身份证
    val formId: String,
    val id: String,
    val idno: String, // 实名认证，身份证号
    val name: String, // 实名认证，真实姓名
    val realnameauthenticationtime1: String, // 数字型？可能是时间戳，显示于”认证时间：1564552860464"
    val status: String,
    val tenantId: String
)
