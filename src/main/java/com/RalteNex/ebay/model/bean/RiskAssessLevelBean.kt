/*
 * Holds a risk assessment level: its code, end date, product names and an integer score, and is
 * Serializable.
 */
package com.RalteNex.ebay.model.bean

import java.io.Serializable

data class RiskAssessLevelBean(
    val code:String,
    val endDate:String,
    val products:List<String>,
    val score:Int
):Serializable
