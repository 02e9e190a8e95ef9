/*
 * Shows a client's position income breakdown in three views. Each view receives only the
 * customerPositions list from the PositionCustomerListItem passed to newInstance, with no fragment
 * reference and no client id. The item goes into the arguments under "clientInfo", is restored in
 * onCreate, and is distributed in onActivityCreated after the layout is inflated.
 */
package com.RalteNex.ebay.view.activity.mine.client.fragment.PositionRecord

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseFragment
import com.RalteNex.ebay.model.body.PositionCustomerListItem
import com.RalteNex.ebay.view.weight.clientinfo.ClientInfoPositionIncomeDetailsView
import com.RalteNex.ebay.view.weight.clientinfo.ClientInfoPositionIncomeStatisticsView
import com.RalteNex.ebay.view.weight.clientinfo.ClientInfoPositionRatioView

class ProfitFragment : BaseFragment() {

    /**
     * Stays null when the fragment is built without arguments or without the "clientInfo" entry.
     */
    private var mClientInfo: PositionCustomerListItem? = null

    companion object {
        @JvmStatic
        fun newInstance(clientInfo: PositionCustomerListItem?) =
            ProfitFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("clientInfo", clientInfo)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The nullable cast lets a missing entry pass through as null, so all three views are
            // then given a null list.
            mClientInfo = it.getSerializable("clientInfo") as PositionCustomerListItem?
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_profit, container, false)
    }

    /**
     * All three views share the same customerPositions list reference. requireView() is safe to
     * call because onCreateView has already returned the inflated layout.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // 收益明细
        requireView().findViewById<ClientInfoPositionIncomeDetailsView>(R.id.mIncomeDetailsView).setDataList(
            mClientInfo?.customerPositions
        )
        // 仓位比例
        requireView().findViewById<ClientInfoPositionRatioView>(R.id.mPositionRatioView).setDataList(
            mClientInfo?.customerPositions
        )
        // 收益统计
        requireView().findViewById<ClientInfoPositionIncomeStatisticsView>(R.id.mIncomeStatisticsView).setDataList(
            mClientInfo?.customerPositions
        )
    }
}
