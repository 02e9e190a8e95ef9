package com.RalteNex.ebay.model.bean

/**
 * User statistics with settled and unsettled amount/share pairs for month, year and total, plus
 * per-day order lists per period. Order counts are Float like the money fields.
 */
data class GetUserStatisticsBean(
    val todayAmount: Float,//今日成交额
    val monthAmount: Float,//本月成交额
    val totalAmount: Float,//累计成交额
    val monthOrder: Float,//本月单笔
    val monthSettlementAmount: Float,//本月已结算金额
    val monthSettlementPct: Float,//本月已结算占比
    val monthUnSettlementAmount: Float,//本月未结算金额
    val monthUnSettlementPct: Float,//本月未结算占比
    val dayOrderNoWithinMonthList: List<OrderNoGroupByDay>,//成交单笔按日(本月)
    val dayOrderNoWithinYearList: List<OrderNoGroupByDay>,//成交单笔按日(年)
    val dayOrderNoTotalList: List<OrderNoGroupByDay>,//成交单笔按日（累计)
    val todayOrder: Float,//今日单笔
    val totalOrder: Float,//累计单笔
    val totalSettlementAmount: Float,//总已结算金额
    val totalSettlementPct: Float,//总已结算占比
    val totalUnSettlementAmount: Float,//总未结算金额
    val totalUnSettlementPct: Float,//总未结算占比
    val yearSettlementAmount: Float,//年已结算金额
    val yearSettlementPct: Float,//年已结算占比
    val yearUnSettlementAmount: Float,//年未结算金额
    val yearUnSettlementPct: Float,//年未结算占比
)
