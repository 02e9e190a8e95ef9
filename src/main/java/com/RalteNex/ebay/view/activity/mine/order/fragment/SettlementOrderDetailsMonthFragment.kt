/*
 * Shows monthly settlement order details as a vertical list with dividers and a header pinned over
 * the top of the list. A sticky item decoration watches the scrolling list and, through its
 * listener, moves and shows, or resets and hides, a separate header container from the same
 * layout. Everything is wired in onActivityCreated, after onCreateView has inflated the layout,
 * and initView runs before initEvent.
 */
package com.RalteNex.ebay.view.activity.mine.order.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseFragment
import com.RalteNex.ebay.view.adapter.mine.order.SettlementOrderDetailsRecyAdapter
import com.RalteNex.ebay.view.weight.stickyitemdecoration.OnStickyChangeListener
import com.RalteNex.ebay.view.weight.stickyitemdecoration.StickyHeadContainer
import com.RalteNex.ebay.view.weight.stickyitemdecoration.StickyItemDecoration
import com.blankj.utilcode.util.ColorUtils
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

class SettlementOrderDetailsMonthFragment : BaseFragment() {
    /**
     * Each fragment instance gets its own adapter, which starts with an empty list.
     */
    private val mAdapter by lazy {
        SettlementOrderDetailsRecyAdapter(java.util.ArrayList())
    }

    companion object {
        /**
         * Gives the fragment a fresh empty Bundle, so arguments is non-null by the time onCreate
         * runs.
         */
        @JvmStatic
        fun newInstance(): SettlementOrderDetailsMonthFragment {
            return SettlementOrderDetailsMonthFragment().apply {
                arguments = Bundle().apply { }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply { }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_settlement_order_details_month, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // requireView succeeds here because onCreateView has already returned a view. It would
        // throw if that view were null.
        initView()
        initEvent()
    }

    private fun initView() {
        requireView().findViewById<RecyclerView>(R.id.mRlvList).layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.mRlvList).itemAnimator = DefaultItemAnimator()
        requireView().findViewById<RecyclerView>(R.id.mRlvList).addItemDecoration(
            HorizontalDividerItemDecoration.Builder(requireActivity())
                .color(ColorUtils.getColor(R.color.color_F3F4F8))
                .build()
        )
        // This decoration is added after the divider, and RecyclerView calls its decorations in
        // the order they were added.
        val mHeaderAndFooterHelper = StickyItemDecoration(
            requireView().findViewById<StickyHeadContainer>(R.id.mStickyContainer),
            0
        )
        mHeaderAndFooterHelper.setOnStickyChangeListener(object : OnStickyChangeListener {
            // The decoration calls this while a header should stay pinned: the container's child
            // is moved by offset, then the container is shown.
            override fun onScrollable(offset: Int) {
                requireView().findViewById<StickyHeadContainer>(R.id.mStickyContainer).scrollChild(offset)
                requireView().findViewById<StickyHeadContainer>(R.id.mStickyContainer).visibility = View.VISIBLE
            }

            override fun onInVisible() {
                requireView().findViewById<StickyHeadContainer>(R.id.mStickyContainer).reset()
                // INVISIBLE hides the header but keeps its space in the layout, so the views
                // around it do not shift.
                requireView().findViewById<StickyHeadContainer>(R.id.mStickyContainer).visibility = View.INVISIBLE
            }
        })
        requireView().findViewById<RecyclerView>(R.id.mRlvList).addItemDecoration(mHeaderAndFooterHelper)
        requireView().findViewById<RecyclerView>(R.id.mRlvList).adapter = mAdapter
    }

    private fun initEvent() {
        // The container reports header changes through this callback, passing an item position.
        requireView().findViewById<StickyHeadContainer>(R.id.mStickyContainer).setDataCallback(object : StickyHeadContainer.DataCallback {
            override fun onDataChange(pos: Int) {
                requireView().findViewById<TextView>(R.id.mTvStickyTime).text
            }
        })
    }
}
