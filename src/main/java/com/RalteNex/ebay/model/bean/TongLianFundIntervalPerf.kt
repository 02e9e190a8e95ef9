/*
 * Holds one fund's returns over fixed periods, from one month to five years, this year and since
 * founding, plus its drawdown since founding, as a single immutable value.
 */
package com.RalteNex.ebay.model.bean

import java.io.Serializable

/**
 * Being a data class, equality and hashCode compare all thirteen constructor properties;
 * Serializable lets instances go through Java object serialization.
 */
data class TongLianFundIntervalPerf (
    /**
     * 自成立以来的回撤
     */
    val drowdownSinceFound: Double,
    /**
     * 基金名字
     */
    val fundName : String,
    /**
     * 自成立以来的业绩
     */
    val perfSinceFound : Double,
    /**
     * 5年的收益
     */
    val resultByFiveYear : Double,
    /**
     * 1个月的收益表现
     */
    val resultByMonth : Double,
    /**
     * 6个月的收益表现
     */
    val resultBySixMonth : Double,
    /**
     * 3个月的收益表现
     */
    val resultByThreeMonth : Double,
    /**
     * 3年的收益表现
     */
    val resultByThreeYear : Double,
    /**
     * 两年的收益表现
     */
    val resultByTwoYear : Double,
    /**
     * 一年的收益表现
     */
    val resultByYear : Double,
    /**
     * 自成立以来的结果
     */
    val resultSinceFound : Double,
    /**
     * 今年的收益
     */
    val resultThisYear: Double,
    /**
     * 基金的证券ID
     */
    val securityId : Int
):Serializable
