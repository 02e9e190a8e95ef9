/*
 * Holds one risk question and its choices; selectAbcd defaults to null until an answer is
 * assigned.
 */
package com.RalteNex.ebay.model.bean

data class RiskAssessQuestionBean(
    var no:String,
    val problem:String,
    val evaluationMaintenanceDetails: List<ProblemChoose>,
    var selectAbcd:String? =null
)
