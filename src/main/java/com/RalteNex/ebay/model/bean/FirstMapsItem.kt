/*
 * Mutable holder for one risk entry; every field is nullable and starts as null until assigned.
 */
package com.RalteNex.ebay.model.bean

data class FirstMapsItem (
    var riskLevels:String? = null,//风险级别
    var name:String? = null,//展示的风险值
    var amountHeldCount:String? = null,//对应展示的风险值的持有的数量
    var url:String? = null//跳转的H5页面
)
