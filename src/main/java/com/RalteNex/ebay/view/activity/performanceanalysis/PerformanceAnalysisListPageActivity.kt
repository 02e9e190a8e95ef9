/*
 * Shows three tabs of PerformanceAnalysisProductListFragment in a view pager: "我的自选" with a null
 * filter, "公募" with "public" and "私募" with "private". The tab strip is linked to the pager so tabs
 * and pages follow each other. The back button finishes the activity.
 */
package com.RalteNex.ebay.view.activity.performanceanalysis

import android.os.Bundle
import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.model.item.ClientInfoTabItemBean
import com.RalteNex.ebay.view.activity.performanceanalysis.fragment.list.PerformanceAnalysisProductListFragment
import com.RalteNex.ebay.view.adapter.vp.ClientInfoVpAdapter
import kotlinx.android.synthetic.main.activity_performance_analysis_list_page.*

class PerformanceAnalysisListPageActivity : BaseActivity() {

    // Built lazily with the activity's fragment manager, so the three fragment instances are
    // created once, when initView first reads this.
    private val mVpAdapter: ClientInfoVpAdapter by lazy {
        ClientInfoVpAdapter(
            supportFragmentManager,
            mutableListOf(
                ClientInfoTabItemBean(
                    PerformanceAnalysisProductListFragment.newInstance(null),
                    "我的自选"
                ),
                ClientInfoTabItemBean(
                    PerformanceAnalysisProductListFragment.newInstance("public"),
                    "公募"
                ),
                ClientInfoTabItemBean(
                    PerformanceAnalysisProductListFragment.newInstance("private"),
                    "私募"
                )
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_performance_analysis_list_page)

        initView()
        initEvent()
    }

    private fun initView() {
        // With three pages, a limit of 3 keeps every page in memory, so switching tabs does not
        // recreate fragments.
        mVpContainer.offscreenPageLimit = 3
        mVpContainer.adapter = mVpAdapter
        // Runs after the adapter is assigned, so the tabs are built from pages that already exist.
        mXTabContainer.setupWithViewPager(mVpContainer)
    }

    private fun initEvent() {
        mIvFinish.setOnClickListener { finish() }
        mIvSearch.setOnClickListener {
        }
    }
}
