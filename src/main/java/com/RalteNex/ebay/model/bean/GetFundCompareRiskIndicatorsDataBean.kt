/*
 * Immutable record of one fund's name, its integer security id and ten Double indicators, all
 * non-null, so every instance must supply each of the twelve values.
 */
package com.RalteNex.ebay.model.bean

/**
 * Being a data class, its equals, hashCode and copy cover all twelve properties, so two entries
 * sharing a securityId but differing in any figure are unequal.
 */
data class GetFundCompareRiskIndicatorsDataBean(val alpha: Double,
                                                val beta: Double,
                                                val calmarRatio: Double,
                                                val fundName: String,
                                                val ir: Double,
                                                val maxDrawDown: Double,
                                                val perf: Double,
                                                val perfAnnual: Double,
                                                val profitDaysRate: Double,
                                                val securityId: Int,
                                                val sharpeRatio: Double,
                                                val volatility: Double)
