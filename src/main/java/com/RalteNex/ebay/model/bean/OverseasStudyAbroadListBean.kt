/*
 * Holds one study-abroad listing record as an immutable data class and marks it as a multi-type
 * list item, so an adapter from the BaseRecyclerViewAdapterHelper library can ask it which row
 * layout to use.
 */
package com.RalteNex.ebay.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class OverseasStudyAbroadListBean(
    val approverId: String,
    val createdBy: String,
    val creationDate: String,
    val documentId: String,
    val estimatedCommission: String,
    val features: String,
    val formId: String,
    val id: String,
    val label: String,
    val lastUpdateDate: String,
    val lastUpdatedBy: String,
    val learningPhase: String,
    val objectVersionNumber: Int,
    val owner: String,
    val processId: String,
    val productInformation: String,
    val ratio: String,
    val schoolName: String,
    val status: String,
    val tenantId: String,
    val uploadImage: String,
    val productInforType: String,
    val productOverview: String,
    val productVido: String?,
    val vidoTitle: String?,
    val vidoCenter: String?,
    val timesWatched: String?,
    val sort: Int?
) : MultiItemEntity {
    /**
     * Every instance returns the constant 6, so all records of this class share one view type, and
     * the adapter needs a layout registered for 6.
     */
    override fun getItemType(): Int {
        return 6
    }
}
