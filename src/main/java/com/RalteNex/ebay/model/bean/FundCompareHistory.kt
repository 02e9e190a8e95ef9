/*
 * A fund comparison history entry that is Serializable and typed for multi-layout lists, whose
 * identity rests on fundCode plus fundType alone.
 */
package com.RalteNex.ebay.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

data class FundCompareHistory(
        val fundCode:String?,
        val fundType:String?,
        val fundCompareId:String?,
        val fundName:String?,
        val investStrategy:String?,
        val riskLevel:String?,
        val id:String,

        var custom_itemType:Int = 0

): Serializable, MultiItemEntity {
    /**
     * Entries with the same fundCode and fundType are equal even when id or fundName differ, so
     * sets and distinct() keep only one.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as FundCompareHistory

        if (fundCode != other.fundCode) return false
        if (fundType != other.fundType) return false

        return true
    }

    override fun hashCode(): Int {
        // Kotlin's nullable hashCode gives 0 for null, so a null fundCode or fundType still hashes
        // consistently with equals.
        var result = fundCode.hashCode()
        result = 31 * result + fundType.hashCode()
        return result
    }

    override fun getItemType(): Int {
        return custom_itemType
    }
}
