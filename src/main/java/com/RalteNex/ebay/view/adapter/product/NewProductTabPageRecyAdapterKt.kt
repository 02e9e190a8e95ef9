package com.RalteNex.ebay.view.adapter.product

//理财
const val NEW_PRODUCT_ITEM_SM = 0

//公募
const val NEW_PRODUCT_PUBLIC_OFFERING = 1

//留学
const val PRODUCT_ITEM_LX = 6

//货币
const val NEW_PRODUCT_ITEM_ZG = 2

//信托
const val NEW_PRODUCT_ITEM_XT = 3

//香港
const val NEW_PRODUCT_ITEM_XQ = 4

//搜索分类
const val SEARCH_PRODUCT_CLASS = 8

//搜索搜索简介
const val PRODUCT_PRODUCT_JIANJIE = 9
