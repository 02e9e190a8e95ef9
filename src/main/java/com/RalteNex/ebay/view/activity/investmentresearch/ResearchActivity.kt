/*
 * Hosts a research report as two swipeable tabs, a summary and the original PDF, each fragment
 * built from the "reportId" intent extra, which defaults to 0 when absent. The activity listens on
 * the default EventBus from onCreate to onDestroy so another screen can post GotoOriginalPageEvent
 * to jump to the PDF tab.
 */
package com.RalteNex.ebay.view.activity.investmentresearch

import android.os.Bundle

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.event.GotoOriginalPageEvent
import com.RalteNex.ebay.view.adapter.vp.FragmentItemBean
import com.RalteNex.ebay.view.adapter.vp.FriendPaVpAdapter
import com.RalteNex.ebay.view.fragment.investmentresearch.ResearchAbstractFragment
import com.RalteNex.ebay.view.fragment.investmentresearch.ResearchPdfFragment
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.StringUtils
import kotlinx.android.synthetic.main.activity_research.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ResearchActivity : BaseActivity() {

    private var reportId: Long = 0
    private var mVpAdapter: FriendPaVpAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarUtils.setStatusBarLightMode(this, true)
        setContentView(R.layout.activity_research)
        // Registration must be paired with the unregister in onDestroy, otherwise the bus keeps a
        // reference to a destroyed activity.
        EventBus.getDefault().register(this)
        getIntentData()
        initView()
    }

    private fun getIntentData() {
        reportId = intent.getLongExtra("reportId", 0)
    }

    /**
     * 初始化视图
     */
    private fun initView() {
        mIvFinish.setOnClickListener { finish() }
        val fragmentList = mutableListOf(
            FragmentItemBean(ResearchAbstractFragment.newInstance(reportId), StringUtils.getString(R.string.research_summary)),
            FragmentItemBean(ResearchPdfFragment.newInstance(reportId), StringUtils.getString(R.string.research_original))
        )
        mVpAdapter = FriendPaVpAdapter(supportFragmentManager, fragmentList)
        // A limit of 2 covers both pages, so neither fragment is torn down when the other tab is
        // shown.
        mVpContainer.offscreenPageLimit = 2
        mVpContainer.adapter = mVpAdapter
        // Tab titles come from the adapter's page titles, in list order: summary first, original
        // second.
        mXTabContainer.setupWithViewPager(mVpContainer)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread because it moves the pager; index 1 is the PDF fragment, the second
     * entry in the fragment list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun listenerGotoOriginalPageEvent(event: GotoOriginalPageEvent) {
        mVpContainer.setCurrentItem(1, true)
    }

}
