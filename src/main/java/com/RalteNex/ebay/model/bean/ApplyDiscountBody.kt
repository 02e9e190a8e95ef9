package com.RalteNex.ebay.model.bean

/***
 * @Description: 申请折扣
 */
data class ApplyDiscountBody(
    /**  产品代码  */
    var productCode:String? = null,
    /**  客户账号  */
    var customerId:String? = null,
    /**  预约金额  */
    var reservationAmount:String? = null,
    /**  约定开始日  */
    var openDay:String? = null,
    /**  付款截止日  */
    var paymentDeadline:String? = null,
    /**  服务经理ID  */
    var brokerId:String? = null,
    /**  佣金率  */
    var rate:String? = null,
    /**  折扣  */
    var discount:String? = null,
    /**  折后佣金率  */
    var discountedRate:String? = null

)
