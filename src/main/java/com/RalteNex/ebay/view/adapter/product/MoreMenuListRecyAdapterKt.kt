package com.RalteNex.ebay.view.adapter.product

/**
 * These values must match the custom_ItemType of each item, or the item's row binds nothing.
 */
const val ITEM_MENU_GROUP=0
const val ITEM_MENU_CHILD=1
