/*
 * Holds one filter button's label and its selection flag.
 */
package com.RalteNex.ebay.view.activity.choiceproducts.dialog

data class ApprovalStatusFilterItem(var name: String? = null, var custom_selected: Boolean = false)
