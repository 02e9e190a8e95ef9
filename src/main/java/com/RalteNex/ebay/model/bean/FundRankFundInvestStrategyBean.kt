/*
 * Pairs an investment strategy code and display name with a mutable selection flag.
 */
package com.RalteNex.ebay.model.bean

data class FundRankFundInvestStrategyBean(
    val investStrategyCode: String,
    val investStrategyName: String,
    var custom_selected:Boolean = false
){
    /**
     * Unlike the fund item, custom_selected takes part in equality, so toggling it makes an
     * instance unequal to its earlier state.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FundRankFundInvestStrategyBean) return false

        if (investStrategyCode != other.investStrategyCode) return false
        if (investStrategyName != other.investStrategyName) return false
        if (custom_selected != other.custom_selected) return false

        return true
    }

    /**
     * Includes custom_selected, so a selected strategy hashes differently; mutating one stored in
     * a hash set or used as a map key strands it.
     */
    override fun hashCode(): Int {
        var result = investStrategyCode.hashCode()
        result = 31 * result + investStrategyName.hashCode()
        result = 31 * result + (if (custom_selected) 1 else 0)
        return result
    }
}
