/*
 * Shows a fixed menu of entries grouped under section headers in a five-column grid. onCreate
 * inflates the layout and then runs initView, initData and initEvent in that order. The grid and
 * adapter are set up first, then templist is filled and handed to the adapter, and only then is
 * the span lookup installed, which reads templist by position to give headers a full row. Nothing
 * here changes the list after initData.
 */
package com.RalteNex.ebay.view.activity.product

import android.os.Bundle
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.model.item.HomeJingangAreaItemBean
import com.RalteNex.ebay.view.activity.assetpool.AssetPoolActivity
import com.RalteNex.ebay.view.activity.choiceproducts.ChoiceProductActivity
import com.RalteNex.ebay.view.activity.cultivate.CultivateHomePageActivity
import com.RalteNex.ebay.view.activity.fundaccountbook.FundAccountBookActivity
import com.RalteNex.ebay.view.activity.fundcomparison.FundComparisonHomePageActivity
import com.RalteNex.ebay.view.activity.fundranking.FundRankingHomePageActivity
import com.RalteNex.ebay.view.activity.investmentplan.InvestmentPlanHomeActivity
import com.RalteNex.ebay.view.activity.mine.client.MyClientActivity
import com.RalteNex.ebay.view.activity.performanceanalysis.PerformanceAnalysisHomePageActivity
import com.RalteNex.ebay.view.activity.portfoliotools.PortfolioToolsHomeActivity
import com.RalteNex.ebay.view.activity.researchsharing.ResearchSharingCfjkzdActivity
import com.RalteNex.ebay.view.activity.researchsharing.ResearchSharingHomePageActivity
import com.RalteNex.ebay.view.activity.taskkanban.TaskKanbanHomePageActivity
import com.RalteNex.ebay.view.activity.warehouseadjustment.WarehouseAdjustmentHomePageActivity
import com.RalteNex.ebay.view.adapter.product.ITEM_MENU_CHILD
import com.RalteNex.ebay.view.adapter.product.ITEM_MENU_GROUP
import com.RalteNex.ebay.view.adapter.product.MoreMenuListRecyAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import kotlinx.android.synthetic.main.activity_more_menu_list.*

class MoreMenuListActivity : BaseActivity() {
    // Created with an empty list; its rows come only from the setNewData call at the end of
    // initData.
    private val mMenuAdapter by lazy { MoreMenuListRecyAdapter(arrayListOf()) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_more_menu_list)

        // The order matters for getSpanSize, which indexes templist directly: the list has to be
        // filled before the grid first lays out rows.
        initView()
        initData()
        initEvent()
    }

    private fun initView() {
        // Five columns; the 5 that getSpanSize returns for headers has to match this count so that
        // a header fills exactly one row.
        mRlvMenuList.layoutManager = GridLayoutManager(this, 5, RecyclerView.VERTICAL, false)
        mRlvMenuList.itemAnimator = DefaultItemAnimator()
        mRlvMenuList.adapter = mMenuAdapter
        // The adapter gets a reference to this activity before any data reaches it.
        mMenuAdapter.mActivity = this
    }

    private fun initEvent() {
        mIvFinish.setOnClickListener { finish() }

        // Section headers (item type 0) take the whole row
        mMenuAdapter.setSpanSizeLookup(object : BaseQuickAdapter.SpanSizeLookup {
            override fun getSpanSize(lm: GridLayoutManager, position: Int): Int {
                // Children return 1, so up to five share a row. Example: the first section has six
                // children, giving a row of five and a row of one, and the next header, needing
                // all 5 spans, starts a row of its own. The eight children of the second section
                // fill rows of five and three.
                return run { if (templist[position].custom_ItemType == ITEM_MENU_GROUP) 5 else 1 }
            }
        })
    }

    // Read both by initData and by getSpanSize, which assumes that index i in this list is row i
    // in the grid.
    val templist = mutableListOf<HomeJingangAreaItemBean>()
    private fun initData() {
        // Header rows pass 1 as icon and null as target; custom_ItemType = ITEM_MENU_GROUP alone
        // marks them as headers and gives them a full row.
        templist.add(HomeJingangAreaItemBean("客户经营", 1, null, custom_ItemType = ITEM_MENU_GROUP))
        // Child entries pass a label, a drawable and the activity class the entry stands for.
        templist.add(HomeJingangAreaItemBean("获客中心", R.drawable.icon_jgq_khxs, TaskKanbanHomePageActivity::class.java, custom_ItemType = ITEM_MENU_CHILD))
        templist.add(HomeJingangAreaItemBean("客户调研", R.drawable.icon_jgd_dyfx, ResearchSharingHomePageActivity::class.java, custom_ItemType = ITEM_MENU_CHILD))
        //客户线索
        templist.add(HomeJingangAreaItemBean("客户线索", R.drawable.icon_jgd_hkzx, BrowsingHistoryActivity::class.java, custom_ItemType = ITEM_MENU_CHILD))
        //客户画像类型
        templist.add(HomeJingangAreaItemBean("客户画像", R.drawable.icon_jgd_khhx, CustomerBehaviorActivity::class.java, custom_ItemType = ITEM_MENU_CHILD))
        //基金账本
        templist.add(HomeJingangAreaItemBean("基金账本", R.drawable.icon_jgd_jjzb, FundAccountBookActivity::class.java, custom_ItemType = ITEM_MENU_CHILD))
        //财富健康
        templist.add(HomeJingangAreaItemBean("财富健康", R.drawable.icon_jgd_cfjk, ResearchSharingCfjkzdActivity::class.java, custom_ItemType = ITEM_MENU_CHILD))

        //基金投研
        templist.add(HomeJingangAreaItemBean("基金投研", 1, null, custom_ItemType = ITEM_MENU_GROUP))
        templist.add(HomeJingangAreaItemBean("基金PK", R.drawable.icon_jgd_jjpk, FundComparisonHomePageActivity::class.java, custom_ItemType = ITEM_MENU_CHILD))
        templist.add(HomeJingangAreaItemBean("基金排名", R.drawable.icon_jgq_jjpm, FundRankingHomePageActivity::class.java, custom_ItemType = ITEM_MENU_CHILD))
        templist.add(HomeJingangAreaItemBean("基金组合", R.drawable.icon_jgd_jjzh, PortfolioToolsHomeActivity::class.java, custom_ItemType = ITEM_MENU_CHILD))
        templist.add(HomeJingangAreaItemBean("投资方案", R.drawable.icon_jgd_tzfa, InvestmentPlanHomeActivity::class.java, custom_ItemType = ITEM_MENU_CHILD))
        templist.add(HomeJingangAreaItemBean("调仓建议", R.drawable.icon_jgq_tcjy, WarehouseAdjustmentHomePageActivity::class.java, custom_ItemType = ITEM_MENU_CHILD))
        templist.add(HomeJingangAreaItemBean("资产池", R.drawable.icon_jgq_cpc, AssetPoolActivity::class.java, custom_ItemType = ITEM_MENU_CHILD))
        templist.add(HomeJingangAreaItemBean("上架预告", R.drawable.icon_jgq_sjyg, ChoiceProductActivity::class.java, custom_ItemType = ITEM_MENU_CHILD))
        templist.add(HomeJingangAreaItemBean("绩效分析", R.drawable.icon_jgq_jxfx, PerformanceAnalysisHomePageActivity::class.java, custom_ItemType = ITEM_MENU_CHILD))

        templist.add(HomeJingangAreaItemBean("管理人投研", 1, null, custom_ItemType = ITEM_MENU_GROUP))
        // These entries carry no activity class; instead one boolean flag is set, and that flag is
        // the only field telling them apart from each other.
        templist.add(HomeJingangAreaItemBean("行业研究", R.drawable.icon_jgd_hyyj, null, isIndustryResearch = true, custom_ItemType = ITEM_MENU_CHILD))
        templist.add(HomeJingangAreaItemBean("尽调报告", R.drawable.icon_jgd_jdbg, null, isDiligenceReport = true, custom_ItemType = ITEM_MENU_CHILD))

        templist.add(HomeJingangAreaItemBean("经营管理", 1, null, custom_ItemType = ITEM_MENU_GROUP))
        templist.add(HomeJingangAreaItemBean("订单记录", R.drawable.icon_jgd_ddjl, MyOrderListActivity::class.java, custom_ItemType = ITEM_MENU_CHILD))
        templist.add(HomeJingangAreaItemBean("我的结算单", R.drawable.icon_jgd_wdjsd, MyBillActivity::class.java, custom_ItemType = ITEM_MENU_CHILD))
        templist.add(HomeJingangAreaItemBean("我的客户", R.drawable.icon_jgq_wdkh, MyClientActivity::class.java, custom_ItemType = ITEM_MENU_CHILD))

        templist.add(HomeJingangAreaItemBean("市场资讯", 1, null, custom_ItemType = ITEM_MENU_GROUP))
        templist.add(HomeJingangAreaItemBean("资讯", R.drawable.icon_jgd_zx, null, isNews = true, custom_ItemType = ITEM_MENU_CHILD))

        templist.add(HomeJingangAreaItemBean("培训课堂", 1, null, custom_ItemType = ITEM_MENU_GROUP))
        templist.add(HomeJingangAreaItemBean("培训", R.drawable.icon_jgq_px, CultivateHomePageActivity::class.java, custom_ItemType = ITEM_MENU_CHILD))

        templist.add(HomeJingangAreaItemBean("投顾信息", 1, null, custom_ItemType = ITEM_MENU_GROUP))
        templist.add(HomeJingangAreaItemBean("工作台", R.drawable.icon_jgq_gzt, null, isStaging = true, custom_ItemType = ITEM_MENU_CHILD))

        // No header precedes this entry, so it lays out in the last section, on the same row as
        // the single child of the section above.
        templist.add(HomeJingangAreaItemBean("联系客服", R.drawable.icon_jgd_lxkf, null, isCustomerService = true, custom_ItemType = ITEM_MENU_CHILD))

        // Handing the list over is what makes the grid show anything; until this call the adapter
        // holds the empty list it was built with.
        mMenuAdapter.setNewData(templist)
    }
}
