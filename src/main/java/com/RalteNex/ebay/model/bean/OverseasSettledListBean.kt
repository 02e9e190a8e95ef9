/*
 * Holds one product record, with video and commission details, as a list entry that a multi-type
 * adapter can place by its fixed view type.
 */
package com.RalteNex.ebay.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * Only custom_expand is mutable and it defaults to false, so the UI can toggle an expanded state
 * on the same instance; as a constructor property it also counts in equals and hashCode.
 */
data class OverseasSettledListBean(
    val approverId: String,
    val area: String,
    val commissionRate: String,
    val createdBy: String,
    val creationDate: String,
    val documentId: String,
    val estimatedCommission: String,
    val exclusiveProduct: String,
    val formId: String,
    val id: String,
    val imgUrl: String,
    val lastUpdateDate: String,
    val lastUpdatedBy: String,
    val objectVersionNumber: Int,
    val owner: String,
    val processId: String,
    val productAdvantages: String,
    val productInformation: String,
    val productName: String,
    val productRequire: String,
    val status: String,
    val tenantId: String,
    val label: String,
    val productLabel: String?,
    val productInforType: String,
    val productOverview: String,
    val productVido: String?,
    val vidoTitle: String?,
    val vidoCenter: String?,
    val timesWatched: String?,
    val sort: Int?,
    var custom_expand: Boolean = false
) : MultiItemEntity {
    /**
     * Every instance reports view type 5, so all such records share whatever layout the adapter
     * registers for that type.
     */
    override fun getItemType(): Int {
        return 5
    }
}
