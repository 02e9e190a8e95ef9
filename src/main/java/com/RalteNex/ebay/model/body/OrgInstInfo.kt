package com.RalteNex.ebay.model.body

//外部管理人投顾所信息
data class OrgInstInfo(
    val empNum: Int,            //在职人员数量
    val ideaStrategy: String,   //投资理念
    val mainFundType: String,   //主要品种
    val managementScale: String,//资产管理规模
    val partyFullName: String,  //机构名称
    val partyId: Long,          //机构Id
    val partyShortName: String, //机构简称
    val profile: String,        //机构简介
    val recordDate: String,     //登记日期
    val regCd: String           //注册地
)
