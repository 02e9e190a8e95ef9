@file:JvmName("PostingTransactionsRecyAdapterKt")

package com.RalteNex.ebay.view.activity.fundaccountbook.adapter.recy

//自定义组布局组数据类
const val POSTING_TRANSACTIONS_HEADER = 0x0
//自定义子布局子数据类
const val POSTING_TRANSACTIONS_ITEM = 0x1
