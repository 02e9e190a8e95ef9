/*
 * Holds one dated return-rate point; hash sets or distinct() keep only one point per endDate.
 */
package com.RalteNex.ebay.model.bean

data class CombineReturnRate(
    val endDate: String,  //日期
    val result: Double    //收益率
) {
    // 只按日期判断相等，收益率不参与比较
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CombineReturnRate

        if (endDate != other.endDate) return false

        return true
    }

    override fun hashCode(): Int {
        // Hashing only endDate keeps hashCode consistent with equals.
        return endDate.hashCode()
    }
}
