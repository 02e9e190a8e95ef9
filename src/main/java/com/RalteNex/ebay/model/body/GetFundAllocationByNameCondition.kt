/*
 * Groups three nullable, mutable string fields. None has a default, so each caller must pass all
 * three, though null is allowed.
 */
package com.RalteNex.ebay.model.body

data class GetFundAllocationByNameCondition(
    /**
     * 参数类型：String参数名称：allocationTitile参数含义：配置方案名称
     */
    var allocationTitile :String?,

    /**
     * 参数类型：String
     * 参数名称：brokerId
     * 参数含义：中介机构号
     */
    var brokerId:String?,

    /**
     * 参数类型：String
     * 参数名称：highGuestNumber
     * 参数含义：高客编号
     */
     var highGuestNumber:String?

)
