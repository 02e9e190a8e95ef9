/*
 * Holds one product's fees, dates, strategy text and identifiers as a read-only value built
 * entirely through the constructor.
 */
package com.RalteNex.ebay.model.bean

import java.io.Serializable

/**
 * Java serialization of instances works field by field, since every property is a String or
 * Double; the data class also bases equals, hashCode and copy on all properties.
 */
data class ZzTransactionInstruction(val applyFee: Double,
                                    val custodyFee: Double,
                                    val investmentRestriction: String,
                                    val investmentStrategy: String,
                                    val issueFee: Double,
                                    val lastPaymentTime1: String,
                                    val lastPaymentTime2: String,
                                    val lockupPeriod: String?,
                                    val managementFee: Double,
                                    val manager: String,
                                    val minAdd: String,
                                    val nextOpenDay: String,
                                    val openDateDesc: String,
                                    val openDateDescZ: String,
                                    val partyName: String,
                                    val performanece: String,
                                    val performaneceReturn: Double,
                                    val productCode: String,
                                    val recordCd: String,
                                    val redeemFee: Double,
                                    val scopeInvestment: String,
                                    val secShortName: String,
                                    val securityId: String,
                                    val sellRuleInfo: String?,
                                    val sellRulePerform: String,
                                    val operationalServices: String?,
                                    val subscriptionStartPoint: Double) :
        Serializable {
}
