/*
 * Shows a client's profit analysis by inflating one layout and feeding nine views from the
 * PositionCustomerListItem handed to newInstance. The item takes the same path as in the position
 * analysis fragment: it is stored under "clientInfo" in the arguments, restored into mClientInfo
 * in onCreate, and read in onActivityCreated once the layout exists. Views that take only
 * customerPositions receive no fragment reference. The others get this fragment together with the
 * client id, and in some cases the position list as well.
 * ClientInfoAnalysisFundAllocationTrendView is shared with the position analysis screen, but here
 * its last argument is true instead of false.
 */
package com.RalteNex.ebay.view.activity.mine.client.fragment.PositionRecord

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseFragment
import com.RalteNex.ebay.model.body.PositionCustomerListItem
import com.RalteNex.ebay.view.weight.clientinfo.ClientInfoAnalysisFundAllocationTrendView
import com.RalteNex.ebay.view.weight.clientinfo.ClientInfoProfitAccumulatedIncomeView
import com.RalteNex.ebay.view.weight.clientinfo.ClientInfoProfitFundIncomeStatisticsView
import com.RalteNex.ebay.view.weight.clientinfo.ClientInfoProfitIncomeDetailsView
import com.RalteNex.ebay.view.weight.clientinfo.ClientInfoProfitMonthlyIncomeBreakDownView
import com.RalteNex.ebay.view.weight.clientinfo.ClientInfoProfitMonthlyIncomeView
import com.RalteNex.ebay.view.weight.clientinfo.ClientInfoProfitScaleTrendView
import com.RalteNex.ebay.view.weight.clientinfo.ClientInfoProfitStrategyAllocationTrendView
import com.RalteNex.ebay.view.weight.clientinfo.ClientInfoProfitStrategyIncomeStatisticsView

class AnalysisProfitFragment : BaseFragment() {

    // 客户持仓信息
    private var mClientInfo: PositionCustomerListItem? = null

    /**
     * The same "clientInfo" key is read back in onCreate, so renaming it in only one place leaves
     * mClientInfo null.
     */
    companion object {
        @JvmStatic
        fun newInstance(clientInfo: PositionCustomerListItem?) =
            AnalysisProfitFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("clientInfo", clientInfo)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // When the key is missing, the nullable cast gives null rather than throwing, and
            // every view is then configured with null values. A stored value of another type would
            // throw ClassCastException.
            mClientInfo = it.getSerializable("clientInfo") as PositionCustomerListItem?
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_analysis_profit, container, false)
    }

    /**
     * All nine lookups run on each call, and each relies on the layout declaring that id with the
     * matching view class. A null mClientInfo reaches every view as null arguments rather than
     * skipping them.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // 累计收益
        requireView().findViewById<ClientInfoProfitAccumulatedIncomeView>(R.id.mAccumulatedIncomeView).setHttpData(
            this,
            mClientInfo?.id
        )
        // 收益明细
        requireView().findViewById<ClientInfoProfitIncomeDetailsView>(R.id.mIncomeDetailsView).setDataList(
          mClientInfo?.customerPositions
        )
        // 组合规模走势
        requireView().findViewById<ClientInfoProfitScaleTrendView>(R.id.mScaleTrendView).setReqData(
            this,
            mClientInfo?.id,
            true
        )
        // 月度收益分解
        requireView().findViewById<ClientInfoProfitMonthlyIncomeBreakDownView>(R.id.mMonthlyIncomeBreakDownView).setHttpRequestData(
            this,
            mClientInfo?.id
        )
        // 基金配置走势
        requireView().findViewById<ClientInfoAnalysisFundAllocationTrendView>(R.id.mFundAllocationTrendView).setReqData(
            this,
            mClientInfo?.id,
            mClientInfo?.customerPositions,
            true
        )
        // 基金收益统计
        requireView().findViewById<ClientInfoProfitFundIncomeStatisticsView>(R.id.mFundIncomeStatisticsView).setDataList(
            mClientInfo?.customerPositions
        )
        // 月度收益
        requireView().findViewById<ClientInfoProfitMonthlyIncomeView>(R.id.mMonthlyIncomeView).setHttpData(
            this,
            mClientInfo?.id
        )
        // 策略收益统计
        requireView().findViewById<ClientInfoProfitStrategyIncomeStatisticsView>(R.id.mStrategyIncomeStatisticsView).setHttpRequestData(
            this,
            mClientInfo?.id
        )
        // 组合策略配置走势图
        requireView().findViewById<ClientInfoProfitStrategyAllocationTrendView>(R.id.mTrendStrategyAllocationView).setReqData(
            this,
            mClientInfo?.id,
            mClientInfo?.customerPositions
        )
    }
}
