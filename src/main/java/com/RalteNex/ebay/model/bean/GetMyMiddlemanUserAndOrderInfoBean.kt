/*
 * Holds one immutable record that pairs a middleman user's profile and account fields with that
 * user's orderList and a Double named totle.
 */
package com.RalteNex.ebay.model.bean

/**
 * Each of the 27 properties is a non-nullable constructor val, so building one needs every value;
 * as a data class it derives equals, hashCode, toString, copy and componentN from all of them.
 */
data class GetMyMiddlemanUserAndOrderInfoBean(
    val appleid: String,
    val codeType: String,
    val creationDate: String,
    val documentId: String,
    val formId: String,
    val gender: String,
    val headPortraitUrl: String,
    val id: String,
    val idCode: String,
    val imgUrl1: String,
    val imgUrl2: String,
    val invitationcode: String,
    val lastUpdateDate: String,
    val marketingAgreement: String,
    val middlemanActivationStatus: String,
    val middlemanName: String,
    val middlemanOrg: String,
    val name: String,
    val objectVersionNumber: Int,
    val orderList: List<Order>,
    val password: String,
    val phoneNumber: String,
    val recommendationCode: String,
    val status: String,
    val tenantId: String,
    val totle: Double,
    val wechat: String
)
