/*
 * Holds one product record, all fields as strings; it is Serializable and acts as a multi-item
 * list entry.
 */
package com.RalteNex.ebay.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

import java.io.Serializable

data class GetAllOtherProductBean(
    val fee: String,
    val radio: String,
    val title: String,
    val type: String,
    val typeName: String,
    val fundInstitutionId: String,
    val fundInstitutionCode: String,
    val area: String,
    val id: String
): Serializable , MultiItemEntity {
    /**
     * Every instance reports type 1, so an adapter gives them one view type.
     */
    override fun getItemType(): Int = 1

}
