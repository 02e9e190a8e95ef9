/*
 * Mutable, serializable entry for an investment scheme list that mixes row types: getItemType
 * returns custom_itemType, which callers set to choose how the row is shown. Equality and hashing
 * use only id, so two entries with equal ids, including two null ids, match whatever their other
 * fields hold.
 */
package com.RalteNex.ebay.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

class InvestmentSchemeListItem : MultiItemEntity, Serializable {
    var brokerCode: String? = null

    var configurationAmount: String? = null
    var createDate: String? = null
    var createTime: String? = null
    var allocationTitile: String? = null
    var id: String? = null

    var isTemplate: Boolean = true
    var combineId: String? = null
    var brokerName: String? = null
    var schemeTitle: String? = null
    var investmentSchemeStubs: MutableList<InvestmentSchemeStub>? = null
    var investmentSchemeToFund: MutableList<FundCombineIncludeFundListBean>? = null
    var rebalanceType: String? = null

    /**
     * Defaults to 0, so every item reports type 0 until a caller assigns another value.
     */
    var custom_itemType = 0
    var custom_selected = false
    var investmentSchemeNotes: MutableList<InvestmentSchemeNote>? = null
    override fun getItemType(): Int {
        return custom_itemType
    }

    // Items are considered equal when they share the same id
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as InvestmentSchemeListItem

        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        // A null id hashes to 0, which keeps this consistent with equals treating two null ids as
        // equal.
        return id?.hashCode() ?: 0
    }
}
