package com.RalteNex.ebay.event

/**
 * 切换到客户资产页的第 selectItemIndex 页
 */
class FundAccountBookEvent(val selectItemIndex: Int)
