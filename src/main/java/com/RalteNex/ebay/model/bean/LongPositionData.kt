package com.RalteNex.ebay.model.bean

/**
 * 买方持仓图内的数据类
 *@param startX 指定点X起始位置
 *@param startY 指定点Y起始位置
 *@param endX 指定点x结束位置
 *@param endY 指定点Y结束位置
 *@param width 矩形宽
 *@param height 矩形高
 *@param area 矩形面积
 *
 */
data class LongPositionData(
        val chg: Double,
        val chgPct: Double,
        val closeIndex: Double,
        val contractObject: String,
        val contractObjectCn: String,
        val fundName: String,
        val maincon: Boolean,
        val preCloseIndex: Double,
        val ratio: Float,
        val ratioPct: Float,
        val securityId: String,
        val tickerSymbol: String,
        val tradeDate: String,
        val turnoverValue: Long,
        var startX:Int,
        var startY:Int,
        var endX:Float,
        var endY:Float,
        var width:Double,
        var height:Double,
        var area:Double
)
