package com.RalteNex.ebay.model.bean

/*
* 收益变化请求实体类
* */
data class ATrendBody(val duration:String)
