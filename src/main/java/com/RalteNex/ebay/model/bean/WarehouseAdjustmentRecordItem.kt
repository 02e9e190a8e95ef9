/*
 * Holds one warehouse adjustment record as nullable text fields, plus a mutable item type and a
 * selection flag; being Serializable lets it go through standard Java serialization.
 */
package com.RalteNex.ebay.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

data class WarehouseAdjustmentRecordItem (
    var allocationNote: String? = null,
    var allocationSuggestion: String? = null,
    var allocationTitile: String? = null,
    var allocationType: String? = null,
    var billingSource: String? = null,
    var brokerId: String? = null,
    var brokerName: String? = null,
    var createDate: String? = null,
    var customerId: String? = null,
    var customerName: String? = null,
    var documentsState: String? = null,
    var id: String? = null,
    var custom_itemType: Int = 0,
    var custom_selected: Boolean = false
) : MultiItemEntity, Serializable{
    /**
     * Adapters read custom_itemType as this row's view type, which defaults to 0.
     */
    override fun getItemType(): Int = this.custom_itemType
}
