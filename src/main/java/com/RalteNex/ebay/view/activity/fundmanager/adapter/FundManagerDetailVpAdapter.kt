package com.RalteNex.ebay.view.activity.fundmanager.adapter

import com.RalteNex.ebay.view.adapter.vp.CultivateFragmentVpAdapter

/**
 * Tab pages of the fund manager and fund company detail screens: each page's fragment and tab
 * title come from the same FragmentItemBean, as in CultivateFragmentVpAdapter.
 */
typealias FundManagerDetailVpAdapter = CultivateFragmentVpAdapter
