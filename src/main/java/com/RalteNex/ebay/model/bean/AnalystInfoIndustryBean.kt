/*
 * Describes one analyst report with its author, organization, title, size, pages and publish date,
 * which is kept both as a string and as a number.
 */
package com.RalteNex.ebay.model.bean

/**
 * Only publishDate_sec is a var, so only it can change after construction.
 */
data class AnalystInfoIndustryBean(val author:String,
                                   val fileSize:String,
                                   val id:Int,
                                   val orgId:Long,
                                   val orgName:String,
                                   val pageCount:Int,
                                   val publishDate:String,
                                   var publishDate_sec:Long,
                                   val reportId:Long,
                                   val reportType:String,
                                   val title:String,
                                   val industryL1:String)
