package com.RalteNex.ebay.model.bean

import java.io.Serializable

/**
 * Every field is a non-null String, including amounts, rates and dates, so numeric or date work
 * needs explicit parsing. Being Serializable, any added field must also be serializable. Equality
 * compares all 27 fields.
 */
data class ApplyDiscountListItem(
    //创建人员
    val brokerId: String,
    //登录账户
    val brokerName: String,
    //创建日期
    val creationDate: String,
    //客户编号
    val customerCode: String,
    //客户名称
    val customerName: String,
    //已返佣金额计算
    val discount: String,
    //折扣率
    val discountedRate: String,
    val documentId: String,
    //折扣结束时间
    val endTime: String,
    //申请折扣单号
    val formId: String,
    //申请折扣单ID
    val id: String,
    //最后更新日期
    val lastUpdateDate: String,
    //最后更新人
    val lastUpdatedBy: String,
    //乐观锁字段
    val objectVersionNumber: String,
    //产品开仓日期
    val openDay: String,
    //交押金截止时间
    val paymentDeadline: String,
    //流程状态
    val processStatus: String,
    //产品编号
    val productCode: String,
    //产品ID
    val productId: String,
    //产品名称
    val productName: String,
    //产品类型
    val productType: String,
    //返佣金额计算
    val rate: String,
    //备注
    val remark: String,
    //保证金金额
    val reservationAmount: String,
    //折扣开始时间
    val startTime: String,
    //申请折扣单状态
    val status: String,
    //租户
    val tenantId: String,
    //客户头像
    val customerProfilePicture: String
) : Serializable
