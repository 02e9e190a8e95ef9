package com.RalteNex.ebay.model.bean

/**
 * Only tickerSymbol may be null; equals and hashCode compare all fourteen fields, including the
 * Double values.
 */
data class FundCombineFundDetail(
    /**基金名称*/
    val fundName: String,
    /**基金类型*/
    val fundType: String,
    /**基金权重*/
    val fundWeight: Double,
    /**最大回撤*/
    val maxDrawDown: Double,
    /**年化收益率*/
    val perfAnnual: Double,
    /**近一月收益率*/
    val perfByMonth: Double,
    /**近六月收益率*/
    val perfBySixMonth: Double,
    /**近三月收益率*/
    val perfByThreeMonth: Double,
    /**近一年收益率*/
    val perfByYear: Double,
    /**成立来表现*/
    val perfSinceFound: Double,
    /**证券ID*/
    val securityId: String,
    /**策略*/
    val strategy: String,
    val tickerSymbol: String?,
    /**年化波动率*/
    val volatilityAnnual: Double
)
