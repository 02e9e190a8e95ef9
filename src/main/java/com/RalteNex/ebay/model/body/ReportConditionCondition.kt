package com.RalteNex.ebay.model.body

/**
 * Every filter defaults to null, so the no-argument constructor gives a condition with none set.
 */
data class ReportConditionCondition(
    //研报标题
    var title: String?=null,
    //用户id
    var userId:String?=null,
    //来源
    var ratingOrg: String? =null,
    //证券类型
    var reportType: String? =null,
    //行业类型
    var industryL2:String?=null,
    //机构名称
    var orgNameList:List<String>?=null,
    //发布日期开始
    var publishDateBegin:String?=null,
    //发布日期结束
    var publishDateEnd:String?=null,

)
