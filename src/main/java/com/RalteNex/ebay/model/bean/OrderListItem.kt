/*
 * Holds one order list entry as an immutable record: broker, customer and product identity, order
 * and commission amounts, status codes and audit fields, plus an optional reward rate and
 * transaction list. Every property is read-only and set only through the constructor, so a changed
 * value means a new instance, usually via copy().
 */
package com.RalteNex.ebay.model.bean

import java.io.Serializable

/**
 * Only brokerType, rewardRate, currentShare and orderTransactions accept null; every other field
 * must be given a value. Dates stay as unparsed strings. Java serialization writes the nested
 * rewardRate and transactions too, so it throws NotSerializableException if a non-null nested
 * value is not Serializable.
 */
data class OrderListItem(
    val approverId: String,
    val brokePhoneNumber: String,                           //推荐人手机号
    val brokerCode: String,                                 //推荐人代码
    val brokerName: String,                                 //推荐人名称
    val brokerType: String?,
    val commissionAmount: Double,                           //佣金
    val commissionRate: Double,                             //佣金比例
    val createdBy: String,                                  //创建人
    val creationDate: String,                               //创建日期
    val customerCode: String,                               //客户代码
    val customerName: String,                               //客户名称
    val documentId: String,                                 //单据Id
    val formId: String,                                     //表单Id
    val id: String,                                         //主健id
    val institutionName: String,                            //机构名称
    val lastUpdateDate: String,                             //更新日期
    val lastUpdatedBy: String,                              //最后更新用户
    val objectVersionNumber: Int,                           //单据版本号
    val orderAmount: Double,                                //订单金额
    val orderCategories: String,                            //订单分类
    val orderCode: String,                                  //订单单号
    val orderCreationDate: String,
    val orderStatus: String,                                //订单状态
    val orderStatusName: String,                            //订单状态名
    val orderSubclass: String,                              //订单子类
    val orderType: String,                                  //订单类型
    val owner: String,                                      //拥有者
    val processId: String,
    val productCode: String,                                //订单产品代码
    val productName: String,                                //订单产品
    val rewardRate: RewardRate?,
    val status: String,                                     //状态
    val tenantId: String,                                   //租户Id
    val zzProductCode: String,
    val currentShare: String?,
    val orderTransactions: List<OrderTransactionItem>?,
): Serializable
