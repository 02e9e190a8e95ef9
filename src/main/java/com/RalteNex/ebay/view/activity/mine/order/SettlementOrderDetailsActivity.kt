/*
 * Hosts two swipeable pages of settlement order details under a tab strip: one page comes from the
 * month fragment and one from the quarter fragment. A back icon closes the screen. The pager gets
 * its adapter before the tab layout is linked to it, so the tabs are built from the adapter's
 * pages.
 */
package com.RalteNex.ebay.view.activity.mine.order

import android.os.Bundle
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.view.activity.mine.order.fragment.SettlementOrderDetailsMonthFragment
import com.RalteNex.ebay.view.activity.mine.order.fragment.SettlementOrderDetailsQuarterFragment
import com.RalteNex.ebay.view.adapter.vp.CultivateFragmentVpAdapter
import com.RalteNex.ebay.view.adapter.vp.FragmentItemBean
import com.androidkun.xtablayout.XTabLayout

class SettlementOrderDetailsActivity : BaseActivity() {
    /**
     * Pages follow list order, month first and quarter second, and each is paired with its label
     * string. The delegate builds the adapter on its first use in initView.
     */
    private val mAdapter by lazy {
        CultivateFragmentVpAdapter(supportFragmentManager, mutableListOf(
            FragmentItemBean(SettlementOrderDetailsMonthFragment.newInstance(), "月度"),
            FragmentItemBean(SettlementOrderDetailsQuarterFragment.newInstance(), "季度")
        ))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settlement_order_details)
        initView()
        initEvent()
    }

    private fun initView() {
        findViewById<ViewPager>(R.id.mVpContainer).adapter = mAdapter
        findViewById<XTabLayout>(R.id.mXTabContainer).setupWithViewPager(findViewById<ViewPager>(R.id.mVpContainer))
    }

    private fun initEvent() {
        findViewById<ImageView>(R.id.mIvFinish).setOnClickListener {
            finish()
        }
    }
}
