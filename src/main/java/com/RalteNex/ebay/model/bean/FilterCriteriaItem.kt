/*
 * Holds one dictionary value record together with mutable UI state for a list row, such as the
 * selection flag, a single text input, a min/max input pair and a dropdown option list, each with
 * its hints. Implementing MultiItemEntity lets a multi-type adapter from the
 * BaseRecyclerViewAdapterHelper library pick the row layout from custom_itemType.
 */
package com.RalteNex.ebay.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class FilterCriteriaItem(
    var createdBy: String? = null,
    var creationDate: String? = null,
    var dictionaryId: String? = null,
    var displayOrder: Int? = 0,
    var id: String? = null,
    var lastUpdateDate: String? = null,
    var lastUpdatedBy: String? = null,
    var objectVersionNumber: Int? = 0,
    var owner: String? = null,
    var tenantId: String? = null,
    var valueCode: String? = null,
    var valueName: String? = null,
    var valueStatus: String? = null,

    var custom_itemType: Int = 0,
    var custom_sign : String? = null,
    var custom_selected: Boolean = false,

    //used for singleInput
    var custom_singleInput: String? = null,
    var custom_singleInputHint: String? = null,

    //used for doubleInput
    var custom_doubleInputMin: String? = null,
    var custom_doubleInputMinHint: String? = null,
    var custom_doubleInputMax: String? = null,
    var custom_doubleInputMaxHint: String? = null,

    //used for option dropdown list
    var custom_optionList: List<String>? = null,
    var custom_selectedContent: String? = null,

    ) : MultiItemEntity {
    /**
     * Returns custom_itemType, which defaults to 0, so rows whose type was never set share the
     * type-0 layout.
     */
    override fun getItemType(): Int = custom_itemType
}
