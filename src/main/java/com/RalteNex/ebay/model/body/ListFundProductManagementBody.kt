/*
 * Mutable holder of optional paging and filter fields, where every property starts null so a
 * caller sets only what it needs.
 */
package com.RalteNex.ebay.model.body

class ListFundProductManagementBody {
    var pageNum: Int? = null
    var pageSize: Int? = null
    var isOrgManager: String? = null              //是否是机构客户经理
    var middlemanType: String? = null//中介机构类型
    var levelCoding: String? = null//层级编码(机构客户层级编码)
    var likeName: String? = null//名称(查询列表名称)
    var investmentStrategy: String? = null//投资策略
    var roadshowAddress: String? = null//路演地点
    /**
     * These three flags are nullable Booleans, so an unset null stays distinct from false.
     */
    var isUpMaximumPullback: Boolean? = null//是否返回近一年最大回撤
    var isUpAnnualizedIncome: Boolean? = null//是否返回近一年年化收益
    var isUpCommission: Boolean? = null//是否返回佣金信息

}
