package com.RalteNex.ebay.model.bean

//获取安全信息请求体
data class GetTlSecurityInfoBody(var productFrom: String?=null, //来源
                                 var productId: String?=null,  //商品id
                                 var productName: String?=null,//商品名称
                                 var productType: String?=null)//商品类型
