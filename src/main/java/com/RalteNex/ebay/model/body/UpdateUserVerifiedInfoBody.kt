/*
 * Mutable holder for a middleman's identity verification details, with two uploaded attachment
 * files.
 */
package com.RalteNex.ebay.model.body

import com.RalteNex.ebay.model.bean.UploadFileBean

class UpdateUserVerifiedInfoBody(
    var phoneNumber: String? = null,
    var middlemanName: String? = null,
    var idCode: String? = null,
    var xdapAttachments2: UploadFileBean? = null,
    var xdapAttachments1: UploadFileBean? = null,
    var codeType: String = "Idcard",
    var middlemanId: String? = null,
)
