/*
 * Holds four health-check ratings, each a text value paired with a Double star count, and is
 * Serializable for Java object serialization.
 */
package com.RalteNex.ebay.model.bean

import java.io.Serializable

/**
 * configureAssetHealthStar is the only non-nullable field; the other texts and star counts may be
 * null.
 */
data class HealthyDetailBean(
    val riskMatchingDegree: String?,//风险匹配度
    val riskMatchingDegreeStar:Double?,//风险匹配度星数
    val dispersionStrategy: String?,//分散策略
    val dispersionStrategyStar:Double?,//分散策略星数
    val fundDispersion: String?,//基金分散（实时）
    val fundDispersionStar:Double?,//基金分散（实时）星数
    val configureAssetHealth: String?,//配置资产健康
    val configureAssetHealthStar:Double//配置资产健康星数
):Serializable
