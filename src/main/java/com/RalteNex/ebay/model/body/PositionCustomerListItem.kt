package com.RalteNex.ebay.model.body

import java.io.Serializable

/**
 * Serializable, so each nested value, every CustomerPositionItem and the YtgCustomerInfoBean, must
 * also be Serializable or serializing fails. Only customerId can change after construction;
 * ytgCustomerInfo may be omitted and stays null.
 */
data class PositionCustomerListItem(
    //accountBookType : 账本类型,
    val accountBookType: String,
    //accumulativeEarnings : 累计盈收,
    val accumulativeEarnings: Double,
    //accumulativeYield : 累计收益率,
    val accumulativeYield: Double,
    //brokerId : 解盘师id,
    val brokerId: String,
    //brokerName : 解盘师,
    val brokerName: String,
    //createTime : 开户时间,
    val createTime: String,
    //customerId : 客户id,
    var customerId: String?,
    //customerName : 客户名,
    val customerName: String,
    //headPortraitUrl : 客户头像,
    val headPortraitUrl: String,
    //id : 主键,
    val id: String,
    //positionEarnings : 盈亏金额,
    val positionEarnings: Double,
    //positionYield : 头寸收益率,
    val positionYield: Double,
    //sumPosition : 仓位,
    val sumPosition: Double,
    //customerPositions : 商品
    val customerPositions: List<CustomerPositionItem>?,
    //ytgCustomerInfo : ytg客户信息
    val ytgCustomerInfo: YtgCustomerInfoBean? = null
) : Serializable
