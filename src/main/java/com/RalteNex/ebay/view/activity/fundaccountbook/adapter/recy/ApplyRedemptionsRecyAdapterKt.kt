@file:JvmName("ApplyRedemptionsRecyAdapterKt")

package com.RalteNex.ebay.view.activity.fundaccountbook.adapter.recy

/**
 * Item type keys; they must stay distinct and match each entity's itemType.
 */
const val APPLY_REDEMPTIONS_HEADER = 0

const val APPLY_REDEMPTIONS_ITEM = 1
