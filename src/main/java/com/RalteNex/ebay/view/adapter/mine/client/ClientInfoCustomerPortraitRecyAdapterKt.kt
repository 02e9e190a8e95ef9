package com.RalteNex.ebay.view.adapter.mine.client

//context type
const val BEHAVIOR_ARTICLE_TYPE = 0

//product type
const val BEHAVIOR_PRODUCT_TYPE = 1

//fund type
const val BEHAVIOR_FUND_MANAGER_TYPE = 2
/**
 * Item types for the portrait adapter. Types 2 and 3 both read mostViewFund.
 */
const val BEHAVIOR_FUND_COMPANY_TYPE = 3

//product indicators type
const val BEHAVIOR_PRODUCT_INDICATORS_TYPE = 4
/**
 * Types 4 and 5 share one branch in the portrait adapter.
 */
const val BEHAVIOR_ORGANIZATION_SIZE_TYPE = 5
