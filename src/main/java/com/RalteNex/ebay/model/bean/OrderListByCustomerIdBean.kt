/*
 * Holds one order record with broker, customer, institution, product, amount and status fields as
 * read-only values, and implements Serializable so instances can go through Java serialization.
 */
package com.RalteNex.ebay.model.bean

import java.io.Serializable

/**
 * As a data class, equals, hashCode and copy cover all 23 constructor properties, so two records
 * differing only in lastUpdateDate or objectVersionNumber compare unequal.
 */
data class OrderListByCustomerIdBean(
    val brokePhoneNumber: String,         //经纪人电话
    val brokerName: String,                //经纪人姓名
    val brokerType: String,               //经纪人类型
    val commissionAmount: Float,         //佣金
    val creationDate: String,            //创建时间
    val customerCode: String,              //客户编号
    val customerIdNumber: String,           //身份证号码（客户）
    val customerName: String,            //客户姓名
    val documentId: String,
    val formId: String,
    val id: String,                        //主键id
    val institutionName: String,          //机构名称
    val lastUpdateDate: String,            //最后更新时间
    val objectVersionNumber: Int,        //乐观锁
    val orderAmount: Float,            //订单金额
    val orderCode: String,              //订单编号
    val orderStatus: String,            //订单状态
    val productName: String,             //产品名称
    val status: String,                     //状态
    val tenantId: String,                    //机构ID
    val area: String,
    val fundInstitutions: String,
    val productInforType: String,
) : Serializable
