/*
 * Carries a product's name, type and trading terms as text, keyed by securityId; applyFee and
 * managementFee are non-null, unlike the other fields, so building one requires values for both.
 */
package com.RalteNex.ebay.model.bean

data class TransactionInstruction(
        val securityId: String?,
        /**
         * 产品名称
         */
        val fundName: String?,
        /**
         * 报酬类型
         */
        val fundType: String?,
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
         * 申请费
         */
        val applyFee:String,
        /**
         * 管理费
         */
        val managementFee:String
)
