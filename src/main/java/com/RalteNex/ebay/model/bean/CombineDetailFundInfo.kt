package com.RalteNex.ebay.model.bean

/**
 * Every field is nullable, so callers must handle missing values.
 */
data class CombineDetailFundInfo(
    val id:String?,    //记录id
    val combineId:String?,   //组合id
    val fundCode:String?,   //基金代码
    val fundType:String?,   //基金类型
    val fundName:String?,   //基金名称
    val fundWeight:Double?,   //权重
    val fundAmount:String?   //认购金额
)
