package com.RalteNex.ebay.model.bean

/**
 * 基金绩效vs业绩比较基准
 *
 * @property idxCode 指数代码
 * @property idxName 指数名称
 * @property idxChartData 指数表现图表数据
 * @property fundCode 基金代码
 * @property fundName 基金名称
 * @property fundChartData 基金业绩曲线图表数据
 */
data class YkfxFundPerfBean(
    val idxCode: String?,
    val idxName: String?,
    val idxChartData: List<YkfxFundPerf>?,
    val fundCode: String?,
    val fundName: String?,
    val fundChartData: List<YkfxFundPerf>?
)
