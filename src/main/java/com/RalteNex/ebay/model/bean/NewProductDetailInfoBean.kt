/*
 * Holds one product's detail: net values, returns, drawdown, links, a history list of
 * FundHistoryNavItem and several optional nested sections. Nullable fields may be absent, while
 * the rest are required by the constructor. Because it implements Serializable, every nested type
 * it holds must also be serializable for serialization to succeed.
 */
package com.RalteNex.ebay.model.bean

import java.io.Serializable

/**
 * Only isAddedToCollect is mutable and defaulted to false. As a constructor property it still
 * counts in equals, hashCode and copy.
 */
data class NewProductDetailInfoBean(
    val accumNav: Double,
    val agreementUrl: String,
    val annualTotalReturn: Double?,
    val company: String,
    val custodianUrl: String,
    val endNav: Double,
    val endDate: String,
    val establishDate: String,
    val fundName: String?,
    val fundNavList: List<FundHistoryNavItem>,
    val fundSource: String,
    val thumbnail: String?,
    val investStrategy: String,
    val manager: String,
    val maxDrawDown: Double,
    val organizationUrl: String,
    val perfSinceFound: Double,
    val perfThisYear: Double,
    val productCode: String,
    val rewardRate: RewardRate?,
    val securityId: String,
    val tickerSymbol: String,
    val zzPrivateFundInst: ZzPrivateFundInst?,
    val zzPrivateFundManager: ZzPrivateFundManager?,
    val zzTransactionInstruction: ZzTransactionInstruction?,
    val otherDetail: OtherDetail?,

    //-----------------------------自定义本地参数
    var isAddedToCollect: Boolean = false,
    //-----------------------------自定义本地参数

) : Serializable
