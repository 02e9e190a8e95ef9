/*
 * Hosts two tabbed pages, customer positions and adjustment records, in a ViewPager, and remembers
 * which page launched it. When the activity is reached again through onNewIntent after a launch
 * from TaskKanbanSelectInvestmentPlanDialog, it closes itself instead of staying on top.
 */
package com.RalteNex.ebay.view.activity.warehouseadjustment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.model.item.ClientInfoTabItemBean
import com.RalteNex.ebay.view.activity.warehouseadjustment.fragment.CustomerPositionFragment
import com.RalteNex.ebay.view.activity.warehouseadjustment.fragment.WarehouseAdjustmentRecordFragment
import com.RalteNex.ebay.view.adapter.vp.ClientInfoVpAdapter
import com.androidkun.xtablayout.XTabLayout

/**
 * 调仓首页
 */
class WarehouseAdjustmentHomePageActivity : BaseActivity() {

    // 语境值
    private var mFromPage: String? = null

    /**
     * The fragments are created once, on the first read of the adapter in initView, and the tab
     * order follows the list order.
     */
    private val mAdapter: ClientInfoVpAdapter by lazy {
        val list: MutableList<ClientInfoTabItemBean> = mutableListOf()
        list.add(ClientInfoTabItemBean(CustomerPositionFragment.newInstance(), "客户持仓"))
        list.add(ClientInfoTabItemBean(WarehouseAdjustmentRecordFragment.newInstance(), "调仓记录"))
        return@lazy ClientInfoVpAdapter(supportFragmentManager, list)
    }

    // ******************************************************** Override ********************************************************

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_warehouse_adjustment_home_page)
        getIntentData()
        initView()
        initEvent()
    }

    /**
     * Only the fromPage value saved in onCreate is checked. The new intent's extras are never
     * read, so a later caller cannot change this decision.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // TextUtils.equals accepts null, so a launch without fromPage never finishes here.
        if (TextUtils.equals(mFromPage, "TaskKanbanSelectInvestmentPlanDialog")) {
            finish()
        }
    }

    // ******************************************************** Private Method ********************************************************

    /**
     * 获取上个页面传来的数据
     */
    private fun getIntentData() {
        mFromPage = intent.getStringExtra("fromPage")
    }

    /**
     * 初始化View
     */
    private fun initView() {
        val viewPager = findViewById<ViewPager>(R.id.mVpContainer)
        findViewById<XTabLayout>(R.id.mXTabContainer).apply {
            // The adapter is attached first, so the pager already holds both pages when it is
            // linked to the tab strip.
            viewPager.adapter = mAdapter
            setupWithViewPager(viewPager)
        }
    }

    /**
     * 初始化事件
     */
    private fun initEvent() {
        findViewById<ImageView>(R.id.mIvFinish).setOnClickListener {
            finish()
        }
    }
}
