/*
 * Holds one overseas insurance product record as a data class, with a nested list of term rows. It
 * implements MultiItemEntity so a multi-type RecyclerView adapter can place it. The only mutable
 * field, custom_expand, lets the list UI keep each item's expand state.
 */
package com.RalteNex.ebay.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * Because custom_expand is a constructor property, it counts toward equals and hashCode, so
 * toggling it makes an item unequal to an otherwise identical copy.
 */
data class OverseasInsuranceListBean(
        val approverId: String,
        val createdBy: String,
        val creationDate: String,
        val currency: String,
        val documentId: String,
        val estimatedCommission: String,
        val featureDescription: String,
        val formId: String,
        val highestRatio: String,
        val id: String,
        val investmentPeriod: String,
        val label: String,
        val lastUpdateDate: String,
        val lastUpdatedBy: String,
        val minimumContribution: String,
        val objectVersionNumber: Int,
        val overseasInsuranceTds: List<OverseasInsuranceTd>,
        val owner: String,
        val pictureUrl: String,
        val processId: String,
        val productInformation: String,
        val productName: String,
        val productType: String,
        val status: String,
        val tenantId: String,
        val productInforType:String,
        val productOverview:String,
        val newCompanyName:String?,
        val productVido:String?,
        val vidoTitle:String?,
        val vidoCenter:String?,
        val timesWatched:String?,
        val sort:Int?,

        var custom_expand: Boolean = false//自定义字段-是否展开
) : MultiItemEntity {
    /**
     * Every instance returns type 1, so an adapter keyed on item type shows all of them with the
     * layout registered for 1.
     */
    override fun getItemType(): Int =  1//直接写死同一个类型


    /**
     * This nested type does not implement MultiItemEntity, so its rows are not adapter items on
     * their own.
     */
    data class OverseasInsuranceTd(
            val createdBy: String,
            val creationDate: String,
            val documentId: String,
            val first: String,
            val formId: String,
            val id: String,
            val lastUpdateDate: String,
            val lastUpdatedBy: String,
            val objectVersionNumber: Int,
            val owner: String,
            val processId: String,
            val second: String,
            val status: String,
            val tabDocId: String,
            val tenantId: String,
            val theTerm: String
    )
}
