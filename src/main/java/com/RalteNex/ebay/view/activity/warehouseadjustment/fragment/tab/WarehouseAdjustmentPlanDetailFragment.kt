/*
 * Shows the performance analysis for a rebalancing plan. setData stores the combination, and
 * onActivityCreated keeps only the funds with positive weight. It then builds two parallel lists
 * from them: ReqFundListItem entries that keep the original weight, and FundListBody entries
 * holding only code, type and current weight. Each list is handed to the chart and table views
 * that take that shape, and each view loads its own data. This fragment makes no network call
 * itself, and it shows nothing if no bean was set.
 */
package com.RalteNex.ebay.view.activity.warehouseadjustment.fragment.tab

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.base.BaseFragment
import com.RalteNex.ebay.model.bean.SaveFundAllocationBodyBean
import com.RalteNex.ebay.model.body.FundListBody
import com.RalteNex.ebay.model.body.ReqFundListItem
import com.RalteNex.ebay.view.weight.InvestmentPlanMonthlyIncomeView
import com.RalteNex.ebay.view.weight.InvestmentPlanProductEveryMonthView
import com.RalteNex.ebay.view.weight.PortfolioToolsComponentFundYieldCurveChartView
import com.RalteNex.ebay.view.weight.PortfolioToolsConstituentFundDetailsView
import com.RalteNex.ebay.view.weight.PortfolioToolsCorrelationCoefficientChartView
import com.RalteNex.ebay.view.weight.PortfolioToolsInvestmentStrategyDistributionView
import com.RalteNex.ebay.view.weight.PortfolioToolsPerformanceComparisonView
import com.RalteNex.ebay.view.weight.PortfolioToolsYieldComparisonView
import com.RalteNex.ebay.view.weight.warehouseadjustment.WareHouseAdjustmentYieldCurveView

class WarehouseAdjustmentPlanDetailFragment : BaseFragment() {

    /**
     * The arguments Bundle carries nothing; the combination must come through setData.
     */
    companion object {
        @JvmStatic
        fun newInstance() = WarehouseAdjustmentPlanDetailFragment().apply {
            arguments = Bundle().apply {
            }
        }
    }

    /**
     * Read only once, in requestData, so it must be set before onActivityCreated.
     */
    private var mBean: SaveFundAllocationBodyBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_optimization_comparison, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs once, after the view is inflated. A later setData call does not refresh the views.
        requestData()
    }

    /**
     * 设置数据
     */
    fun setData(bean: SaveFundAllocationBodyBean?) {
        mBean = bean
    }

    /**
     *  发送网络请求  获取底仓基金组合的数据
     */
    private fun requestData() {
        // With a null bean the whole block is skipped, and none of the child views receive data.
        mBean?.apply {
            val httpDataList = ArrayList<ReqFundListItem>()
            val data = ArrayList<FundListBody>()
            fundAllocationToFund?.forEach {
                // Funds with weight 0 or below are dropped from both lists. For example, A 0.6, B
                // 0.0 and C 0.4 leave A and C, whose weights still total 1.0.
                if (it.fundWeight > 0.0) {
                    // This shape also carries originalFundWeight. It goes to the yield-curve,
                    // component-fund and correlation views.
                    httpDataList.add(
                        ReqFundListItem().apply {
                            fundCode = it.fundCode
                            fundType = it.fundType
                            fundWeight = it.fundWeight
                            originalFundWeight = it.originalFundWeight
                        }
                    )
                    // This shape has only code, type and current weight. It goes to the
                    // performance, yield, strategy, fund-detail, monthly-income and monthly
                    // real-return views.
                    data.add(
                        FundListBody(
                            it.fundCode,
                            it.fundType,
                            it.fundWeight
                        )
                    )
                }
            }

            /**
             * 收益率曲线
             */
            requireView().findViewById<WareHouseAdjustmentYieldCurveView>(R.id.mYieldCurveView).setHttpRequestData(requireActivity() as BaseActivity, httpDataList)
            /**
             * 成分基金收益率曲线
             */
            requireView().findViewById<PortfolioToolsComponentFundYieldCurveChartView>(R.id.mComponentFundYieldCurveChartView).setReqData(requireActivity() as BaseActivity, httpDataList)
            /**
             * 性能比较
             */
            requireView().findViewById<PortfolioToolsPerformanceComparisonView>(R.id.mPerformanceComparisonView).setHttpRequestData(requireActivity() as BaseActivity, data)
            /**
             * 基金相关系数图表
             */
            requireView().findViewById<PortfolioToolsCorrelationCoefficientChartView>(R.id.mCorrelationCoefficientChartView).setReqData(requireActivity() as BaseActivity, httpDataList)
            /**
             * 收益比较
             */
            requireView().findViewById<PortfolioToolsYieldComparisonView>(R.id.mYieldComparisonView).setHttpRequestData(requireActivity() as BaseActivity, data)
            /**
             * 投资策略分布
             */
            requireView().findViewById<PortfolioToolsInvestmentStrategyDistributionView>(R.id.mInvestmentStrategyDistributionView).setHttpRequestData(requireActivity() as BaseActivity, data)
            /**
             * 成分基金详情
             */
            requireView().findViewById<PortfolioToolsConstituentFundDetailsView>(R.id.mConstituentFundDetailsView).setHttpRequestData(requireActivity() as BaseActivity, data)
            /**
             * 月盈利情况
             */
            requireView().findViewById<InvestmentPlanMonthlyIncomeView>(R.id.mMonthlyIncomeView).setHttpRequestData(requireActivity() as BaseActivity, data)
            /**
             * 每月实盘收益
             */
            requireView().findViewById<InvestmentPlanProductEveryMonthView>(R.id.mProductEveryMonthView).setHttpRequestData(requireActivity() as BaseActivity, data)
        }
    }
}
