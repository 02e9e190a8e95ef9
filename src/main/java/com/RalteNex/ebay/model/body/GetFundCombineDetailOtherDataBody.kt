package com.RalteNex.ebay.model.body

/**
 * 参数类型：List<FundListBody>
参数名称：fundList
参数含义：基金标识列表
参数类型：String
参数名称：idxCode
参数含义：指数标识
参数类型：String
参数名称：duration
参数含义：阶段
*/
data class GetFundCombineDetailOtherDataBody(
    var fundList:List<FundListBody>?= null,
    var idxCode:String?= null,
    var duration:String?= null
)
