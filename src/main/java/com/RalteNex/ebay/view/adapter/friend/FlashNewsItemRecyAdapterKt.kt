@file:JvmName("FlashNewsItemRecyAdapterKt")

package com.RalteNex.ebay.view.adapter.friend

/**
 * Must match the itemType values NewsListItem reports. Each is mapped to a layout in the adapter's
 * init.
 */
const val ITEM_GROUP = 0
const val ITEM_CHILD = 1
