/*
 * Holds one security's trading terms as display text: open and closed period descriptions, minimum
 * first and additional investment, and the redemption and management fees.
 */
package com.RalteNex.ebay.model.bean

data class TongLianTransactionInstruction(
        val securityId: String?,
        /**
         * 开放式时间描述
         */
        val openDateDesc:String?,
        /**
         * 封闭期时间描述
         */
        val closingDuraDesc:String?,
        /**
         * 起投点
         */
        val subscribeStartPoint:String?,
        /**
         * 加投点
         */
        val minAdd:String?,
        /**
         * 赎回费
         */
        val redeemFee:String?,
        /**
         * 管理费
         */
        val managementFee: String?
)
