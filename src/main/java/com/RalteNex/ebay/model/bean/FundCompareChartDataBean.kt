/*
 * A named mutable list type holding FundCompareChartDataBeanItem entries.
 */
package com.RalteNex.ebay.model.bean

class FundCompareChartDataBean : ArrayList<FundCompareChartDataBeanItem>()
