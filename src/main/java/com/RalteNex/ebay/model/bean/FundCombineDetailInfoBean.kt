package com.RalteNex.ebay.model.bean

//组合基础信息
data class FundCombineDetailInfoBean(
    val brokerCode: String,
    val combineDesc: String,
    val combineName: String,
    val createName: String,
    val createTime: String,
    //最新组合收益率
    val dayIncrease: Double,
    //累计天数
    val daysSinceFound: Int,
    val id: String,
    //最大回撤风险
    val maxDrawDown: Double,
    //周收益
    val perfByWeek: Double,
    //年化收益率
    val perfByYear: Double,
    //至今收益
    val perfSinceFound: Double,
    //今年以来收益
    val perfThisYear: Double,
    val endDate:String,
    val fundCount:Int,
    val window:Int,
    val fundList: List<CombineDetailFundInfo>?
)
