/*
 * Hosts three tabbed fragments in a ViewPager: fund portfolios, scheme templates and the scheme
 * list. Each fragment is built with the caller's "fromPage" value. getIntentData must run before
 * initView, because the lazy adapter reads mFromPage when initView first touches it. When the
 * activity receives a new intent, it switches to the template tab or the list tab. If it was
 * opened from the task-board selection dialog, it then posts DefaultSelectedInvestmentPlanEvent
 * and closes.
 */
package com.RalteNex.ebay.view.activity.investmentplan

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.event.DefaultSelectedInvestmentPlanEvent
import com.RalteNex.ebay.model.item.ClientInfoTabItemBean
import com.RalteNex.ebay.view.activity.investmentplan.fragment.FundPortfolioFragment
import com.RalteNex.ebay.view.activity.investmentplan.fragment.SchemeListFragment
import com.RalteNex.ebay.view.activity.investmentplan.fragment.SchemeTemplateFragment
import com.RalteNex.ebay.view.adapter.investmentplan.InvestmentPlanHomeVpContainer
import com.blankj.utilcode.util.BarUtils

import kotlinx.android.synthetic.main.activity_investment_plan_home.*

import org.greenrobot.eventbus.EventBus

class InvestmentPlanHomeActivity : BaseActivity() {

    /**
     * Origin tag from the "fromPage" extra, or null if the extra is absent. It is passed to every
     * tab fragment and checked in onNewIntent.
     */
    private var mFromPage: String? = null

    /**
     * The tab order is fixed at portfolios 0, templates 1 and scheme list 2, and onNewIntent
     * relies on these indices.
     */
    private val mAdapter: InvestmentPlanHomeVpContainer by lazy {
        InvestmentPlanHomeVpContainer(supportFragmentManager,
                arrayListOf(
                        ClientInfoTabItemBean(FundPortfolioFragment.newInstance(mFromPage), "基金组合"),
                        ClientInfoTabItemBean(SchemeTemplateFragment.newInstance(mFromPage), "方案模版"),
                        ClientInfoTabItemBean(SchemeListFragment.newInstance(mFromPage), "方案列表"))
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarUtils.setStatusBarLightMode(this, true)
        setContentView(R.layout.activity_investment_plan_home)
        getIntentData()
        initView()
        initEvent()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            // isTemplate defaults to true, so an intent without the extra opens tab 1; false
            // selects tab 2.
            val isTemplate = intent.getBooleanExtra("isTemplate", true)
            if (isTemplate) {
                mVpContainer.setCurrentItem(1, true)
            } else {
                mVpContainer.setCurrentItem(2, true)
            }
        }

        // This checks mFromPage from the original intent, because getIntentData does not run again
        // for a new intent.
        if (TextUtils.equals(mFromPage, "TaskKanbanSelectInvestmentPlanDialog")) {
            //从任务看板选择方案弹窗进入时，发送默认方案选中事件并关闭页面
            EventBus.getDefault().post(DefaultSelectedInvestmentPlanEvent())
            finish()
        }
    }

    private fun getIntentData() {
        mFromPage = intent?.getStringExtra("fromPage")
    }

    private fun initView() {
        mVpContainer.adapter = mAdapter
        // The tabs are populated from the pager, so the adapter must be assigned first.
        mXTabContainer.setupWithViewPager(mVpContainer)
    }

    private fun initEvent() {
        mIvFinish.setOnClickListener {
            finish()
        }

        mIvRefresh.setOnClickListener {

        }
    }

}
