/*
 * Shows one fund's trading rules as two tabs in a view pager, buy rules and sell rules, each a
 * fragment built with the fund code from the intent. onCreate reads that code before initView
 * builds the pages, because each fragment receives the code when it is created.
 */
package com.RalteNex.ebay.view.activity.product

import android.os.Bundle

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.model.item.ClientInfoTabItemBean
import com.RalteNex.ebay.view.adapter.vp.ClientInfoVpAdapter
import com.RalteNex.ebay.view.fragment.publicoffice.PublicOfficeBuyRulesFragment
import com.RalteNex.ebay.view.fragment.publicoffice.PublicOfficeSaleRulesFragment
import com.blankj.utilcode.util.BarUtils

import kotlinx.android.synthetic.main.activity_public_offer_trading_rules.*

/**
 * Description: 公募产品详情-交易规则页
 */
class PublicOfferTradingRulesActivity : BaseActivity() {

    // Fund code from the "fundCode" extra; it is null when absent and is passed unchanged to both
    // fragments.
    private var mFundCode: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarUtils.setStatusBarLightMode(this, false)
        setContentView(R.layout.activity_public_offer_trading_rules)
        getIntentData()
        initView()
        initEvent()
    }

    private fun getIntentData() {
        mFundCode = intent.getStringExtra("fundCode")
    }

    private fun initView() {
        setFragmentList()
    }

    private fun initEvent() {
        mIvFinish.setOnClickListener { finish() }
    }

    private fun setFragmentList() {
        val fm = supportFragmentManager
        // The list order sets the tab order, buy rules first and sell rules second, and each page
        // is paired with its tab title.
        val fgList = mutableListOf(
                ClientInfoTabItemBean(PublicOfficeBuyRulesFragment.newInstance(mFundCode), "买入规则"),
                ClientInfoTabItemBean(PublicOfficeSaleRulesFragment.newInstance(mFundCode), "卖出规则")
        )
        val viewpagerAdapter = ClientInfoVpAdapter(fm, fgList)
        mVpContainer.adapter = viewpagerAdapter
        // Runs after the adapter is set so that the tab layout is linked to a pager that already
        // holds both pages.
        mTabContainer.setupWithViewPager(mVpContainer)
    }
}
