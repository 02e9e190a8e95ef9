/*
 * Holds dashboard figures for one user: customer, strategy and type breakdowns as lists, position
 * amounts as doubles, and customer counts by category as ints.
 */
package com.RalteNex.ebay.model.bean

/**
 * privatePosition, publicPosition and sumPosition are stored side by side, and nothing here
 * derives or checks one from the others.
 */
data class GetMyDataBoardBean(
        val customerCount: List<CustomerCount>,
        val fundStrategyCount: List<FundStrategyCount>,
        val fundTypeCount: List<FundTypeCount>,
        val privatePosition: Double,
        val productCount: Int,
        val publicPosition: Double,
        /**总仓位*/
        val sumPosition: Double,
        //盈利客户数
        val profitCustomerCount: Int,
        //亏损客户数
        val lossCustomerCount: Int,
        //加仓客户数
        val followCustomerCount: Int,
        /**续单客户数*/
        val renewOrderCount: Int,
        /**本月新增客户数*/
        val newOrderCountThisMonth: Int,
        /**本月补仓客户数*/
        val atonementOrderCountThisMonth: Int,
        //总仓位客户数
        val positionCustomerCount: Int
)
