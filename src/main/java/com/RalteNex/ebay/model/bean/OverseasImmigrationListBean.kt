/*
 * Holds one list record as a data class whose fixed item type lets a multi-type list adapter
 * choose its row layout; most fields are non-null strings, while the video fields, view count and
 * sort may be null.
 */
package com.RalteNex.ebay.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * Being a data class, equality, hashCode and copy use every constructor property,
 * objectVersionNumber included.
 */
data class OverseasImmigrationListBean(
    val approverId: String,
    val area: String,
    val createdBy: String,
    val creationDate: String,
    val documentId: String,
    val estimatedCommission: String,
    val estimatedTime: String,
    val features: String,
    val formId: String,
    val id: String,
    val label: String,
    val lastUpdateDate: String,
    val lastUpdatedBy: String,
    val objectVersionNumber: Int,
    val owner: String,
    val processId: String,
    val productInformation: String,
    val ratio: String,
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
     * Every instance returns 3, so the adapter needs a layout registered under type 3 for these
     * rows.
     */
    override fun getItemType(): Int = 3
}
