package com.RalteNex.ebay.model.bean

/**
 * Dates stay raw strings, the commission is a Float while the amount is a Double, and equality
 * compares every field, version number included.
 */
data class Order(
    val brokePhoneNumber: String,//经纪人联系电话
    val brokerName: String,//经纪人名称
    val brokerType: String,//经纪人类型
    val creationDate: String,//创建时间
    val customerIdNumber: String,//客户证件号码
    val customerName: String,//客户名称
    val documentId: String,
    val formId: String,//订单表单ID
    val id: String,//订单ID
    val institutionName: String,//机构名称
    val lastUpdateDate: String,//最后更新时间
    val objectVersionNumber: Int,//版本号
    val orderAmount: Double,//订单金额
    val orderCode: String,//订单号
    val orderStatus: String,//订单状态
    val productName: String,//产品名称
    val status: String,//状态
    val tenantId: String,//租户id
    val manageCommissions:Float,//佣金
)
