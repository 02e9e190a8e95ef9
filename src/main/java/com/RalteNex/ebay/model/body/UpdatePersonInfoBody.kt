/*
 * Mutable data class holding the profile fields a person may update, each nullable and defaulting
 * to null.
 */
package com.RalteNex.ebay.model.body

data class UpdatePersonInfoBody(
    var email: String? = null,
    var gender: String? = null,
    var headPortraitUrl: String? = null,
    var middlemanId: String? = null,
    var middlemanName: String? = null,
    var phoneNumber: String? = null,
    var wechat: String? = null,
    var pwd: String? = null,//密码
)
