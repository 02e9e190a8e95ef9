/*
 * Wraps a total count and an optional statement list, with equality and hashing over both.
 */
package com.RalteNex.ebay.model.bean

import java.io.Serializable

data class BrokerStatementBean(
    val count: Int,
    val result: List<BrokerStatementItem>?
) : Serializable {
//----------------自定义比较器代码开始
    override fun equals(other: Any?): Boolean {
//        this===other,判断地址，如果是同一个地址，就不用比较了
        if (this===other) return true
//        判断类型
        if (other !is BrokerStatementBean) return false
//        判断数据
        if (count!=other.count) return false
        // List equality compares elements in order, and two null lists count as equal.
        if (result!=other.result) return false
        return true
    }

    override fun hashCode(): Int {
        val i = count * 31
        val result = this.result
        // A null list contributes 0, so count 2 with null result hashes to 62.
        return i + (result?.hashCode() ?: 0)
    }
//----------------自定义比较器代码结束


}
