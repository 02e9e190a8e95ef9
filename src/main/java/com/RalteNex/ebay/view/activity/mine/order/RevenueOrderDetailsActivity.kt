/*
 * Shows revenue order details as a vertical list with light divider lines, inside a
 * pull-to-refresh container. onCreate inflates the layout before initView and initEvent run, so
 * every findViewById lookup finds its view.
 */
package com.RalteNex.ebay.view.activity.mine.order

import android.os.Bundle
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.view.adapter.mine.order.RevenueOrderDetailsRecyAdapter
import com.blankj.utilcode.util.ColorUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

class RevenueOrderDetailsActivity : BaseActivity() {
    /**
     * Starts with an empty list, so no rows appear until data is put into the adapter. It is built
     * on its first access, in initView.
     */
    private val mAdapter by lazy {
        RevenueOrderDetailsRecyAdapter(java.util.ArrayList())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_revenue_order_details)
        initView()
        initEvent()
    }

    private fun initView() {
        findViewById<RecyclerView>(R.id.mRlvList).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.mRlvList).itemAnimator = DefaultItemAnimator()
        findViewById<RecyclerView>(R.id.mRlvList).addItemDecoration(
            HorizontalDividerItemDecoration.Builder(this)
                .color(ColorUtils.getColor(R.color.color_F3F4F8))
                .build()
        )
        // The adapter is attached last, after the layout manager, animator and divider are in
        // place.
        findViewById<RecyclerView>(R.id.mRlvList).adapter = mAdapter
    }

    private fun initEvent() {
        // Refreshing does nothing yet
        findViewById<SmartRefreshLayout>(R.id.mSrlRefresh).setOnRefreshListener {
        }
    }
}
