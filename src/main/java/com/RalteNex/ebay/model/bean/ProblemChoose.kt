/*
 * Holds one answer option of a question: its letter, score and text.
 */
package com.RalteNex.ebay.model.bean

data class ProblemChoose(
    // A、B、C
    val questionOption: String,
    val score: String,
    // 课题答案
    val optionContent: String
)
