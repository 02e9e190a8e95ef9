package com.RalteNex.ebay.model.bean

/**
 * As a data class, equality and hashCode compare all nine fields, including returnMan.
 */
data class TongLianFundManager(
    val accessionDate: String,  //成立日期
    val backgroundDesc: String, //背景描述
    val name: String,   //姓名
    val photo: String,  //照片
    val returnMan: Double,  //业绩，近3月平均收益率
    val securityId: Int,    //证券ID
    val standFundName: String,   //基金名称
    val personId: Int,   //人员ID
    val standSecurityId: Int,    //标准ID
)
