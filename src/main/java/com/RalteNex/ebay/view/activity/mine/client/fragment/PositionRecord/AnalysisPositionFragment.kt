/*
 * Shows a client's position analysis by inflating one layout and feeding seven chart views from a
 * single PositionCustomerListItem. newInstance stores the item in the arguments Bundle under
 * "clientInfo", onCreate reads it back into mClientInfo, onCreateView inflates the layout, and
 * onActivityCreated looks up each view by id. Each view is given the client id, the
 * customerPositions list, or both, and most also get this fragment as their first argument. The
 * lifecycle order matters: mClientInfo is filled in onCreate before onActivityCreated reads it,
 * and the views exist only after onCreateView has returned.
 */
package com.RalteNex.ebay.view.activity.mine.client.fragment.PositionRecord

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseFragment
import com.RalteNex.ebay.model.body.PositionCustomerListItem
import com.RalteNex.ebay.view.weight.clientinfo.ClientInfoAnalysisComponentFundYieldCurveView
import com.RalteNex.ebay.view.weight.clientinfo.ClientInfoAnalysisCorrelationCoefficientView
import com.RalteNex.ebay.view.weight.clientinfo.ClientInfoAnalysisFundAllocationTrendView
import com.RalteNex.ebay.view.weight.clientinfo.ClientInfoAnalysisFundAllocationView
import com.RalteNex.ebay.view.weight.clientinfo.ClientInfoAnalysisPerformanceComparisonView
import com.RalteNex.ebay.view.weight.clientinfo.ClientInfoAnalysisPortfolioIncomeTrendView
import com.RalteNex.ebay.view.weight.clientinfo.ClientInfoAnalysisStrategyCompositionView

class AnalysisPositionFragment : BaseFragment() {

    // 客户持仓信息
    private var mClientInfo: PositionCustomerListItem? = null

    /**
     * The item travels in the arguments Bundle, so it comes back with the Bundle when the system
     * recreates the fragment. PositionCustomerListItem must be Serializable for putSerializable to
     * accept it.
     */
    companion object {
        @JvmStatic
        fun newInstance(clientInfo: PositionCustomerListItem?) =
            AnalysisPositionFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("clientInfo", clientInfo)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // If the arguments lack the "clientInfo" key, the nullable cast yields null and every
            // view below receives null ids and lists. The key must match the one written in
            // newInstance.
            mClientInfo = it.getSerializable("clientInfo") as PositionCustomerListItem?
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_analysis_position, container, false)
    }

    /**
     * requireView() does not throw here because onCreateView always returns the inflated layout.
     * Each findViewById call casts to the requested view class, so an id that points at a
     * different view type fails at runtime.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // 组合收益走势
        requireView().findViewById<ClientInfoAnalysisPortfolioIncomeTrendView>(R.id.mPortfolioIncomeTrendView).setReqData(
            this,
            mClientInfo?.id,
            false
        )
        // 基金配置
        requireView().findViewById<ClientInfoAnalysisFundAllocationView>(R.id.mFundAllocationView).setDataList(
            mClientInfo?.customerPositions
        )
        // 成分基金收益率曲线
        requireView().findViewById<ClientInfoAnalysisComponentFundYieldCurveView>(R.id.mComponentFundYieldCurveView).setReqData(
           this,
           mClientInfo?.id
        )
        // 持仓基金相关系数
        requireView().findViewById<ClientInfoAnalysisCorrelationCoefficientView>(R.id.mCorrelationCoefficientView).setReqData(
            this,
            mClientInfo?.customerPositions?.toMutableList()
        )
        // 业绩对比
        requireView().findViewById<ClientInfoAnalysisPerformanceComparisonView>(R.id.mPerformanceComparisonView).setHttpRequestData(
            this,
            mClientInfo?.customerPositions
        )
        // 基金配置走势
        requireView().findViewById<ClientInfoAnalysisFundAllocationTrendView>(R.id.mFundAllocationTrendView).setReqData(
            this,
            mClientInfo?.id,
            mClientInfo?.customerPositions,
            false
        )
        // 组合策略构成
        requireView().findViewById<ClientInfoAnalysisStrategyCompositionView>(R.id.mStrategyCompositionView).setDataList(
            this,
            mClientInfo?.customerPositions
        )
    }
}
