/*
 * Serializable note tied to a scheme through investmentSchemeId; custom_isSave defaults to false.
 */
package com.RalteNex.ebay.model.bean

import java.io.Serializable

data class InvestmentSchemeNote(
    var investmentSchemeId: String,
    var schemeNote:String,
    var schemeTitle:String,
    var custom_isSave:Boolean = false,
) : Serializable
