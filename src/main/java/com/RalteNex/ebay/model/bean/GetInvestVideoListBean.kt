/*
 * Holds one investment video list entry as an immutable data class, with most counts kept as
 * strings and only lookpeoplenumber mutable so it can be updated in place; as a MultiItemEntity it
 * reports a fixed item type to a multi-type list adapter.
 */
package com.RalteNex.ebay.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 投资视频列表实体类
 */
data class GetInvestVideoListBean(
    val approverId: String,
    val collectnumber: String,
    val company: String,
    val createdBy: String,
    val creationDate: String,
    val data: String,
    val documentId: String,
    val formId: String,
    val fundmanagernumber: String,
    val id: String,
    val lastUpdateDate: String,
    val lastUpdatedBy: String,
    val likenumber: String,
    var lookpeoplenumber: String,
    val lookpoint: String,
    val manager: String,
    val objectVersionNumber: Int,
    val owner: String,
    val presenter: String,
    val processId: String,
    val sharenumber: String,
    val status: String,
    val tenantId: String,
    val tynumber: String,
    val videoCover: String,
    val videoTitle: String,
    val videoType: String,
    val videoUpload: String
) : MultiItemEntity {
    /**
     * Every instance returns 3, so a multi-type adapter routes all these entries to whatever
     * layout is registered under type 3.
     */
    override fun getItemType(): Int {
        return 3
    }
}
