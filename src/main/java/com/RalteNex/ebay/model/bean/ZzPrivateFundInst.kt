package com.RalteNex.ebay.model.bean

import java.io.Serializable

// 私募机构实体类
data class ZzPrivateFundInst(
    val creditCode: String?,
    val institutionalSources: String,
    val keyPerson: String?,
    val legalRep: String,
    val logo: String,
    val mainFundType: String,
    val managementScale: String?,
    val numAll: String,
    val opaScope: String,
    val partyFullName: String,
    val partyId: String,
    val partyShortName: String,
    val profile: String,
    val recordDate: String,
    val recordStatus: String,
    val regAddr: String,
    val regCap: Double,
    val regCd: String,
    val regDate: String,
    val securityId: String,
    val securityName: String?,
    val accumulatedIncome: String?,
    val lastYearEarnings: String?,
    val annualizedReturns:String?,
    val coreStrategy:String?
) : Serializable
