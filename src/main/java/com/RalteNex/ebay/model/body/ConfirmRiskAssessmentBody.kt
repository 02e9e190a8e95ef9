/*
 * Groups a document id, a problem string and a list of possibly null options.
 */
package com.RalteNex.ebay.model.body

data class ConfirmRiskAssessmentBody(
    val documentId: String,
    val optionContent: List<String?>,
    val problem: String
)
