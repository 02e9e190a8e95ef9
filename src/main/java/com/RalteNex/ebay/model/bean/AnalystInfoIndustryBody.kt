package com.RalteNex.ebay.model.bean

/*
* 分析师个股相关
* */
data class AnalystInfoIndustryBody(val condition: AnalystCondition, val pageNum:Int,val pageSize:Int)
