/*
 * Paging and filter fields: pageNum defaults to 0, pageSize to 20, filters to null.
 */
package com.RalteNex.ebay.model.bean

data class GetYtgPublicProductListBody(
        var pageNum:Int=0,
        var pageSize:Int=20,//默认20
        var fundType:String?=null,

        var fundName:String?=null,

        var strategyList:List<String?>?=null

)
