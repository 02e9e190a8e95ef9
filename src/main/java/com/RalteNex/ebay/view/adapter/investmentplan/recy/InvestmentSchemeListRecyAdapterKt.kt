package com.RalteNex.ebay.view.adapter.investmentplan.recy

/**
 * View type keys registered in the scheme list adapter; each value must stay distinct.
 */
const val ITEM_TIME_TITLE = 0

const val ITEM_SCHEME = 1
