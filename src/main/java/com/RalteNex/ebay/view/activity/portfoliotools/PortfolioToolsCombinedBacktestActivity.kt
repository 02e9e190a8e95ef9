/*
 * Builds a backtest screen for the funds picked on the previous screen, which arrive as two
 * serialized lists, public and private, plus a flag that picks the weight field. onCreate reads
 * the intent first, then wires the click handlers, then merges both lists into two parallel
 * request lists. The lists go to the chart views: a weighted list of FundListBody and a
 * weight-free list of ReqFundListItem. The Next button passes the same three extras, unchanged, on
 * to PortfolioToolsCompleteInformationActivity.
 */
package com.RalteNex.ebay.view.activity.portfoliotools

import android.content.Intent
import android.os.Bundle

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.model.bean.FundProductResultItem
import com.RalteNex.ebay.model.body.FundListBody
import com.RalteNex.ebay.model.body.ReqFundListItem
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import kotlinx.android.synthetic.main.activity_portfolio_tools_combined_backtest.*

/**
 * 组合回测
 */
class PortfolioToolsCombinedBacktestActivity : BaseActivity() {

    // Picks the weight field: 1 reads custom_rate, any other value reads custom_amount_rate.
    private var mCheckBtn: Int = 0
    // Null when the extra is missing; the forEach in initData then skips this list.
    private var mPublicSelectProductList: ArrayList<FundProductResultItem>? = null
    private var mPrivateSelectProductList: ArrayList<FundProductResultItem>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarUtils.setStatusBarLightMode(this, true)
        setContentView(R.layout.activity_portfolio_tools_combined_backtest)
        // Must run before initData, which reads the fields set here.
        getIntentData()
        initView()
        initEvent()
        initData()
    }

    private fun getIntentData() {
        // An absent extra falls back to 1, so custom_rate is used.
        mCheckBtn = intent.getIntExtra("checkBtn", 1)
        // The unchecked cast assumes the sender put an ArrayList of FundProductResultItem; a
        // missing extra gives null.
        mPublicSelectProductList = intent.getSerializableExtra("publicSelectProductList") as ArrayList<FundProductResultItem>?
        mPrivateSelectProductList = intent.getSerializableExtra("privateSelectProductList") as ArrayList<FundProductResultItem>?
    }

    private fun initEvent() {
        mIvFinish.setOnClickListener { finish() }
        mIvRefresh.setOnClickListener { }
        mYieldCurveView.setOnIndexProxySelectCallBack { }
        mTvNext.setOnClickListener {
            //完善信息
            val intent1 = Intent(this, PortfolioToolsCompleteInformationActivity::class.java)
            intent1.putExtra("checkBtn", mCheckBtn)
            // The lists are passed on as they were received, so the next screen sees the same
            // selection and flag.
            intent1.putExtra("publicSelectProductList", mPublicSelectProductList)
            intent1.putExtra("privateSelectProductList", mPrivateSelectProductList)
            ActivityUtils.startActivity(intent1)
        }
    }

    private fun initData() {
        // Both lists are built in the same loop, so index i in one matches index i in the other.
        val reqListForCharScatterChartFund = ArrayList<FundListBody>()
        val reqListForTestResultFund = ArrayList<ReqFundListItem>()
        // Public funds come first, then private ones, in their given order; 2 public and 1 private
        // give 3 entries in each list.
        mPublicSelectProductList?.forEach {
            // With mCheckBtn 2 the weight is custom_amount_rate; with 1 it is custom_rate.
            reqListForCharScatterChartFund.add(FundListBody(it.securityId, it.fundType, if (mCheckBtn == 1) it.custom_rate else it.custom_amount_rate))
            reqListForTestResultFund.add(ReqFundListItem(it.securityId, it.fundType))
        }
        mPrivateSelectProductList?.forEach {
            reqListForCharScatterChartFund.add(FundListBody(it.securityId, it.fundType, if (mCheckBtn == 1) it.custom_rate else it.custom_amount_rate))
            reqListForTestResultFund.add(ReqFundListItem(it.securityId, it.fundType))
        }

        // Views that need weights get the FundListBody list; the fund yield curve and correlation
        // views get only codes and types.
        mYieldCurveView.setHttpRequestData(this, reqListForCharScatterChartFund)
        mComponentFundYieldCurveChartView.setReqData(this, reqListForTestResultFund)
        mPerformanceComparisonView.setHttpRequestData(this, reqListForCharScatterChartFund)
        mCorrelationCoefficientChartView.setReqData(this, reqListForTestResultFund)
        mYieldComparisonView.setHttpRequestData(this, reqListForCharScatterChartFund)
        mInvestmentStrategyDistributionView.setHttpRequestData(this, reqListForCharScatterChartFund)
        mConstituentFundDetailsView.setHttpRequestData(this, reqListForCharScatterChartFund)
        mMonthlyIncomeView.setHttpRequestData(this, reqListForCharScatterChartFund)
        mProductEveryMonthView.setHttpRequestData(this, reqListForCharScatterChartFund)
        mRiskReturnView.setHttpRequestData(this,reqListForCharScatterChartFund)

    }

    private fun initView() {

    }


}
