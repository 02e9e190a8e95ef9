package com.RalteNex.ebay.view.activity.fundaccountbook.adapter

import com.RalteNex.ebay.view.adapter.vp.ClientInfoVpAdapter

/**
 * @Description: 客户资产 VP适配器：每页一个 fragment，标签为其 title，即 ClientInfoVpAdapter
 */
typealias FundAccountBookCustomerInfoVpAdapter = ClientInfoVpAdapter
