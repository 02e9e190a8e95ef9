package com.RalteNex.ebay.view.adapter.product

//理财
const val PRODUCT_ITEM_SM = 0

//保险
const val PRODUCT_ITEM_hwbx = 1

//存款
const val PRODUCT_ITEM_HWCF = 2

//移民
const val PRODUCT_ITEM_HWYM = 3

//房产
const val PRODUCT_ITEM_HWFC = 4

//留学
const val PRODUCT_ITEM_LH = 5

//金融理财
const val PRODUCT_ITEM_HWYL = 7

//金融理财新
const val PRODUCT_ITEM_SM_NEW = 10

//公募
const val PRODUCT_PUBLIC_OFFERING = 11
