/*
 * Declares three top-level string constants with the values all, year and month.
 */
package com.RalteNex.ebay.model.body

const val KLINE_ALL = "all"
const val KLINE_YEAR = "year"
const val KLINE_month = "month"
