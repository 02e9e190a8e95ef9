/*
 * Carries the result of a login as one mutable data class: a token and user ID, account flags, and
 * profile fields.
 */
package com.RalteNex.ebay.model.bean

/**
 * No property has a default, so every constructor call must pass all sixteen values; sex and
 * havePhone are Int, all others String.
 */
data class LoginResultBean(
        var token: String,
        var userId: String,
        var recommendationCode: String,
        var riskLevel: String,
        var marketingAgreement: String,
        var middlemanActivationStatus: String,
        var openid: String,
        var nickname: String,
        var sex: Int,
        var province: String,
        var city: String,
        var country: String,
        var headimgurl: String,
        var unionid: String,
        var havePhone: Int,
        var phoneNumber: String
)
