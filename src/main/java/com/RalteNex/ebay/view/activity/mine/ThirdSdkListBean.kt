package com.RalteNex.ebay.view.activity.mine

/**
 * 第三方SDK列表
 */
data class ThirdSdkListBean(
    var title: String? = null,
    val serviceType: String? = null,
    var content: String? = null,
    var poolAddress: String? = null,
)
