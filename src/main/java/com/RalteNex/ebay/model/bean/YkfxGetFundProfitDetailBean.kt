package com.RalteNex.ebay.model.bean

/**
 * 成分证券贡献明细
 *
 * @property count 总数量
 * @property result 成分证券贡献明细
 */

data class YkfxGetFundProfitDetailBean(
    var count: Int,
    var result: MutableList<YkfxGetFundProfitItem>?,
)
