package com.RalteNex.ebay.model.item

import androidx.fragment.app.Fragment

/**
 * ViewPager 的一页：页面 fragment 和它的标签文字
 */
data class ClientInfoTabItemBean(
    val fragment: Fragment,
    val title: String?
)
