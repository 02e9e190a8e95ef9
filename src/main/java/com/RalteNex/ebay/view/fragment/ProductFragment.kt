/*
 * Builds the product tab screen, which has a grid of shortcuts, a banner carousel, one flash-news
 * headline, first-level product tabs with an optional row of second-level tabs, and a list that
 * shows either products or study-abroad items. The tabs are first rebuilt from a JSON copy cached
 * in SPUtils and then rebuilt again from the server, whose response is written back to that cache.
 * Each rebuild loads the content of tab 0. The "留学" tab loads study-abroad data through one of two
 * endpoints, chosen by isInstitutionalBroker. Any other tab goes through updateChildTabListUi,
 * which stores mParent and mSelectedName on the child-tab adapter; the pull-to-refresh handler and
 * the product request read those two fields back. Every view is reached through requireView(), so
 * setup runs in onActivityCreated, after the layout has been inflated.
 */
package com.RalteNex.ebay.view.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.base.BaseFragment
import com.RalteNex.ebay.constant.NOT_SHOW_SM_TAB
import com.RalteNex.ebay.event.GotoFriendPageEvent
import com.RalteNex.ebay.event.GotoResearchPageEvent
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.ChileTabItem
import com.RalteNex.ebay.model.bean.FlashNewsListDataBean
import com.RalteNex.ebay.model.bean.HomeBannerBean
import com.RalteNex.ebay.model.bean.HomePageTabBean
import com.RalteNex.ebay.model.bean.NewProductItemBean
import com.RalteNex.ebay.model.bean.NewProductListBean
import com.RalteNex.ebay.model.bean.NewsListItem
import com.RalteNex.ebay.model.bean.OverseasStudyAbroadListBean
import com.RalteNex.ebay.model.body.FundManagerRequestBody
import com.RalteNex.ebay.model.body.GetOverseasListBody
import com.RalteNex.ebay.model.body.OverseasCondition
import com.RalteNex.ebay.model.item.HomeJingangAreaItemBean
import com.RalteNex.ebay.utils.ImageLoadUtil
import com.RalteNex.ebay.view.activity.PdfDisplayActivity
import com.RalteNex.ebay.view.activity.assetpool.AssetPoolActivity
import com.RalteNex.ebay.view.activity.choiceproducts.ChoiceProductActivity
import com.RalteNex.ebay.view.activity.friend.FlashNewsDetailActivity
import com.RalteNex.ebay.view.activity.fundcomparison.FundComparisonHomePageActivity
import com.RalteNex.ebay.view.activity.fundranking.FundRankingHomePageActivity
import com.RalteNex.ebay.view.activity.investmentplan.InvestmentPlanHomeActivity
import com.RalteNex.ebay.view.activity.mine.client.MyClientActivity
import com.RalteNex.ebay.view.activity.performanceanalysis.PerformanceAnalysisHomePageActivity
import com.RalteNex.ebay.view.activity.portfoliotools.PortfolioToolsHomeActivity
import com.RalteNex.ebay.view.activity.product.CustomerBehaviorActivity
import com.RalteNex.ebay.view.activity.product.MoreMenuListActivity
import com.RalteNex.ebay.view.activity.product.MyBillActivity
import com.RalteNex.ebay.view.activity.product.MyOrderListActivity
import com.RalteNex.ebay.view.activity.product.PrivatePlacementProductDetailInfoActivity
import com.RalteNex.ebay.view.activity.product.ProductSearchActivity
import com.RalteNex.ebay.view.activity.product.PublicOfferProductDetailDetailInfoActivity
import com.RalteNex.ebay.view.activity.product.PublicOfferProductListActivity
import com.RalteNex.ebay.view.activity.product.StatisticsActivity
import com.RalteNex.ebay.view.activity.product.TongLianFundDetailInfoActivity
import com.RalteNex.ebay.view.activity.taskkanban.TaskKanbanHomePageActivity
import com.RalteNex.ebay.view.activity.verified.QualificationCommitmentActivity
import com.RalteNex.ebay.view.activity.verified.VerifiedActivity
import com.RalteNex.ebay.view.activity.warehouseadjustment.WarehouseAdjustmentHomePageActivity
import com.RalteNex.ebay.view.adapter.product.HomeJingangDistrictRecyAdapter
import com.RalteNex.ebay.view.adapter.product.NewProductTabPageRecyAdapter
import com.RalteNex.ebay.view.adapter.product.ProductPageChildTabRecyAdapter
import com.androidkun.xtablayout.XTabLayout
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnCancelListener
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.tencent.bugly.crashreport.CrashReport
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.indicator.CircleIndicator
import kotlinx.android.synthetic.main.fotter_product_page_list_fotter_layout.view.*
import kotlinx.android.synthetic.main.fragment_product.view.*
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray

/**
 * tab-产品[页面]
 */
class ProductFragment : BaseFragment() {


    /**
     * Second-level tab row. Its mParent (the first-level tab name) and mSelectedName (the chosen
     * child name) are the shared state that the refresh listener passes to
     * httpGetMoreFundProductManagement.
     */
    private val mChildTabAdapter: ProductPageChildTabRecyAdapter by lazy {
        ProductPageChildTabRecyAdapter(ArrayList())
    }
    /**
     * Shortcut grid adapter, filled once by createJingangDistrict with either ten or five entries
     * depending on the middleman id.
     */
    private val mJingangDistrictAdapter: HomeJingangDistrictRecyAdapter by lazy {
        HomeJingangDistrictRecyAdapter(ArrayList())
    }

    /**
     * Main list adapter. It receives NewProductItemBean lists from the product request and
     * OverseasStudyAbroadListBean lists from the two study-abroad requests, and it reports clicks
     * on each kind through separate callbacks.
     */
    internal val mAdapter: NewProductTabPageRecyAdapter by lazy {
        NewProductTabPageRecyAdapter(ArrayList())
    }

    /**
     * Footer under the product list. It is inflated with the RecyclerView as parent but not
     * attached, so it gets matching layout params and is added later through addFooterView.
     * Because it calls requireView(), its first access must happen after onCreateView.
     */
    internal val mSmFotterView: View by lazy {
        LayoutInflater.from(requireActivity())
            .inflate(R.layout.fotter_product_page_list_fotter_layout, requireView().mRlvProductList, false)
    }

    /**
     * Label inside the footer. It is set to the current first-level tab name every time a
     * non-empty product page arrives.
     */
    internal val mTvProductType: TextView by lazy {
        mSmFotterView.mTvProductType
    }
    /**
     * Incremented after a product response that fills mPageSize and after every study-abroad
     * response whose table is non-null.
     */
    internal var mPageNo: Int = 1
    /**
     * Threshold for ending load-more. A product response with fewer than 20 items is treated as
     * the last page.
     */
    internal var mPageSize: Int = 20

    companion object {
        @JvmStatic
        fun newInstance(): ProductFragment = ProductFragment().apply {
            arguments = Bundle()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
        }
    }

    /**
     * Reloads the flash-news headline on every resume so the item and its click target stay
     * current.
     */
    override fun onResume() {
        super.onResume()

        httpGetFlashNewsList()

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Inflates without attaching; the container attaches the fragment view itself.
        return inflater.inflate(R.layout.fragment_product, container, false)
    }

    /**
     * The order matters. initView binds the adapters, initEvent then installs the tab and item
     * listeners, and initCatchTab runs last, so tabs are added and tab 0 is loaded only after
     * every handler and adapter is in place.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        initView()
        initEvent()
        createJingangDistrict()
        // Banner loading is independent of the tabs, so it starts before any tab exists.
        httpGetAllCarouselFigure()

        // Shows the cached tabs at once and also starts the server tab request.
        initCatchTab()

    }

    /**
     * A fragment switched with show/hide gets no onResume, so the headline is refreshed here each
     * time the fragment becomes visible again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            //显示了
            httpGetFlashNewsList()
        }
    }

    //region----------[初始化-配置相关界面]---------------------

    private fun initView() {
        //快捷按钮区域
        requireView().mRlvJgDistrictList.layoutManager =
            GridLayoutManager(requireActivity(), 5, LinearLayoutManager.VERTICAL, false)
        // The grid layout set just above has five columns, so the ten entries for ordinary
        // middlemen fill two rows and the five entries of the other branch fill one row.
        requireView().mRlvJgDistrictList.itemAnimator = DefaultItemAnimator()
        requireView().mRlvJgDistrictList.adapter = mJingangDistrictAdapter

        //列表
        requireView().mRlvProductList.layoutManager =
            LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        requireView().mRlvProductList.itemAnimator = DefaultItemAnimator()
        requireView().mRlvProductList.adapter = mAdapter

        // Shown by the adapter whenever its data is empty, for example after the product request
        // clears the list.
        mAdapter.setEmptyView(R.layout.empty_product_list_layout, requireView().mRlvProductList)

        //二级tab
        requireView().mRlvChildTabContainer.layoutManager =
            LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false)
        requireView().mRlvChildTabContainer.itemAnimator = DefaultItemAnimator()
        requireView().mRlvChildTabContainer.adapter = mChildTabAdapter
        // Uses the same test as createJingangDistrict: the search box is visible only when the
        // middleman id differs from NOT_SHOW_SM_TAB.
        if (!TextUtils.equals(NOT_SHOW_SM_TAB, UserManager.getInstance().middlemanId)) {
            requireView().mTvSearchContent.visibility = View.VISIBLE;
        } else {
            requireView().mTvSearchContent.visibility = View.GONE;
        }
    }

    private fun initEvent() {

        requireView().mTvSearchContent.setOnClickListener {
            //搜索
            ActivityUtils.startActivity(ProductSearchActivity::class.java)
        }

        // The container's tag holds the NewsListItem that httpGetFlashNewsList stored. Before the
        // first successful load the tag is null, and a null extra is passed on.
        requireView().mFlFlashNewsContainer.setOnClickListener { v ->
            Intent(requireActivity(), FlashNewsDetailActivity::class.java).apply {
                putExtra("NewsListItem", requireView().mFlFlashNewsContainer.tag as NewsListItem?)
                ActivityUtils.startActivity(this)
            }
        }
        requireView().mTvNewsAll.setOnClickListener {
            // Only posts the event; this fragment does not react to GotoFriendPageEvent itself.
            EventBus.getDefault().post(GotoFriendPageEvent())
        }

        //一级tab
        requireView().mTabContainer.addOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: XTabLayout.Tab?) {
                // Identifies the study-abroad tab by its displayed text. That tab removes the
                // product footer and hides the child-tab row and the look-more button, because
                // study-abroad items have no second level.
                if (TextUtils.equals(tab?.text?.toString(), "留学")) {
                    mAdapter.removeAllFooterView()

                    requireView().mRlvChildTabContainer.visibility = View.GONE
                    requireView().mTvTabLookMore.visibility = View.GONE

                    // Institutional brokers load by organization number through the page endpoint.
                    // Everyone else loads through the list endpoint with their type, level and
                    // manager flag.
                    if (!UserManager.getInstance().isInstitutionalBroker) {
                        /**
                         * 非机构经纪人
                         */
                        httpGetStudyAbroadListRefresh()
                    } else {
                        /**
                         * 机构经纪人
                         */
                        httpGetStudyAbroadPageRefresh()
                    }

                } else {
                    // Any other tab rebuilds the child-tab row from the tab's tag and then reloads
                    // products with the loading dialog shown.
                    updateChildTabListUi(tab)
                }
            }

            // A tap on the tab that is already selected does not reload anything.
            override fun onTabReselected(tab: XTabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: XTabLayout.Tab?) {
            }
        })

        //刷新
        requireView().mSrlRefresh.setOnRefreshListener {

            // Pull-to-refresh also reloads the banner and the headline, not just the list.
            httpGetAllCarouselFigure()
            httpGetFlashNewsList()

            // If the selected tab is "留学", pull-to-refresh reloads the study-abroad list and returns
            // before the product request below.
            if (requireView().mTabContainer.tabCount > 0) {
                if (TextUtils.equals(requireView().mTabContainer?.getTabAt(requireView().mTabContainer.selectedTabPosition)?.text?.toString(), "留学")) {

                    if (!UserManager.getInstance().isInstitutionalBroker) {
                        /**
                         * 非机构经纪人
                         */
                        httpGetStudyAbroadListRefresh()
                    } else {
                        /**
                         * 机构经纪人
                         */
                        httpGetStudyAbroadPageRefresh()
                    }
                    return@setOnRefreshListener
                }
            }

            // Passes the tab and child-tab state last stored on the child adapter. The loading
            // dialog stays off because the refresh header already shows progress, and hideLoading
            // ends that header.
            httpGetMoreFundProductManagement(
                mChildTabAdapter.mParent,
                mChildTabAdapter.mSelectedName,
                false
            )
        }

        // Opens the full product list, passing the selected tab's text as "type". The extra is a
        // CharSequence and may be null if no tab is selected.
        mSmFotterView.setOnClickListener {

            Intent(requireActivity(), PublicOfferProductListActivity::class.java).apply {
                putExtra("type", requireView().mTabContainer?.getTabAt(requireView().mTabContainer.selectedTabPosition)?.text)
                ActivityUtils.startActivity(this)
            }

        }

        requireView().mTvTabLookMore.setOnClickListener {
            // Delegates to the footer's click handler so that both entry points open the same
            // screen with the same "type".
            mSmFotterView.performClick()
        }

        /**
         * 点击列表
         */
        mAdapter.setOnItemClickCallBack(object :
            NewProductTabPageRecyAdapter.OnItemClickCallBack {
            // Dispatches on item.itemType. Type 1 goes straight to the public-offer detail by
            // fundCode. Types 0, 2, 3 and 4 first pass two gates, real-name verification and then
            // risk assessment, before a detail page opens. Any other value does nothing.
            override fun onItemClick(position: Int, item: NewProductItemBean) {

                //公募 都跳到公募详情

                when (item.itemType) {
                    1 -> {
                        Intent(
                            (requireActivity()),
                            PublicOfferProductDetailDetailInfoActivity::class.java
                        ).apply {
                            putExtra("fundCode", item.fundCode)
                            ActivityUtils.startActivity(this)
                        }
                    }
                    0,
                    2,
                    3,
                    4,
                    -> {

                        // Without activation, the user sees a confirm dialog whose confirm button
                        // opens VerifiedActivity. The early return ensures the risk check and the
                        // detail page are not reached.
                        if (!UserManager.getInstance().isHaveMiddlemanActivationStatus) {
                            XPopup.setPrimaryColor(ColorUtils.getColor(R.color.app_main_color))
                            XPopup.Builder(requireActivity())
                                .asConfirm("实名认证",
                                    "暂未实名认证，是否去认证",
                                    "取消",
                                    "去认证",
                                    {
                                        ActivityUtils.startActivity(VerifiedActivity::class.java)
                                    }, {

                                    }, false)
                                .show()
                            return
                        }
                        // Checked only after verification passes. The confirm button opens
                        // QualificationCommitmentActivity, and the return stops navigation.
                        if (!UserManager.getInstance().isHaveRiskLevel) {
                            XPopup.setPrimaryColor(ColorUtils.getColor(R.color.app_main_color))
                            XPopup.Builder(requireActivity())
                                .asConfirm("风险测评",
                                    "暂未进行风险测评，是否去测评",
                                    "取消",
                                    "去测评",
                                    {
                                        ActivityUtils.startActivity(QualificationCommitmentActivity::class.java)
                                    }, {

                                    }, false)
                                .show()
                            return
                        }

                        // A null securityFrom makes the test false, so such items go to the
                        // TongLian detail page. Only a securityFrom containing "zhongz" opens the
                        // private-placement page, which also receives productCode.
                        if (item.securityFrom?.contains("zhongz") == true) {
                            Intent(
                                (requireActivity()),
                                PrivatePlacementProductDetailInfoActivity::class.java
                            ).apply {
                                putExtra("securityId", item.securityId)
                                putExtra("productCode", item.productCode)
                                putExtra("fundType", item.pfStyle)

                                ActivityUtils.startActivity(this)
                            }

                        } else {
                            Intent(
                                (requireActivity()),
                                TongLianFundDetailInfoActivity::class.java
                            ).apply {
                                putExtra("securityId", item.securityId)
                                putExtra("fundType", item.pfStyle)
                                putExtra("fundName", item.secShortName)
                                ActivityUtils.startActivity(this)
                            }
                        }

                    }

                    else -> {

                    }
                }
            }

            // Study-abroad click. In XPopup's asConfirm the third label belongs to the cancel
            // button and the fourth to the confirm button. "对外资料" therefore runs onCancel, which
            // opens productInformation, and "对内解读" runs onConfirm, which reads productOverview.
            // The final false keeps the cancel button visible.
            override fun onLxItemClick(
                position: Int,
                item: OverseasStudyAbroadListBean
            ) {

                XPopup.Builder(requireActivity())
                    .asConfirm(
                        "请选择",
                        "请选择资料类型",
                        "对外资料",
                        "对内解读",
                        object : OnConfirmListener {
                            override fun onConfirm() {
                                try {
                                    // productOverview is parsed as a JSON array and only the "url"
                                    // of its first object is used. An empty array opens nothing
                                    // and shows no message, while any exception during parsing
                                    // shows the toast.
                                    val jsonArray = JSONArray(item.productOverview)
                                    if (jsonArray.length() > 0) {
                                        val jsonObject = jsonArray.getJSONObject(0)
                                        val url = jsonObject.optString("url")

                                        // Compares against the literal JSON text ["pdf"] exactly.
                                        // Any other value, including null, opens the file as
                                        // "png".
                                        if (TextUtils.equals(
                                                item.productInforType,
                                                "[\"pdf\"]"
                                            )
                                        ) {
                                            // The title falls back to features when schoolName is
                                            // null. The last argument is false here and true in
                                            // onCancel, so the two material types open with
                                            // different settings.
                                            PdfDisplayActivity.open(
                                                requireContext(),
                                                "pdf",
                                                ImageLoadUtil.handleFileUrl(url),
                                                item.schoolName ?: item.features,
                                                ImageLoadUtil.handleFileUrl(item.uploadImage),
                                                item.features,
                                                item.id,
                                                "study_abroad",
                                                false
                                            )

                                        } else {

                                            PdfDisplayActivity.open(
                                                requireContext(),
                                                "png",
                                                ImageLoadUtil.handleFileUrl(url),
                                                item.schoolName ?: item.features,
                                                ImageLoadUtil.handleFileUrl(item.uploadImage),
                                                item.features,
                                                item.id,
                                                "study_abroad",
                                                false
                                            )
                                        }
                                    }
                                } catch (e: Exception) {
                                    ToastUtils.showShort("暂无对内资料")
                                }
                            }

                        },
                        object : OnCancelListener {
                            override fun onCancel() {
                                // Opens productInformation directly, with no JSON parsing or type
                                // check, and always as "png".
                                PdfDisplayActivity.open(
                                    requireContext(),
                                    "png",
                                    ImageLoadUtil.handleFileUrl(item.productInformation),
                                    item.schoolName ?: item.features,
                                    ImageLoadUtil.handleFileUrl(item.uploadImage),
                                    item.features,
                                    item.id,
                                    "study_abroad",
                                    true
                                )
                            }

                        }
                    ,
                    false
                    )
                    .show()

            }
        })

        /**
         * prod菜单-点击切换
         */
        mChildTabAdapter.setOnItemClickCallBack(object :
            ProductPageChildTabRecyAdapter.OnItemClickCallBack {

            /**
             * @param position 二级位置
             * @param parent 一级名字
             * @param item 二级
             */
            override fun onItemClick(position: Int, parent: String?, item: ChileTabItem) {

                // Stores the selection before redrawing so that the highlight moves to the tapped
                // child, then reloads products for that parent and child with the loading dialog
                // shown.
                mChildTabAdapter.mSelectedName = item.name
                mChildTabAdapter.notifyDataSetChanged()

                httpGetMoreFundProductManagement(parent, item.name, true)

            }
        })
    }

    /**
     * Builds the shortcut list. When the middleman id differs from NOT_SHOW_SM_TAB it has ten
     * entries ending with "更多"; otherwise it has five, the last of which has no target activity.
     */
    private fun createJingangDistrict() {
        val jboList = ArrayList<HomeJingangAreaItemBean>()

        if (!TextUtils.equals(NOT_SHOW_SM_TAB, UserManager.getInstance().middlemanId)) {
            // Some entries use the longer constructor, passing six false flags and 1 after the
            // activity class; the others pass only name, icon and class.
            jboList.add(
                HomeJingangAreaItemBean(
                    "获客中心",
                    R.drawable.icon_jgq_khxs,
                    TaskKanbanHomePageActivity::class.java,
                    false, false, false, false, false, false,
                    1
                )
            )
            jboList.add(
                HomeJingangAreaItemBean(
                    "绩效分析",
                    R.drawable.icon_jgq_jxfx,
                    PerformanceAnalysisHomePageActivity::class.java,
                    false, false, false, false, false, false,
                    1
                )
            )
            jboList.add(
                HomeJingangAreaItemBean(
                    "基金排名",
                    R.drawable.icon_jgq_jjpm,
                    FundRankingHomePageActivity::class.java,
                    false, false, false, false, false, false,
                    1
                )
            )
            jboList.add(
                HomeJingangAreaItemBean(
                    "基金PK",
                    R.drawable.icon_jgd_jjpk,
                    FundComparisonHomePageActivity::class.java
                )
            )
            jboList.add(
                HomeJingangAreaItemBean(
                    "基金组合",
                    R.drawable.icon_jgd_jjzh,
                    PortfolioToolsHomeActivity::class.java
                )
            )
            jboList.add(
                HomeJingangAreaItemBean(
                    "资产池",
                    R.drawable.icon_jgq_cpc,
                    AssetPoolActivity::class.java,
                    false, false, false, false, false, false,
                    1
                )
            )
            jboList.add(
                HomeJingangAreaItemBean(
                    "我的客户",
                    R.drawable.icon_jgq_wdkh,
                    MyClientActivity::class.java,
                    false, false, false, false, false, false,
                    1
                )
            )

            jboList.add(
                HomeJingangAreaItemBean(
                    "投资方案",
                    R.drawable.icon_jgd_tzfa,
                    InvestmentPlanHomeActivity::class.java
                )
            )
            jboList.add(
                HomeJingangAreaItemBean(
                    "调仓建议",
                    R.drawable.icon_jgq_tcjy,
                    WarehouseAdjustmentHomePageActivity::class.java,
                    false, false, false, false, false, false,
                    1
                )
            )

            jboList.add(
                HomeJingangAreaItemBean(
                    "更多",
                    R.drawable.icon_jgd_gd,
                    MoreMenuListActivity::class.java
                )
            )
        } else {
            jboList.add(
                HomeJingangAreaItemBean(
                    "客户画像",
                    R.drawable.icon_jgd_khhx,
                    CustomerBehaviorActivity::class.java
                )
            )
            jboList.add(
                HomeJingangAreaItemBean(
                    "订单记录",
                    R.drawable.icon_jgd_ddjl,
                    MyOrderListActivity::class.java
                )
            )
            jboList.add(
                HomeJingangAreaItemBean(
                    "我的结算单",
                    R.drawable.icon_jgd_wdjsd,
                    MyBillActivity::class.java,
                    false, false, false, false, false, false,
                    1
                )
            )
            jboList.add(
                HomeJingangAreaItemBean(
                    "数据统计",
                    R.drawable.icon_jgd_sjtj,
                    StatisticsActivity::class.java,
                    false, false, false, false, false, false,
                    1
                )
            )
            // The only entry built with a null activity class; it passes true as the fourth
            // argument instead.
            jboList.add(
                HomeJingangAreaItemBean(
                    "联系客服",
                    R.drawable.icon_jgd_lxkf,
                    null,
                    true
                )
            )
        }


        // The adapter gets the host activity only when that activity is a BaseActivity; otherwise
        // mActivity keeps its existing value.
        if (requireActivity() is BaseActivity) {
            mJingangDistrictAdapter.mActivity = requireActivity() as BaseActivity
        }

        // Replaces the adapter's data, so calling this function again does not duplicate the
        // entries.
        mJingangDistrictAdapter.setNewData(jboList)
    }

    /**
     * 更新子分类列表
     */
    private fun updateChildTabListUi(tab: XTabLayout.Tab?) {

        // A null tab or a tab without a tag clears the child selection and hides the row. mParent
        // still records the tab text, so the product request filters on the first level only, with
        // twoName null.
        if (tab == null || tab.tag == null) {
            mChildTabAdapter.mParent = tab?.text?.toString()
            mChildTabAdapter.mSelectedName = null
            mChildTabAdapter.setNewData(ArrayList())

            requireView().mRlvChildTabContainer.visibility = View.GONE
            requireView().mTvTabLookMore.visibility = View.GONE

        } else {
            // The tag is only ever set from HomePageTabBean.twoList in this class, which is why
            // the unchecked cast is expected to hold.
            val list = tab.tag as List<ChileTabItem>

            // An empty child list is handled like a missing tag: the row is hidden and the
            // selected name is null.
            if (list.isEmpty()) {
                mChildTabAdapter.mParent = tab.text?.toString()
                mChildTabAdapter.mSelectedName = null
                mChildTabAdapter.setNewData(ArrayList())

                requireView().mRlvChildTabContainer.visibility = View.GONE
                requireView().mTvTabLookMore.visibility = View.GONE
            } else {
                mChildTabAdapter.mParent = tab.text?.toString()
                // Preselects the first child. For example, a tab whose list is [A, B] loads
                // products for (tab, A) and shows the row with A highlighted.
                mChildTabAdapter.mSelectedName = list[0].name
                mChildTabAdapter.setNewData(list)

                requireView().mRlvChildTabContainer.visibility = View.VISIBLE
                requireView().mTvTabLookMore.visibility = View.VISIBLE
            }

        }

        //prob列表
        httpGetMoreFundProductManagement(
            mChildTabAdapter.mParent,
            mChildTabAdapter.mSelectedName,
            true
        )
    }

    /**
     * Restores the tab layout from the last server response saved under
     * "catch_home_page_tab_list", so tabs appear before the network answers. A missing or empty
     * cache skips straight to the request.
     */
    private fun initCatchTab() {
        val catchList =
            SPUtils.getInstance().getString("catch_home_page_tab_list")
        if (!TextUtils.isEmpty(catchList)) {
            val list = GsonUtils.fromJson<List<HomePageTabBean>>(
                catchList,
                GsonUtils.getListType(HomePageTabBean::class.java)
            )

            // A null or empty parse result leaves the tab layout unchanged.
            if (list != null && list.isNotEmpty()) {
                // All tabs are cleared before adding, so the list matches the cache exactly.
                requireView().mTabContainer?.removeAllTabs()
                list.forEach {
                    requireView().mTabContainer?.addTab(
                        requireView().mTabContainer.newTab().setText(it.name)
                            .setTag(it.twoList)
                    )
                }

                // Loads content for tab 0 explicitly, using the same study-abroad versus product
                // split as the tab listener.
                if (TextUtils.equals(requireView().mTabContainer?.getTabAt(0)?.text?.toString(), "留学")) {
                    mAdapter.removeAllFooterView()
                    requireView().mRlvChildTabContainer.visibility = View.GONE
                    requireView().mTvTabLookMore.visibility = View.GONE

                    if (!UserManager.getInstance().isInstitutionalBroker) {
                        /**
                         * 非机构经纪人
                         */
                        httpGetStudyAbroadListRefresh()
                    } else {
                        /**
                         * 机构经纪人
                         */
                        httpGetStudyAbroadPageRefresh()
                    }
                } else {
                    updateChildTabListUi(requireView().mTabContainer.getTabAt(0))
                }
            }
        }

        // Always runs, with or without a cache, so the server list replaces the cached tabs when
        // it arrives.
        httpGetHomePageTab()
    }

    /**
     * banner
     */
    inner class HomeBannerAdapter(list: List<HomeBannerBean>) :
        BannerImageAdapter<HomeBannerBean>(list) {
        /**
         * Binds one banner page. Images are cropped to fill the view and fade in through Glide,
         * and the file URL is first passed through ImageLoadUtil.handleFileUrl.
         */
        override fun onBindView(
            holder: BannerImageHolder,
            data: HomeBannerBean,
            position: Int,
            size: Int
        ) {

            holder.imageView.adjustViewBounds = true
            holder.imageView.scaleType = ImageView.ScaleType.CENTER_CROP

            Glide.with(holder.itemView)
                .load(ImageLoadUtil.handleFileUrl(data.imgUrl))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.imageView)

            // Checks imgType substrings in order and the first match wins. A null imgType or one
            // with no match makes the tap do nothing.
            holder.itemView.setOnClickListener {
                //跳转到各个tab
                when {
                    data.imgType?.contains("training") == true -> {//在线学习
                        EventBus.getDefault().post(GotoResearchPageEvent())
                    }
                    data.imgType?.contains("Show_business") == true -> {//生意秀
                        EventBus.getDefault().post(GotoFriendPageEvent())
                    }
                    data.imgType?.contains("listin_trailer") == true -> {//精选预告跳到精选宝贝页面
                        ActivityUtils.startActivity(ChoiceProductActivity::class.java)
                    }
                }
            }

        }

    }

    //endregion----------[初始化-配置相关界面]---------------------

    //region----------[请求相关接口]---------------------

    /**
     * 请求[轮播图列表]
     */
    private fun httpGetAllCarouselFigure() {
        // Loads the banners for the current middleman id. Each successful response builds a new
        // adapter and sets it on the banner, replacing the previous pages.
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java).httpGetAllCarouselFigure(
                UserManager.getInstance().middlemanId
            ), bindToLifecycle<MrytBaseResponse<List<HomeBannerBean>>>()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<List<HomeBannerBean>>>() {
            override fun _onSuccess(t: MrytBaseResponse<List<HomeBannerBean>>?) {
                t?.apply {
                    try {
                        data?.apply {

                            /**
                             * 显示区分
                             */
                            val value = this.filter {
                                // Keeps only non-null banners whose exhibit is exactly the JSON
                                // text ["y"]; any other value, including null, hides the banner.
                                it != null && TextUtils.equals(it.exhibit, "[\"y\"]")//是否显示（y显示，n不显示）
                            }

                            val bannerAdapter = HomeBannerAdapter(value)

                            // Casts the view to the generic Banner type so that setAdapter accepts
                            // HomeBannerAdapter.
                            val banner =
                                requireView().mBanner as Banner<HomeBannerBean, BannerImageAdapter<HomeBannerBean>>
                            banner.setIndicator(CircleIndicator(requireActivity()))
                            banner.setAdapter(bannerAdapter)
                        }
                    } catch (e: Exception) {
                        // Any exception while building the banner, such as requireView() throwing
                        // after the view is destroyed, is reported to Bugly instead of crashing.
                        CrashReport.postCatchedException(e);
                    }
                }
            }
        })
    }

    /**
     * [首页-产品-tab]
     */
    private fun httpGetHomePageTab() {
        // Requests first-level tabs, each with its child list, for the current middleman id and
        // organization number.
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java).httpGetHomePageTab(
                UserManager.getInstance().middlemanId,
                UserManager.getInstance().middlemanOrgNumber
            ), bindToLifecycle<MrytBaseResponse<List<HomePageTabBean>>>()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<List<HomePageTabBean>>>() {
            override fun _onSuccess(t: MrytBaseResponse<List<HomePageTabBean>>?) {
                t?.apply {
                    data?.apply {
                        // A null or empty response keeps the current tabs and leaves the cache as
                        // it is.
                        if (!CollectionUtils.isEmpty(this)) {
                            // Saves the list before rebuilding, so the next initCatchTab shows
                            // these same tabs at once.
                            SPUtils.getInstance().put(
                                "catch_home_page_tab_list",
                                GsonUtils.toJson(this)
                            )

                            // Clears and rebuilds in the same way as initCatchTab, so tabs
                            // restored from the cache are replaced rather than appended to.
                            requireView().mTabContainer?.removeAllTabs()
                            forEach {
                                requireView().mTabContainer.addTab(
                                    requireView().mTabContainer.newTab().setText(it.name)
                                        .setTag(it.twoList)
                                )
                            }

                            // Tab 0's content is reloaded after every successful tab response,
                            // even if the user had already picked another cached tab.
                            if (TextUtils.equals(
                                    requireView().mTabContainer?.getTabAt(0)?.text?.toString(),
                                    "留学"
                                )
                            ) {
                                mAdapter.removeAllFooterView()
                                requireView().mRlvChildTabContainer.visibility = View.GONE
                                requireView().mTvTabLookMore.visibility = View.GONE

                                if (!UserManager.getInstance().isInstitutionalBroker) {
                                    /**
                                     * 非机构经纪人
                                     */
                                    httpGetStudyAbroadListRefresh()
                                } else {
                                    /**
                                     * 机构经纪人
                                     */
                                    httpGetStudyAbroadPageRefresh()
                                }
                            } else {
                                updateChildTabListUi(requireView().mTabContainer.getTabAt(0))
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Loads one product page for the given first-level and second-level names; a null name is sent
     * as a null entry in the map. Even when the request returns no items it removes the footer,
     * and for a non-empty result it re-adds the footer labelled with oneName.
     */
    private fun httpGetMoreFundProductManagement(
        oneName: String?,
        twoName: String?,
        isShowLoading: Boolean
    ) {

        val map = hashMapOf<String, Any?>()
        // Always asks for page 1 with 30 items, independent of mPageNo and mPageSize.
        map.put("pageNum", 1)
        map.put("pageSize", 30)
        map.put("oneName", oneName)
        map.put("twoName", twoName)
        map.put("brokerId", UserManager.getInstance().middlemanId)
        map.put("middlemanType", UserManager.getInstance().middlemanType)
        // The user's type, manager flag and VIP level code go with every request, so results can
        // differ per user.
        map.put("isOrgManager", UserManager.getInstance().isOrgManager)
        map.put("levelCoding", UserManager.getInstance().vipLevelCode)


        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java).httpGetMoreFundProductManagement(map),
            bindToLifecycle<MrytBaseResponse<NewProductListBean>>()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<NewProductListBean>>() {

            override fun showLoading() {
                // The dialog opens only for tab and child-tab switches. Pull-to-refresh passes
                // false.
                if (isShowLoading) startLoading()
            }

            override fun hideLoading() {
                // Ends both the pull-to-refresh header and any loading dialog, whichever of the
                // two is active.
                requireView().mSrlRefresh?.finishRefresh()
                endLoading()
            }

            override fun _onSuccess(t: MrytBaseResponse<NewProductListBean>?) {

                // A null response, null data or empty result clears the list and removes the
                // footer, which leaves the adapter's empty view showing.
                if (CollectionUtils.isEmpty(t?.data?.result)) {
                    mAdapter.setNewData(ArrayList<NewProductItemBean>())
                    mAdapter.removeAllFooterView()
                    return
                }

                t?.data?.result?.apply {
                    //自定一个类型 自己使用
                    forEach {

                        if (TextUtils.equals(oneName, "私募")) {
                            it.custom_itemType = 0
                        } else if (TextUtils.equals(oneName, "公募")) {
                            it.custom_itemType = 1
                        } else if (TextUtils.equals(oneName, "资管")) {
                            it.custom_itemType = 2
                        } else if (TextUtils.equals(oneName, "信托")) {
                            it.custom_itemType = 3
                        } else if (TextUtils.equals(oneName, "雪球")) {
                            it.custom_itemType = 4
                        } else if (TextUtils.equals(oneName, "留学")) {
                            it.custom_itemType = 6
                        }
                    }



                    mAdapter.setNewData(this)

                    // With 15 items, 15 < 20, so load-more ends. With 30 items, mPageNo goes up by
                    // one and load-more is marked complete.
                    if (size < mPageSize) {
                        mAdapter.loadMoreEnd()
                    } else {
                        ++mPageNo
                        mAdapter.loadMoreComplete()
                    }

                    // Removing the footer before adding it keeps exactly one footer. The label is
                    // set first, so the footer names the tab it belongs to.
                    mAdapter.removeAllFooterView()
                    mTvProductType.text = oneName
                    mAdapter.addFooterView(mSmFotterView)
                }
            }
        })


    }

    /**
     * 非机构经纪人 获取[留学列表]
     */
    private fun httpGetStudyAbroadListRefresh() {
        // Condition for ordinary brokers: middleman type, VIP level code and organization-manager
        // flag.
        val overseasCondition = OverseasCondition(
            UserManager.getInstance().middlemanType,
            UserManager.getInstance().vipLevelCode,
            UserManager.getInstance().isOrgManager
        )
        // Page 1 with Int.MAX_VALUE as page size asks for every study-abroad item in one response.
        val getOverseasList = GetOverseasListBody(1, Int.MAX_VALUE, overseasCondition)

        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java).httpGetStudyAbroadList(getOverseasList),
            bindToLifecycle<MrytBaseResponse<List<OverseasStudyAbroadListBean>>>()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<List<OverseasStudyAbroadListBean>>>() {

            // Only ends the refresh header. No loading dialog is shown or hidden for this request.
            override fun hideLoading() {
                requireView().mSrlRefresh?.finishRefresh()
            }

            override fun _onSuccess(t: MrytBaseResponse<List<OverseasStudyAbroadListBean>>?) {
                // This response carries its list in table rather than data. A null table leaves
                // the current list in place and only ends load-more.
                if (t?.table != null) {

                    ++mPageNo

                    // Replaces whatever the list showed before, such as products, with the
                    // study-abroad items.
                    mAdapter.setNewData(t.table)
                    mAdapter.loadMoreEnd()
                } else {
                    mAdapter.loadMoreEnd()
                }
            }
        })
    }

    /**
     * [机构经纪人] 获取[留学列表]接口
     */
    private fun httpGetStudyAbroadPageRefresh() {

        // Institutional brokers are identified by organization number and also fetch page 1 with
        // Int.MAX_VALUE as page size.
        val requestBody = FundManagerRequestBody(
            UserManager.getInstance().middlemanOrgNumber,
            1,
            Int.MAX_VALUE
        )

        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java).httpGetStudyAbroadPage(requestBody),
            bindToLifecycle<MrytBaseResponse<List<OverseasStudyAbroadListBean>>>()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<List<OverseasStudyAbroadListBean>>>() {
            override fun hideLoading() {
                requireView().mSrlRefresh?.finishRefresh()
            }

            // Handled exactly like httpGetStudyAbroadListRefresh: a non-null table replaces the
            // list, and load-more ends in both branches.
            override fun _onSuccess(t: MrytBaseResponse<List<OverseasStudyAbroadListBean>>?) {
                if (t?.table != null) {

                    ++mPageNo

                    mAdapter.setNewData(t.table)
                    mAdapter.loadMoreEnd()
                } else {
                    mAdapter.loadMoreEnd()
                }
            }
        })
    }

    //endregion----------[请求相关接口]---------------------

    /**
     * 获取-快讯
     */
    private fun httpGetFlashNewsList() {
        // Asks for three news items, although only the first one is displayed.
        val map = HashMap<String, Any>()
        map["pageNum"] = 1
        map["pageSize"] = 3
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java).httpGetFlashNewsList(map),
            bindToLifecycle<MrytBaseResponse<FlashNewsListDataBean>>()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<FlashNewsListDataBean>>() {
            override fun _onSuccess(t: MrytBaseResponse<FlashNewsListDataBean>?) {
                t?.apply {
                    data?.apply {
                        // A null or empty result changes nothing, so the container keeps its
                        // previous visibility, text and tag.
                        result?.takeIf { it.isNotEmpty() }?.apply {
                            requireView().mFlFlashNewsContainer.visibility = View.VISIBLE

                            first().apply {
                                requireView().mTvNewsTitle.text = newsTitle
                                requireView().mTvNewsTime.text = effectiveTime
                                requireView().mTvNewsSource.text = newsPublishSite
                                // Stores the displayed item so that the container's click handler
                                // can pass it to FlashNewsDetailActivity.
                                requireView().mFlFlashNewsContainer.tag = this
                            }

                        }
                    }
                }
            }
        })
    }
}
