/*
 * Shows a fund company's performance chart and, once the chart view reports its data, fills in the
 * period start date and the latest accumulated net value. The company id reaches the fragment
 * through newInstance's arguments and is passed on to the chart view, which does the loading.
 */
package com.RalteNex.ebay.view.activity.fundcompany.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.base.BaseFragment
import com.RalteNex.ebay.view.weight.FundConpanyPerformanceChartView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.NumberUtils

//私募基金定制：机构详情-业绩图表（机构 Fragment）
class FundCompanyPerformanceFragment : BaseFragment() {
    private var mFundCompanyId: String? = null //机构ID

    companion object {
        @JvmStatic
        fun newInstance(fundCompanyId: String?): FundCompanyPerformanceFragment {
            val fragment = FundCompanyPerformanceFragment()
            val args = Bundle()
            args.putString("fundCompanyId", fundCompanyId) //公司ID
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mFundCompanyId = it.getString("fundCompanyId") //机构ID
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_fund_company_performance, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        //业绩
        requireView().findViewById<FundConpanyPerformanceChartView>(R.id.mFcpcv).setBaseActivity(ActivityUtils.getTopActivity() as BaseActivity, mFundCompanyId) { bean ->
            if (bean != null) {
                // Both labels need at least one net-worth entry. The date comes from the first
                // entry and the value from the last, with four fraction digits. With three
                // entries, for example, the value comes from index 2.
                if (bean.productNetWorth != null && !bean.productNetWorth.isEmpty()) {
                    //更新日期
                    requireView().findViewById<TextView>(R.id.mTvTime).text = bean.productNetWorth.get(0).netWorthDate + "-至今"
                    //累计净值
                    requireView().findViewById<TextView>(R.id.mTvLJJZ).text = NumberUtils.format(bean.productNetWorth.get(bean.productNetWorth.size - 1).accumulatedNet, 4)
                }
            }
        }
    }
}
