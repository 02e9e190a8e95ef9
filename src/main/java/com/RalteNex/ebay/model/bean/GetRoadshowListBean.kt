/*
 * Holds one roadshow entry for a multi-type list. Only videoViews is var, so a shown view count
 * can be reassigned without copying the object.
 */
package com.RalteNex.ebay.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class GetRoadshowListBean(
    val createdBy: String,
    val creationDate: String,
    val documentId: String,
    val formId: String,
    val guest: String,
    val hotSearch: String,
    val id: String,
    val lastUpdateDate: String,
    val lastUpdatedBy: String,
    val objectVersionNumber: Int,
    val owner: String,
    val processId: String,
    val productStuct: String,
    val roadshowAddress: String,
    val roadshowDate: String,
    val roadshowTitle: String,
    val roadshowVideo: String,
    val status: String,
    val tenantId: String,
    val videoCover: String,
    var videoViews: String,
    val roadshowIntroduction: String
) : MultiItemEntity {
    /**
     * Every instance reports type 2, so the adapter draws all roadshow rows with the layout
     * registered for 2.
     */
    override fun getItemType(): Int = 2
}
