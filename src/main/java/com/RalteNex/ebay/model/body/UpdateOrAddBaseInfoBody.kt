/*
 * Request body for adding or editing a client's basic information. Every field, including the Int
 * flag, is nullable and starts null, so an unset value stays distinct from zero or empty.
 */
package com.RalteNex.ebay.model.body

/**
 * 添加或修改客户的基本信息
 */
class UpdateOrAddBaseInfoBody {
    var id: String? = null
    var middlemanId: String? = null
    var name: String? = null
    var nickName: String? = null
    var clientGender: String? = null
    var area: String? = null
    var email: String? = null
    var phoneNumber: String? = null
    var identityCard: String? = null
    var profilePictureLink: String? = null
    var wechatId: String? = null
    var browsHistoryId: String? = null
    var flag: Int? = null
}
