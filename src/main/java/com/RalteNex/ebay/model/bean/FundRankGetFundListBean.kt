/*
 * Carries a fund ranking list with its count and the investment strategy code and name it belongs
 * to.
 */
package com.RalteNex.ebay.model.bean

data class FundRankGetFundListBean(
    val fundRankList: List<FundRankItem>?,
    val count:Int,
    val investStrategyCode:String?,
    val investStrategyName:String?
){
    /**
     * Compares all four fields; the lists are equal only with the same elements in the same order.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FundRankGetFundListBean) return false

        if (fundRankList != other.fundRankList) return false
        if (count != other.count) return false
        if (investStrategyCode != other.investStrategyCode) return false
        if (investStrategyName != other.investStrategyName) return false

        return true
    }

    /**
     * Null fields contribute 0 and count is added as is, so a result with all nullable fields null
     * and count 0 hashes to 0.
     */
    override fun hashCode(): Int {
        var result = fundRankList?.hashCode() ?: 0
        result = 31 * result + count
        result = 31 * result + (investStrategyCode?.hashCode() ?: 0)
        result = 31 * result + (investStrategyName?.hashCode() ?: 0)
        return result
    }
}
