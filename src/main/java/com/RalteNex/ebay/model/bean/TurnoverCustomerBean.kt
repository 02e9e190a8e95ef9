package com.RalteNex.ebay.model.bean

/**
 * 客户成交页面数据
 */
data class TurnoverCustomerBean(
        val sumPosition: String,
        /**
         * 累计收益率
         */
        val accumulativeEarnings: Double,
        val positionEarnings: Double,
        val positionYield: Double,
        /**
         * 近一周收益率
         */
        val lastWeekYield: Double,
        /**
         * 持仓成交客户数
         */
        val customerCount: Int,
        val productCount: Int,
        val customerAccountBookList: List<TurnoverCustomerListItem>?
)
