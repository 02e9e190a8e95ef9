/*
 * Holds one middleman user record as an immutable data class with generated equals, hashCode, copy
 * and toString, and implements Serializable so it can go through Java object serialization.
 */
package com.RalteNex.ebay.model.bean

import java.io.Serializable

/**
 * Every property is non-null except takeStatus, so construction needs a value for each of the
 * others; the three amount fields are Float.
 */
data class GetMyMiddlemanUserListBean(
    val creationDate: String,
    val documentId: String,
    val formId: String,
    val headPortraitUrl: String,
    val id: String,
    val idCode: String,
    val imgUrl1: String,
    val imgUrl2: String,
    val invitationcode: String,
    val lastUpdateDate: String,
    val manageCommissions: Float,
    val middlemanActivationStatus: String,
    val middlemanName: String,
    val middlemanType: String,
    val middlemanOrg: String,
    val objectVersionNumber: Int,
    val phoneNumber: String,
    val recommendationCode: String,
    val status: String,
    val tenantId: String,
    val totle: Float,
    val name: String,
    val fenyong: Float,
    val takeStatus: String?
):Serializable {

}
