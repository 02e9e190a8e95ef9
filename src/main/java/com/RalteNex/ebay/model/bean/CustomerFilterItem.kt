/*
 * Describes one selectable filter value whose label comes from valueName, with an editable
 * custom_selected flag that defaults to false.
 */
package com.RalteNex.ebay.model.bean

import com.github.gzuliyujiang.wheelview.contract.TextProvider

data class CustomerFilterItem(
    val createdBy: String,
    val creationDate: String,
    val dictionaryId: String,
    val displayOrder: Int,
    val id: String,
    val lastUpdateDate: String,
    val lastUpdatedBy: String,
    val objectVersionNumber: Int,
    val owner: String,
    val tenantId: String,
    val valueCode: String,
    val valueName: String,
    val valueStatus: String,
    var custom_selected : Boolean = false
) :TextProvider{
    /**
     * The wheel picker's TextProvider calls this for each row's label, so valueName is what gets
     * shown.
     */
    override fun provideText(): String {
        return valueName
    }
}
