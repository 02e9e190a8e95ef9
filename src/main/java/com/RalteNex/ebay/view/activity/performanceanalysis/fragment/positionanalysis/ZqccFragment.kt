/*
 * Fills one page of five chart widgets for a single security, mirroring the stock-holding page but
 * with different fixed parameters. The id comes from the arguments bundle via onCreate. In
 * onActivityCreated each widget gets the fragment, the id and, for four of them, a code or title.
 * A bar chart widget takes the place of the table used on the other page.
 */
package com.RalteNex.ebay.view.activity.performanceanalysis.fragment.positionanalysis

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseFragment
import com.RalteNex.ebay.view.activity.performanceanalysis.fragment.positionanalysis.weight.PositionAnalysisCharacteristicsBarChartView
import com.RalteNex.ebay.view.activity.performanceanalysis.fragment.positionanalysis.weight.PositionAnalysisHeavyPositionStocksView
import com.RalteNex.ebay.view.activity.performanceanalysis.fragment.positionanalysis.weight.PositionAnalysisIndustrialDistributionView
import com.RalteNex.ebay.view.activity.performanceanalysis.fragment.positionanalysis.weight.PositionAnalysisPositionTrendView
import com.RalteNex.ebay.view.activity.performanceanalysis.fragment.positionanalysis.weight.PositionAnalysisStylePreferenceView

class ZqccFragment : BaseFragment() {

    /**
     * Null when no arguments or no value were given, and passed on unchanged to all five widgets.
     */
    private var mSecurityId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mSecurityId = it.getString("securityId")
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(securityId: String?): ZqccFragment {
            return ZqccFragment().apply {
                arguments = Bundle().apply {
                    putString("securityId", securityId)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_zqcc, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // These ids match those in the stock page's layout. That causes no clash, because
        // view!!.findViewById searches only this fragment's own tree. The trend widget takes the
        // id before its code and title.
        view!!.findViewById<PositionAnalysisPositionTrendView>(R.id.mPositionTrendView).setRequestData(this, mSecurityId, "10201", "债券持仓比例")
        // The title comes before the id here, and "B" is passed where the stock page passes "E".
        view!!.findViewById<PositionAnalysisIndustrialDistributionView>(R.id.mIndustrialDistributionView).setRequestData(this, "券种分布", mSecurityId, "B")
        view!!.findViewById<PositionAnalysisHeavyPositionStocksView>(R.id.mHeavyPositionStocksView).setRequestData(this, "重仓债券", mSecurityId, "B")
        view!!.findViewById<PositionAnalysisStylePreferenceView>(R.id.mStylePreferenceView).setRequestData(this, mSecurityId, "B")
        // The bar chart receives only the fragment and the id.
        view!!.findViewById<PositionAnalysisCharacteristicsBarChartView>(R.id.mCharacteristicsBarChartView).setRequestData(this, mSecurityId)
    }
}
