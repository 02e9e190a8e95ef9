/*
 * Holds one newbie guide record for a multi-type list. Every instance reports the same item type,
 * and custom_expand is the only field that can change after construction.
 */
package com.RalteNex.ebay.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class GetNewbieGuideListBean(
    val approverId: String,
    val content: String,
    val createdBy: String,
    val creationDate: String,
    val documentId: String,
    val formId: String,
    val id: String,
    val idx: String,
    val lastUpdateDate: String,
    val lastUpdatedBy: String,
    val objectVersionNumber: Int,
    val owner: String,
    val processId: String,
    val status: String,
    val tenantId: String,
    val title: String,
    var custom_expand: Boolean = false
) : MultiItemEntity {
    override fun getItemType(): Int {
        // The list adapter uses this constant type to pick this item's layout.
        return 4
    }
}
