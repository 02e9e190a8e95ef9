/*
 * Summary record for one report; publishDate_sec is its only mutable field, and the publish date
 * is also kept as a String.
 */
package com.RalteNex.ebay.model.body

data class RRMainVoListBean(
    val author: String,
    val industryL1: String,
    val orgId: Long,
    val orgName: String,
    val pageCount: Int,
    var publishDate_sec: Long,
    val publishDate: String,
    val reportId: Long,
    val secCode: String,
    val secName: String,
    val title: String
    )
