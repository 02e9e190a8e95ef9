/*
 * Models one fund company's details as a Serializable data class, so the whole bean, including its
 * nested ZzPrivateFundManager list, can travel through Java serialization.
 */
package com.RalteNex.ebay.model.bean

import java.io.Serializable

/**
 * Only profile and the three return-rate fields accept null; regCap is the sole Double field.
 */
data class FundCompanyInfoBean(
    val creditCode: String,
    val institutionalSources: String,
    val keyPerson: String,
    val legalRep: String,
    val logo: String,
    val mainFundType: String,
    val managementScale: String,
    val numAll: String,
    val opaScope: String,
    val partyFullName: String,
    val partyId: String,
    val partyShortName: String,
    val profile: String?,
    val recordDate: String,
    val recordStatus: String,
    val regAddr: String,
    val regCap: Double,
    val regCd: String,
    val regDate: String,
    val securityId: String,
    val securityName: String,
    val accumulatedIncome: String?, //累计收益率
    val annualizedReturns: String?, //年化收益率
    val lastYearEarnings: String?, //最新一年收益率
    val coreStrategy: String,
    val zzPrivateFundManagers: List<ZzPrivateFundManager>
) : Serializable
