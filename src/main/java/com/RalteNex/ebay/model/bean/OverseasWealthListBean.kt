/*
 * Holds one overseas wealth product record, mostly as strings, so a multi-type list adapter from
 * the BaseRecyclerViewAdapterHelper library can show it. Only the last six fields (company name,
 * video fields, watch count, sort) accept null. The type number below picks this row's layout.
 */
package com.RalteNex.ebay.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class OverseasWealthListBean(
    val approverId: String,
    val createdBy: String,
    val creationDate: String,
    val documentId: String,
    val estimatedCommission: String,
    val features: String,
    val floatRate: String,
    val formId: String,
    val id: String,
    val investmentAmount: String,
    val investmentPeriod: Int,
    val label: String,
    val lastUpdateDate: String,
    val lastUpdatedBy: String,
    val objectVersionNumber: Int,
    val owner: String,
    val processId: String,
    val productInformation: String,
    val productName: String,
    val ratio: String,
    val status: String,
    val supportedCurrencies: String,
    val tenantId: String,
    val uploadImage: String,
    val productOverview: String,
    val productInforType: String,
    val newCompanyName: String?,
    val productVido: String?,
    val vidoTitle: String?,
    val vidoCenter: String?,
    val timesWatched: String?,
    val sort: Int?
) : MultiItemEntity {
    /**
     * Returns 2 for every instance, so all of these records share one view type. It must stay
     * distinct from the numbers used by other entities in the same adapter.
     */
    override fun getItemType(): Int {
      return 2
    }
}
