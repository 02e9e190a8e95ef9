/*
 * Holds one overseas medical product record as an immutable data class and marks it as a
 * multi-item entry, so a multi-type list adapter can place it among other row kinds by its item
 * type.
 */
package com.RalteNex.ebay.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * Only productVido, vidoTitle, vidoCenter, timesWatched and sort are nullable, so every other
 * property must be given when an instance is built.
 */
data class OverseasMedicalListBean(
    val approverId: String,
    val commission_rate: String,
    val core_advantages: String,
    val createdBy: String,
    val creationDate: String,
    val documentId: String,
    val estimatedCommission: String,
    val exclusiveResources: String,
    val formId: String,
    val id: String,
    val lastUpdateDate: String,
    val lastUpdatedBy: String,
    val objectVersionNumber: Int,
    val owner: String,
    val processId: String,
    val productInformation: String,
    val productName: String,
    val specialService: String,
    val status: String,
    val tenantId: String,
    val uploadImage: String,
    val productInforType: String,
    val productOverview: String,
    val productVido: String?,
    val vidoTitle: String?,
    val vidoCenter: String?,
    val timesWatched : String?,
    val sort : Int?
) :MultiItemEntity{
    /**
     * Every instance returns the same type, 7, so an adapter sends all of these rows to whatever
     * layout it registers for type 7.
     */
    override fun getItemType(): Int =7
}
