/*
 * Hosts a two-page tabbed ViewPager, with recommend and attention pages, plus a search field that
 * opens the report search screen. Each page is a ReportRecommendFragment created with its matching
 * title string. Setup runs in onActivityCreated: initData builds the pages and the adapter and
 * binds the tabs, and then initEvent attaches a page listener that calls resetData on whichever
 * page becomes selected.
 */
package com.RalteNex.ebay.view.fragment.investmentresearch

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseFragment
import com.RalteNex.ebay.view.activity.investmentresearch.ResearchReportSearchActivity
import com.RalteNex.ebay.view.adapter.vp.FragmentItemBean
import com.RalteNex.ebay.view.adapter.vp.FriendPaVpAdapter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.StringUtils
import kotlinx.android.synthetic.main.fragment_report.*
import org.greenrobot.eventbus.EventBus

class ReportFragment : BaseFragment() {

    private var mVpAdapter: FriendPaVpAdapter? = null
    private var currentPosition = 0
    /**
     * Kept so the page listener can call resetData on them; both are assigned in initData.
     */
    var recommendInstance: ReportRecommendFragment? = null
    var attentionInstance:ReportRecommendFragment? = null

    companion object {

        @JvmStatic
        fun newInstance(title: String): ReportFragment {
            val fragment = ReportFragment()
            val b = Bundle()
            b.putString("title", title)
            fragment.arguments = b
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_report, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // initData runs before initEvent, so the page fragments and the adapter exist when the
        // page listener is attached.
        initView()
        initData()
        initEvent()

    }

    private fun initData() {
        recommendInstance = ReportRecommendFragment.newInstance(StringUtils.getString(R.string.recommend))
        attentionInstance = ReportRecommendFragment.newInstance(StringUtils.getString(R.string.attention))
        // childFragmentManager is used because the pages are nested inside this fragment.
        mVpAdapter = FriendPaVpAdapter(childFragmentManager,
            mutableListOf(
                FragmentItemBean(recommendInstance!!,StringUtils.getString(R.string.recommend)),
                FragmentItemBean(attentionInstance!!,StringUtils.getString(R.string.attention))
            )
        )

        // Keeps one page on each side alive; with only two pages, both stay loaded.
        mVpContainer.setOffscreenPageLimit(1)
        mVpContainer.setAdapter(mVpAdapter)
        // Tab labels come from the titles given to the adapter's FragmentItemBean entries.
        mTabContainer.setupWithViewPager(mVpContainer)
    }

    private fun initEvent() {

        mVpContainer.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                currentPosition = position
                // Page 0 is recommend and page 1 is attention, matching the list order in
                // initData; only a selection change triggers resetData, not the first page shown.
                if(currentPosition == 0){
                    recommendInstance?.resetData()
                }else{
                    attentionInstance?.resetData()
                }
            }
        })

        mTvSearchContent.setOnClickListener {
            ActivityUtils.startActivity(Intent(requireActivity(),ResearchReportSearchActivity::class.java))
        }
    }

    private fun initView() {

    }
}
