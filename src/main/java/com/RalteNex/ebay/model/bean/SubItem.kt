/*
 * Serializable named item whose mutable selection flag starts false.
 */
package com.RalteNex.ebay.model.bean

import java.io.Serializable

data class SubItem(val name: String, var custom_selected: Boolean = false) : Serializable
