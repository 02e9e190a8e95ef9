package com.RalteNex.ebay.model.bean

/*
    * 前往认证请求参数
    * */
data class AddBankCardBean(
    val enterprise_professional_facilitator_id:Int,
    val professional_id:Int,
    val professional_sn:String,
    val signUrl:String,
)
