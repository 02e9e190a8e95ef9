/*
 * Hosts three position-analysis pages in a swipeable pager with a tab strip above it. onCreate
 * reads the security id from the arguments that newInstance set. The lazily built adapter then
 * creates every child page with that same id, so all tabs describe one security. initView attaches
 * the adapter and links the tabs, which can only happen once onCreateView has produced the view.
 */
package com.RalteNex.ebay.view.activity.performanceanalysis.fragment.positionanalysis

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseFragment
import com.RalteNex.ebay.model.item.ClientInfoTabItemBean
import com.RalteNex.ebay.view.adapter.vp.ClientInfoVpAdapter
import com.androidkun.xtablayout.XTabLayout

class PositionAnalysisContainerFragment : BaseFragment() {

    private var mSecurityId: String? = null

    /**
     * Built on first access, in initView, which runs after onCreate has set mSecurityId. Touching
     * it earlier would fix a null id into all three pages. childFragmentManager makes the pages
     * children of this fragment. List order gives page order, and each page is paired with its
     * title string.
     */
    private val mAdapter: ClientInfoVpAdapter by lazy {
        ClientInfoVpAdapter(childFragmentManager, mutableListOf(
            ClientInfoTabItemBean(ZcpzFragment.newInstance(mSecurityId), "资产配置"),
            ClientInfoTabItemBean(GpccFragment.newInstance(mSecurityId), "股票持仓"),
            ClientInfoTabItemBean(ZqccFragment.newInstance(mSecurityId), "债券持仓")
        ))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mSecurityId = it.getString("securityId")
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(securityId: String?): PositionAnalysisContainerFragment {
            return PositionAnalysisContainerFragment().apply {
                arguments = Bundle().apply {
                    putString("securityId", securityId)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_position_analysis_container, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initEvent()
    }

    private fun initView() {
        view!!.findViewById<ViewPager>(R.id.mVpContainer).adapter = mAdapter
        // Looks up the pager again by the same id, getting the view the adapter was just set on.
        // It then links the tab strip so that choosing a tab and swiping stay in step.
        view!!.findViewById<XTabLayout>(R.id.mXTabContainer).setupWithViewPager(view!!.findViewById<ViewPager>(R.id.mVpContainer))
    }

    private fun initEvent() {

    }
}
