@file:JvmName("CustomerBehaviorDetailRecyAdapterKt")

package com.RalteNex.ebay.view.adapter.product

/*
* 浏览文章类型
* */
const val BEHAVIOR_ARTICLE_TYPE = 0

/*
* 浏览产品类型
* */
const val BEHAVIOR_PRODUCT_TYPE = 1

/*
* 浏览基金经理类型
* */
const val BEHAVIOR_FUND_MANAGER_TYPE = 2

/*
* 浏览基金公司类型
* */
const val BEHAVIOR_FUND_COMPANY_TYPE = 3

/*
* 浏览产品指标类型
* */
const val BEHAVIOR_PRODUCT_INDICATORS_TYPE = 4

/*
* 浏览机构规模类型
* */
const val BEHAVIOR_ORGANIZATION_SIZE_TYPE = 5
