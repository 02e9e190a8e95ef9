/*
 * Hosts a two-tab pager for the fund account book, with a traded-customers page and a
 * holding-funds page, and binds the tab strip to that pager.
 */
package com.RalteNex.ebay.view.activity.fundaccountbook

import android.os.Bundle
import android.widget.ImageView

import androidx.viewpager.widget.ViewPager

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.model.item.ClientInfoTabItemBean
import com.RalteNex.ebay.view.activity.fundaccountbook.adapter.FundAccountVpAdapter
import com.RalteNex.ebay.view.activity.fundaccountbook.fragment.HoldingFundFragment
import com.RalteNex.ebay.view.activity.fundaccountbook.fragment.TransactionCustomerFragment
import com.androidkun.xtablayout.XTabLayout
import com.blankj.utilcode.util.BarUtils

/**
 *  @description:资金台账
 */
class FundAccountBookActivity : BaseActivity() {

    /**
     * Built on first use in initView. The list order sets the page order, and each bean pairs a
     * fragment with its tab title text.
     */
    private val mAdapter by lazy {
        FundAccountVpAdapter(
                supportFragmentManager,
                mutableListOf(
                        ClientInfoTabItemBean(TransactionCustomerFragment.newInstance(), "成交客户"),
                        ClientInfoTabItemBean(HoldingFundFragment.newInstance(), "持仓基金")
                )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Dark status-bar icons are requested before the layout is set.
        BarUtils.setStatusBarLightMode(this,true)
        setContentView(R.layout.activity_fund_account_book)

        initView()
        initEvent()
    }

    private fun initView() {
        findViewById<ViewPager>(R.id.mVpContainer).adapter = mAdapter
        // setupWithViewPager needs the adapter to be attached already, so the tabs can be built
        // from its pages.
        findViewById<XTabLayout>(R.id.mTabContainer).setupWithViewPager(findViewById<ViewPager>(R.id.mVpContainer))
    }

    private fun initEvent() {
        findViewById<ImageView>(R.id.mIvFinish).setOnClickListener { finish() }
    }

}
