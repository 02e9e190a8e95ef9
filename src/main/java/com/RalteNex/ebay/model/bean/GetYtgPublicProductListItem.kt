/*
 * Describes one product entry whose fields are all nullable and default to null, so an empty
 * instance can be built with no arguments.
 */
package com.RalteNex.ebay.model.bean

/**
 * perfByYear and nav are stored as Double, while endDate stays a String with no date parsing here.
 */
data class GetYtgPublicProductListItem(
        var productId:String?=null,
        var securityId:String?=null,

        var productRecordCd:String?=null,
        var productName:String?=null,

        var productTypeCode:String?=null,

        var productTypeName:String?=null,
        var productSource:String?=null,

        var perfByYear:Double?=null,

        var nav:Double?=null,
        var productCode:String?=null,
        var endDate:String?=null,
        //投资策略
        var investStrategy:String?=null,
        //公司
        var company:String?=null
)
