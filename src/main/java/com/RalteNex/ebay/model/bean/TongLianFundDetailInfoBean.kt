package com.RalteNex.ebay.model.bean

/**
 * 通联基金详情信息
 */
data class TongLianFundDetailInfoBean (
    /**
     * 累计净值
     */
    val accumNav : Double,
    /**
     * 年化总回报
     */
    val annualTotalReturn : Double,
    /**
     * 管理基金的基金公司
     */
    val company : String?,
    /**
     * 单位净值
     */
    val endNav : Double,
    /**
     * 数据最新日期
     */
    val endDate : String,
    /**
     * 成立日期
     */
    val establishDate : String,
    /**
     *基金的收益表现数据，如 近1月、近3月，近6月，近1年
     */
    val fundIntervalPerf : TongLianFundIntervalPerf?,
    /**
     * 基金经理
     */
    val fundManager : TongLianFundManager?,
    /**
     * 按照日期顺序的基金净值
     */
    val fundNavList : List<TongLianFundNav>?,
    /**
     * 投资策略
     */
    val investStrategy : String,
    /**
     * 基金代表人
     */
    val manager : String?,
    /**
     * 最大回撤
     */
    val maxDrawDown : Double,
    /**
     * 成立以来的回报
     */
    val perfSinceFound : Double,
    /**
     * 今年以来的收益
     */
    val perfThisYear : Double,
    /**
     * 风险等级
     */
    val riskLevel : String,
    /**
     * 基金资产信息
     */
    val fundSource : String,
    /**
     * 基金的证券ID
     */
    val securityId : String,
    /**
     * 证券代码
     */
    val tickerSymbol : String?,
    /**
     * 是否添加到了自选
     */
    var isAddedToCollect: Boolean = false,
    /**
     * 交易说明
     */
    val transactionInstruction: TongLianTransactionInstruction?
)
