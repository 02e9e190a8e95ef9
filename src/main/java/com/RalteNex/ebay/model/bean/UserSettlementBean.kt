/*
 * Groups a user's settlement and identity details, such as bank account, cardholder, ID card photo
 * URLs and status, into one immutable record; implementing Serializable lets Java serialization
 * write and read it whole.
 */
package com.RalteNex.ebay.model.bean

import java.io.Serializable

/**
 * All fields are non-null, so every constructor call needs a value for each.
 */
data class UserSettlementBean (
    val bank: String,  //开户银行
    val bankAccount: String,  //银行帐号
    val businessAddress: String,  //身份证地址
    val cardholder: String,  //账户名/持卡人
    val cardholderIdcard: String,  //持卡人身份证号
    val contactNumber: String,  //联系电话
    val creationDate: String,
    val documentId: String,
    val formId: String,
    val id: String,
    val idcardFrontPhoto: String,   // 身份证正面照url
    val idcardReversePhoto: String,  //身份证反面照url
    val lastUpdateDate: String,
    val lastUpdatedBy: String,
    val objectVersionNumber: Int,
    val facilitatorId: String,
    val professionalId: String,
    val professionalSn: String,
    val status: String, // 状态:入驻申请,未提交空 ,已认证隐藏,已认证显示认证信息,已离驻
    val tabDocId: String,
    val tenantId: String,
    val transactioncode: String,  //交易密码
    val settlementCard: String,     //结算卡
    val url: String

) : Serializable
