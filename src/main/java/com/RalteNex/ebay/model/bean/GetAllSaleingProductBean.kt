/*
 * Holds a product's id, code and full name, usable as a picker item and a list entry.
 */
package com.RalteNex.ebay.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.github.gzuliyujiang.wheelview.contract.TextProvider

import java.io.Serializable

data class GetAllSaleingProductBean(
    val id: String,
    val productCode: String,
    val productFullname: String
) : Serializable, TextProvider, MultiItemEntity {
    /**
     * Pickers show only the full name; id and code are not displayed.
     */
    override fun provideText(): String {
        return productFullname
    }

    /**
     * Fixed at 1 for every instance.
     */
    override fun getItemType(): Int = 1
}
