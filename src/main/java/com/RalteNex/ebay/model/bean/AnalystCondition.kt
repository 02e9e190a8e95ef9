/*
 * Nullable report filter whose constructor arguments seed mutable properties that callers may
 * change later.
 */
package com.RalteNex.ebay.model.bean

/*
* 机构分析师个股研报
* */
class AnalystCondition(
    authorId:String?,
    dateOrder:String?,
    pageOrder:String?,
    industryL:ArrayList<String>?,
    pageCountHigh:Long?,
    pageCountLow:Long?
) {
    var authorId:String?=authorId
    var dateOrder:String?=dateOrder
    var pageOrder:String?=pageOrder
    var pageCountHigh:Long?=pageCountHigh
    var pageCountLow:Long?=pageCountLow
    /**
     * Holds the industryL argument, typed as List, under the name industryList.
     */
    var industryList:List<String>?=industryL
}
