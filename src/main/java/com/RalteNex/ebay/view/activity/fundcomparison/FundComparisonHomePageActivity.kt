/*
 * Hosts a two-tab pager, with one tab for funds to compare and one for comparison history. It
 * fills the comparison tab from two sources: the launching intent's "form_asset_pool" list, and
 * the public and private selections that PortfolioToolsAddFundActivity returns under request code
 * 1000. Both paths call addComparisonFund on the single lazily built list fragment that the pager
 * adapter also holds, so added funds land in the tab being shown. onCreate must set the layout
 * before initView, initEvent and getIntentData, because all three reach synthetic views.
 */
package com.RalteNex.ebay.view.activity.fundcomparison

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.model.bean.FundProductResultItem
import com.RalteNex.ebay.model.item.ClientInfoTabItemBean
import com.RalteNex.ebay.view.activity.fundcomparison.fragment.ContrastFundHistoryFragment
import com.RalteNex.ebay.view.activity.fundcomparison.fragment.ContrastFundListFragment
import com.RalteNex.ebay.view.activity.portfoliotools.PortfolioToolsAddFundActivity
import com.RalteNex.ebay.view.adapter.fundcomparison.FundComparisonHomeVpAdapter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import kotlinx.android.synthetic.main.activity_fund_comparison_home.*

class FundComparisonHomePageActivity : BaseActivity() {

    // One instance is shared by the pager adapter and both fund-adding paths; building a fresh one
    // here would send funds to a fragment that is not in the pager.
    private val contrastFundListFragment: ContrastFundListFragment by lazy {
        ContrastFundListFragment.newInstance()
    }
    private val mAdapter: FundComparisonHomeVpAdapter by lazy {
        FundComparisonHomeVpAdapter(
            supportFragmentManager, mutableListOf(
                ClientInfoTabItemBean(contrastFundListFragment, "对比基金"),
                ClientInfoTabItemBean(ContrastFundHistoryFragment.newInstance(), "对比历史")
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarUtils.setStatusBarLightMode(this, true)
        setContentView(R.layout.activity_fund_comparison_home)
        initView()
        initEvent()
        getIntentData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1000, the one passed in initEvent, is handled, and only with
        // RESULT_OK; cancelled or other results are ignored.
        when (requestCode) {
            1000 ->
                if (resultCode == Activity.RESULT_OK) {
                    val publicSelectProductList =
                        data?.getSerializableExtra("publicSelectProductList") as (ArrayList<FundProductResultItem>?)
                    val privateSelectProductList =
                        data?.getSerializableExtra("privateSelectProductList") as (ArrayList<FundProductResultItem>?)
                    // Merges both lists with the public selection first; either extra may be
                    // missing, and if both are, addComparisonFund receives an empty list.
                    val productList: MutableList<FundProductResultItem> = ArrayList()
                    if (publicSelectProductList != null) {
                        productList.addAll(publicSelectProductList)
                    }
                    if (privateSelectProductList != null) {
                        productList.addAll(privateSelectProductList)
                    }
                    contrastFundListFragment.addComparisonFund(productList)
                }
        }
    }

    private fun getIntentData() {
        val selectProductList =
            intent.getSerializableExtra("form_asset_pool") as (ArrayList<FundProductResultItem>?)
        if (selectProductList != null) {
            // Deferred by 500 ms through the pager's message queue instead of being called
            // directly from onCreate.
            mVpContainer.postDelayed({
                contrastFundListFragment.addComparisonFund(selectProductList)
            }, 500)
        }
    }

    private fun initView() {
        mVpContainer.adapter = mAdapter
        mXTabContainer.setupWithViewPager(mVpContainer)
    }

    private fun initEvent() {
        mIvFinish.setOnClickListener { finish() }
        mTvAddPkFund.setOnClickListener {
            ActivityUtils.startActivityForResult(this,
                Intent(this, PortfolioToolsAddFundActivity::class.java),
                1000)
        }
    }

}
