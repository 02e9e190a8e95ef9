/*
 * Shows a screen with a vertical list bound to an adapter that starts with no items. onCreate sets
 * the status bar style, inflates the layout, then configures the list and attaches the click and
 * refresh handlers, in that order.
 */
package com.RalteNex.ebay.view.activity.fundaccountbook.page

import android.os.Bundle
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.view.activity.fundaccountbook.adapter.recy.PostingTransactionsRecyAdapter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import kotlinx.android.synthetic.main.activity_posting_transactions.*

/**
 * @Description: 过账交易
 * @FileName: PostingTransactionsActivity
 */

class PostingTransactionsActivity : BaseActivity() {
    // Built on first access, which happens in initView when it is set as the list's adapter.
    private val mAdapter by lazy {
        PostingTransactionsRecyAdapter(mutableListOf())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarUtils.setStatusBarLightMode(this, true)
        // Must run before initView and initEvent, because the synthetic references mRlvList,
        // mIvFinish and mSrlRefresh resolve against this layout.
        setContentView(R.layout.activity_posting_transactions)

        initView()
        initEvent()
    }

    private fun initView() {
        mRlvList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mRlvList.itemAnimator = DefaultItemAnimator()
        // Draws a horizontal divider between rows in a fixed colour parsed from the hex string.
        mRlvList.addItemDecoration(
            HorizontalDividerItemDecoration.Builder(this)
                .color(ColorUtils.string2Int("#F3F4F8"))
                .build()
        )
        mRlvList.adapter = mAdapter
    }

    private fun initEvent() {
        mIvFinish.setOnClickListener { finish() }
        mSrlRefresh.setOnRefreshListener {
        }
        mAdapter.setOnLoadMoreListener({

        }, mRlvList)
    }
}
