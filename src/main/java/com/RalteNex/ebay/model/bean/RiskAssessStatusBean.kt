/*
 * Holds two risk assessment status values, both kept as raw Strings.
 */
package com.RalteNex.ebay.model.bean

data class RiskAssessStatusBean(
    val certificationstatus:String,
    val whethercompleted:String
)
