/*
 * Sets up a screen that shows exposure entries in a vertical RecyclerView with inset dividers,
 * backed by an adapter that starts empty. onCreate inflates the layout and then configures the
 * list, attaches the adapter and wires the listeners, in that order. The close button finishes the
 * activity, and refresh, option and load-more hooks are registered on the views.
 */
package com.RalteNex.ebay.view.activity.exposure

import android.os.Bundle

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.view.adapter.ExposureListRecyAdapter
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

import kotlinx.android.synthetic.main.activity_exposure_list.*

class ExposureListActivity : BaseActivity() {

    // Built lazily from an empty list, so the same adapter instance is attached in initData and
    // given the load-more listener in initEvent.
    private val mAdapter: ExposureListRecyAdapter by lazy {
        ExposureListRecyAdapter(arrayListOf())
    }

    // initView and initData run before initEvent, so the adapter is attached to mRlvList before
    // setOnLoadMoreListener receives that list.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_exposure_list)
        initView()
        initData()
        initEvent()
    }

    private fun initView() {
        mRlvList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mRlvList.itemAnimator = DefaultItemAnimator()
        // Dividers use a translucent grey (alpha 0x08) and are inset 12dp from both the left and
        // right edges, converted to pixels for the current density.
        mRlvList.addItemDecoration(HorizontalDividerItemDecoration.Builder(this)
            .color(ColorUtils.string2Int("#08333333"))
            .margin(SizeUtils.dp2px(12.toFloat()), SizeUtils.dp2px(12.toFloat()))
            .build())
    }

    private fun initData() {
        mRlvList.adapter = mAdapter
    }

    private fun initEvent() {
        mIvFinish.setOnClickListener {
            finish()
        }
        mIvOption.setOnClickListener {

        }
        mSrlRefresh.setOnRefreshListener {
        }
        mAdapter.setOnLoadMoreListener({
        }, mRlvList)
    }
}
