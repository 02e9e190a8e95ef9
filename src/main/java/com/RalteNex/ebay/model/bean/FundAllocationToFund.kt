/*
 * A serializable, mutable record of one fund in a user's allocation, where every field has a
 * default, so an empty instance can be built and then filled, with the original amount and weight
 * kept beside the current ones.
 */
package com.RalteNex.ebay.model.bean

import java.io.Serializable

data class FundAllocationToFund (
    //用户所持有的资金数
    var fundAmount: Double = 0.0,
    //基金代码
    var fundCode: String? = null,
    //基金名称
    var fundName: String? = null,
    //标签数组
    var fundType: String? = null,
    //用户所持有的仓位数
    var fundWeight: Double = 0.0,
    //原始仓位数据
    var originalFundAmount: Double = 0.0,
    //原始仓位数据
    var originalFundWeight: Double = 0.0,
    //交易标识
    var tickerSymbol: String? = null,
    //资产净值
    var endNav: String? = null,
    //标准日期
    var endDate: String? = null,
    //是否已新增至基金配置
    var custom_isNewAdd: Boolean = false
): Serializable
