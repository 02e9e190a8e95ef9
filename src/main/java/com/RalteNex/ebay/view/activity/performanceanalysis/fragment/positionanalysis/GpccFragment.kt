/*
 * Shows one page of chart widgets for a single security. The id arrives in the argument bundle
 * built by newInstance and is copied into mSecurityId in onCreate. After onCreateView inflates the
 * layout, onActivityCreated finds each widget by id and gives it this fragment, the id and fixed
 * parameters. This relies on the lifecycle order, because onActivityCreated needs both the view
 * and the id that the earlier callbacks prepare.
 */
package com.RalteNex.ebay.view.activity.performanceanalysis.fragment.positionanalysis

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseFragment
import com.RalteNex.ebay.view.activity.performanceanalysis.fragment.positionanalysis.weight.PositionAnalysisCharacteristicsTableView
import com.RalteNex.ebay.view.activity.performanceanalysis.fragment.positionanalysis.weight.PositionAnalysisHeavyPositionStocksView
import com.RalteNex.ebay.view.activity.performanceanalysis.fragment.positionanalysis.weight.PositionAnalysisIndustrialDistributionView
import com.RalteNex.ebay.view.activity.performanceanalysis.fragment.positionanalysis.weight.PositionAnalysisPositionTrendView
import com.RalteNex.ebay.view.activity.performanceanalysis.fragment.positionanalysis.weight.PositionAnalysisStylePreferenceView

class GpccFragment : BaseFragment() {

    /**
     * Null until onCreate runs. It stays null when no arguments were set or the key holds null,
     * and that null is passed to every widget unchanged.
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
        fun newInstance(securityId: String?): GpccFragment {
            return GpccFragment().apply {
                arguments = Bundle().apply {
                    putString("securityId", securityId)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_gpcc, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // view!! throws if there is no view, but onCreateView has already returned one by now. The
        // trend widget takes the id first, then the fixed code and a title. The next two setters
        // take the title before the id, so argument order differs from setter to setter.
        view!!.findViewById<PositionAnalysisPositionTrendView>(R.id.mPositionTrendView).setRequestData(this, mSecurityId, "10101", "股票持仓比例")
        view!!.findViewById<PositionAnalysisIndustrialDistributionView>(R.id.mIndustrialDistributionView).setRequestData(this, "行业分布", mSecurityId, "E")
        view!!.findViewById<PositionAnalysisHeavyPositionStocksView>(R.id.mHeavyPositionStocksView).setRequestData(this, "重仓股票", mSecurityId, "E")
        view!!.findViewById<PositionAnalysisStylePreferenceView>(R.id.mStylePreferenceView).setRequestData(this, mSecurityId, "E")
        // Only this widget gets no fixed code or title, just the fragment and the id.
        view!!.findViewById<PositionAnalysisCharacteristicsTableView>(R.id.mCharacteristicsTableView).setRequestData(this, mSecurityId)
    }
}
