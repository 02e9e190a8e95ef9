/*
 * Shows the detail of one fund-rebalancing combination: a host hands in the combination and an
 * edit flag through setData, and onActivityCreated turns its funds into a request list. That list
 * feeds one network call here and is also passed to the old/new combination and income-indicator
 * views, which load their own data. The details and description views are filled straight from the
 * bean. The strategy and monthly-income views are filled only when this fragment's own request
 * succeeds. The layout must contain every view id looked up here.
 */
package com.RalteNex.ebay.view.activity.warehouseadjustment.fragment.tab

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.base.BaseFragment
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.SaveFundAllocationBodyBean
import com.RalteNex.ebay.model.bean.WhGetFundAllocationDetailOtherDataBean
import com.RalteNex.ebay.model.body.ReqFundListItem
import com.RalteNex.ebay.model.body.WhGetFundAllocationDetailOtherDataBody
import com.RalteNex.ebay.view.weight.warehouseadjustment.WarehouseAdjustmentDescriptionView
import com.RalteNex.ebay.view.weight.warehouseadjustment.WarehouseAdjustmentDetailsView
import com.RalteNex.ebay.view.weight.warehouseadjustment.WarehouseAdjustmentIncomeIndicatorComparisonView
import com.RalteNex.ebay.view.weight.warehouseadjustment.WarehouseAdjustmentMonthlyIncomeComparisonView
import com.RalteNex.ebay.view.weight.warehouseadjustment.WarehouseAdjustmentOldAndNewCombinationsView
import com.RalteNex.ebay.view.weight.warehouseadjustment.WarehouseAdjustmentStrategyComparisonView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 *  调仓 - 优化比较 - 调仓方案组合的详情
 */
class WarehouseAdjustmentOptimizationComparisonFragment : BaseFragment() {

    /**
     * The Bundle is empty and onCreate reads nothing from it, so the combination reaches this
     * fragment only through setData.
     */
    companion object {
        @JvmStatic
        fun newInstance() = WarehouseAdjustmentOptimizationComparisonFragment().apply {
            arguments = Bundle().apply {
            }
        }
    }

    /**
     * Combination whose fund list drives every request; when it is null the request list is simply
     * empty, and the request and the view setup still run.
     */
    private var mBean: SaveFundAllocationBodyBean? = null
    /**
     * Only the description view uses this flag, to decide whether it can be edited.
     */
    private var isCanEdit = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_warehouse_adjustment_plan_detail, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The view exists by now, so the requireView lookups succeed. setData must be called
        // before this point, because a later call changes the fields but triggers no new request.
        requestData()
    }

    /**
     * 设置数据 - 传入底仓基金组合的配比
     */
    fun setData(bean: SaveFundAllocationBodyBean?, isCanEdit: Boolean) {
        mBean = bean
        this.isCanEdit = isCanEdit
    }

    /**
     *  发送网络请求 - 获取底仓基金基金组合的数据
     */
    private fun requestData() {
        // Every fund is copied, including those with weight 0, unlike the plan-detail tab, which
        // drops them. For example, funds A 0.5, B 0.0 and C 0.5 give three request items.
        val reqDataList = ArrayList<ReqFundListItem>().apply {
            mBean?.fundAllocationToFund?.forEach {
                this.add(
                    ReqFundListItem().apply {
                        fundCode = it.fundCode
                        fundType = it.fundType
                        fundWeight = it.fundWeight
                        originalFundWeight = it.originalFundWeight
                    }
                )
            }
        }

        // The same list instance goes to this request and to the two child views below, so none of
        // them should change it.
        httpWhGetFundAllocationDetailOtherData(reqDataList)
        /**
         * 调仓明细
         */
        requireView().findViewById<WarehouseAdjustmentDetailsView>(R.id.mWarehouseAdjustmentDetailsView).setData(mBean)
        /**
         * 调仓描述
         */
        requireView().findViewById<WarehouseAdjustmentDescriptionView>(R.id.mWarehouseAdjustmentDescriptionView).setData(mBean, isCanEdit)
        /**
         * 新旧组合对比
         */
        requireView().findViewById<WarehouseAdjustmentOldAndNewCombinationsView>(R.id.mWarehouseAdjustmentOldAndNewCombinationsView).setHttpRequestData(requireActivity() as BaseActivity, reqDataList)
        /**
         * 收益指标对比
         */
        requireView().findViewById<WarehouseAdjustmentIncomeIndicatorComparisonView>(R.id.mWarehouseAdjustmentIncomeIndicatorComparisonView).setHttpRequestData(requireActivity() as BaseActivity, reqDataList)
    }

    /**
     * 获取调仓方案组合详情其他数据
     */
    private fun httpWhGetFundAllocationDetailOtherData(reqDataList: List<ReqFundListItem>) {
        // The host activity must be a BaseActivity, or the casts in requestData throw. The
        // response body wraps the reqDataList built in requestData.
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpWhGetFundAllocationDetailOtherData(WhGetFundAllocationDetailOtherDataBody(reqDataList)), bindToLifecycle()).subscribe(object : MrytBaseObserver<MrytBaseResponse<WhGetFundAllocationDetailOtherDataBean>>() {
            override fun _onSuccess(t: MrytBaseResponse<WhGetFundAllocationDetailOtherDataBean>?) {
                // If the response or its data is null, the strategy and monthly-income views are
                // left as they were.
                t?.data?.apply {
                    /**
                     * 投资策略
                     */
                    requireView().findViewById<WarehouseAdjustmentStrategyComparisonView>(R.id.mWarehouseAdjustmentStrategyComparisonView).setData(this)
                    /**
                     * 月盈利情况
                     */
                    requireView().findViewById<WarehouseAdjustmentMonthlyIncomeComparisonView>(R.id.mWarehouseAdjustmentMonthlyIncomeComparisonView).setData(this)
                }
            }

            // Ends the pull-to-refresh animation when loading finishes; the safe call skips it if
            // the layout has no mSrlRefresh.
            override fun hideLoading() {
                requireView().findViewById<SmartRefreshLayout>(R.id.mSrlRefresh)?.finishRefresh()
            }
        })
    }
}
