/*
 * Holds one overseas estate listing record and lets it sit in a multi-item list of the chad
 * adapter library, whose adapter reads getItemType to choose a layout; its detail rows reuse the
 * OverseasInsuranceTd type from OverseasInsuranceListBean.
 */
package com.RalteNex.ebay.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * Only the five trailing video and sort fields are nullable; every other property is non-null, and
 * prices, rates and dates are kept as strings.
 */
data class OverseasEstateListBean(val acreage: String, val approverId: String, val area: String,
                                  val commissionRate: String, val createdBy: String, val creationDate: String,
                                  val documentId: String, val estimatedCommission: String, val features: String,
                                  val formId: String, val id: String, val label: String, val lastUpdateDate: String,
                                  val lastUpdatedBy: String, val objectVersionNumber: Int,
                                  val overseasEstateTds: List<OverseasInsuranceListBean.OverseasInsuranceTd>,
                                  val owner: String, val processId: String, val productInformation: String,
                                  val sellingPrice: String, val status: String, val tenantId: String,
                                  val uploadImage: String,val productInforType:String,val productOverview :String,val productVido :String?
,val vidoTitle :String?,val vidoCenter :String?,val timesWatched :String?,val sort :Int?
                                  ):MultiItemEntity{

    /**
     * Every instance reports the fixed type 4, so it needs a number that no other entity type in
     * the same list uses.
     */
    override fun getItemType(): Int {
        return 4
    }
}
