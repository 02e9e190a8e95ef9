@file:JvmName("BrowsingHistoryRecyAdapterKt")

package com.RalteNex.ebay.view.adapter.product

/**
 * These values are what mType is compared against in BrowsingHistoryRecyAdapter.
 */
const val BROWSING_ARTICLE_TYPE = 0

const val BROWSING_PRODUCT_TYPE = 1

const val BROWSING_JJJL_TYPE = 2

const val BROWSING_JJGS_TYPE = 3
