/*
 * Holds one asset pool group, with equality and hashing narrowed to groupName and id so that
 * copies that differ only in broker, creation time or selection flag match.
 */
package com.RalteNex.ebay.model.bean

data class AssetPoolGroupBean(
    var brokerId: String? = null,
    var createTime: String? = null,
    var groupName: String? = null,
    var id: Int? = null,
    var custom_selected: Boolean = false
) {
    //如果只想让int或string比较
    //重载equals
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as AssetPoolGroupBean

        // brokerId, createTime and custom_selected are skipped here, so toggling custom_selected
        // never changes equality.
        if (groupName != other.groupName) return false
        if (id != other.id) return false

        return true
    }
    //重载hashCode
    override fun hashCode(): Int {
        var result = groupName?.hashCode() ?: 0
        result = 31 * result + (id ?: 0)
        return result
    }



}
