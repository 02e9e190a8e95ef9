package com.RalteNex.ebay.view.adapter.product

//历史净值
const val ITEM_HISTORY = 0

//区间收益
const val ITEM_RANGE = 1
