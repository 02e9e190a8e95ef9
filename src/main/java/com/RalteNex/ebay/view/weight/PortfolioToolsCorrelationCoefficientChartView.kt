package com.RalteNex.ebay.view.weight

import android.content.Context
import android.util.AttributeSet
import com.RalteNex.ebay.view.weight.fundcomparison.FundComparisonCorrelationCoefficientChartView

/**
 * 组合工具-基金相关性系数图控件: the same chart as the fund comparison's (same request, same
 * setReqData(activity, funds)), placed on the portfolio tool, warehouse adjustment and
 * investment plan screens.
 */
class PortfolioToolsCorrelationCoefficientChartView : FundComparisonCorrelationCoefficientChartView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
