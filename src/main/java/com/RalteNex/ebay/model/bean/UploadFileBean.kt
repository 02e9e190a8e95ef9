/*
 * Holds one uploaded file's metadata as a mutable record whose fields start null, or zero for the
 * size and version counts, until they are filled in.
 */
package com.RalteNex.ebay.model.bean

/**
 * Every parameter has a default, so an instance can be built with no arguments; data-class
 * equality compares all nineteen properties.
 */
data class UploadFileBean(
    var createdBy: String? = null,
    var creationDate: String? = null,
    var creatorName: String? = null,
    var fileName: String? = null,
    var fileSize: Int = 0,
    var fileSizeStr: String? = null,
    var fileType: String? = null,
    var id: String? = null,
    var lastUpdateDate: String? = null,
    var lastUpdatedBy: String? = null,
    var objectVersionNumber: Int = 0,
    var ossBucketName: String? = null,
    var ossObjectName: String? = null,
    var owner: String? = null,
    var tenantId: String? = null,
    var uploadId: String? = null,
    var url: String? = null,
    var userId: String? = null,
    var yeahMonthDate: String? = null
)
