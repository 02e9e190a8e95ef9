/*
 * Groups nine nullable values, all strings except the integer flag, into one immutable data class.
 */
package com.RalteNex.ebay.model.body

data class BindPhoneBody(
    val appleId: String?,
    val code: String?,
    val flag: Int?,
    val headImgUrl: String?,
    val nickname: String?,
    val phoneNumber: String?,
    val sex:String?,
    val wechat: String?,
    val middlemanType: String?,
)
