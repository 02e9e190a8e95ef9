/*
 * Holds one due-diligence strategy record with authoring and update audit fields, an object
 * version number, a report date and a report count.
 */
package com.RalteNex.ebay.model.body

/**
 * All properties are read-only, and reportDate is the only one that may be null.
 */
data class DueDiligenceStrategy(
    val createdBy:String,
    val creationDate:String,
    val documentId:String,
    val formId:String,
    val id:String,
    val investmentResearchSystem:String,
    val investmentStrategy:String,
    val lastUpdateDate:String,
    val lastUpdatedBy:String,
    val objectVersionNumber:Int,
    val owner:String,
    val relatedProductid:String,
    val riskControl:String,
    val status:String,
    val strategyAbstract:String,
    val strategyCompanyid:String,
    val strategyName:String,
    val strategyType:String,
    val tenantId:String,
    val reportDate:String?,
    val reportCount:Int
)
