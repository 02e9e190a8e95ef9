/*
 * Shows a side-by-side comparison ("PK") screen for up to five funds: a horizontal header list of
 * the chosen funds, with an add placeholder, above a set of chart views. The starting fund set
 * comes from a serialized PkFundComparisonHistoryBean in the launching intent and is held in
 * mTransBean. That fund list feeds both the header adapter and the request list each chart view
 * loads from. Adding funds (through a search screen returned under request code 1000) or deleting
 * one saves the new list to the server, whose returned bean replaces mTransBean and rebuilds the
 * header, the charts and the selected count. Scroll listeners move the header and the chart lists
 * together by the same offsets.
 */
package com.RalteNex.ebay.view.activity.fundcomparison

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.FundCompareHistory
import com.RalteNex.ebay.model.bean.FundCompareOverviewDataBean
import com.RalteNex.ebay.model.bean.FundProductResultItem
import com.RalteNex.ebay.model.bean.PkFundComparisonHistoryBean
import com.RalteNex.ebay.model.body.FundCompareHistoryItem
import com.RalteNex.ebay.model.body.ReqFundListItem
import com.RalteNex.ebay.model.body.SaveFundCompareHistoryBody
import com.RalteNex.ebay.view.activity.portfoliotools.PortfolioToolsAddFundSearchActivity
import com.RalteNex.ebay.view.adapter.fundcomparison.recy.FundComparisonDetailInfoTopRecyAdapter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import kotlinx.android.synthetic.main.activity_fund_comparison_detail_info.*
import java.util.ArrayList

class FundComparisonDetailInfoActivity : BaseActivity() {

    /**
     * Current comparison record: read from the intent, replaced by each successful save, and the
     * source of both the fund request list and the saved history list; stays null when the intent
     * carries no bean, which leaves the header empty.
     */
    private var mTransBean: PkFundComparisonHistoryBean? = null
    /**
     * Created with an empty list so initView can attach it before any data exists; initData and
     * each successful save replace its contents.
     */
    private val mTopAdapter: FundComparisonDetailInfoTopRecyAdapter by lazy {
        FundComparisonDetailInfoTopRecyAdapter(arrayListOf())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarUtils.setStatusBarLightMode(this, true)
        setContentView(R.layout.activity_fund_comparison_detail_info)
        // Order matters: mTransBean must be read before initData and createRequestBody use it, and
        // the adapter must hold its data before calculateSelectedSeveralFunds counts it.
        getIntentData()
        initView()
        initData()
        initEvent()
        calculateSelectedSeveralFunds()
        createRequestBody()
    }

    /**
     * Handles the result of the fund search launched by onAddClick; the header is not changed
     * here, only after the save below succeeds and its response rebuilds the screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1000 is the request code onAddClick uses; a cancelled search (any other result code)
        // changes nothing.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            // A missing extra yields null, and the forEach below is then skipped; the public and
            // private lists are turned into FundCompareHistory entries the same way.
            val publicSelectProductList =
                data?.getSerializableExtra("publicSelectProductList") as ArrayList<FundProductResultItem>?//公募数据
            val privateSelectProductList =
                data?.getSerializableExtra("privateSelectProductList") as ArrayList<FundProductResultItem>?//私募数据
            val insertFundCompareHistoryList = arrayListOf<FundCompareHistory>()
            publicSelectProductList?.forEach { item ->
                val insertItem = FundCompareHistory(
                    item.securityId,
                    item.fundType,
                    "",
                    item.fundName,
                    item.investStrategy,
                    item.fundRisk,
                    ""
                )
                // Entries the header adapter already holds an equal item for are skipped, so funds
                // sent to the search as already selected and returned again are not added twice.
                if (!mTopAdapter.data.contains(insertItem)) {
                    insertFundCompareHistoryList.add(insertItem)
                }
            }
            privateSelectProductList?.forEach { item ->
                val insertItem = FundCompareHistory(
                    item.securityId,
                    item.fundType,
                    "",
                    item.fundName,
                    item.investStrategy,
                    item.fundRisk,
                    ""
                )
                if (!mTopAdapter.data.contains(insertItem)) {
                    insertFundCompareHistoryList.add(insertItem)
                }
            }
            // The saved list is rebuilt from scratch: the funds already in mTransBean first, then
            // the newly picked ones, so the saved order is old funds followed by new ones.
            val saveFundCompareHistoryBeanList = arrayListOf<FundCompareHistoryItem>()
            mTransBean?.fundCompareHistory?.forEach {
                // Entries with custom_itemType 1 are the add placeholder and are never sent to the
                // server.
                if (it.custom_itemType != 1)
                    saveFundCompareHistoryBeanList.add(
                        FundCompareHistoryItem(
                            it.fundCode, it.fundName, it.fundType
                        )
                    )
            }
            insertFundCompareHistoryList.forEach {
                saveFundCompareHistoryBeanList.add(
                    FundCompareHistoryItem(
                        it.fundCode, it.fundName, it.fundType
                    )
                )
            }
            // Sends the full combined list, not just the new funds; mTransBean's id in the body
            // ties it to the current comparison record.
            httpSaveFundCompareHistory(saveFundCompareHistoryBeanList)
        }


    }

    /**
     * Returns null, without failing, when the extra is absent, and the later steps then work with
     * an empty fund list.
     */
    private fun getIntentData() {
        mTransBean =
            intent?.getSerializableExtra("PkFundComparisonHistoryBean") as PkFundComparisonHistoryBean?
    }

    private fun initView() {
        // Horizontal layout so the funds sit side by side and line up with the chart lists that
        // the scroll listeners keep in step.
        mRlvFundList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        mRlvFundList.itemAnimator = DefaultItemAnimator()
        mRlvFundList.adapter = mTopAdapter
    }

    /**
     * Shows the bean's funds and appends one placeholder (custom_itemType 1, the eighth argument)
     * when there are fewer than five, so the user can add more; with five funds no placeholder is
     * shown.
     */
    private fun initData() {
        mTransBean?.let { itemBean ->
            mTopAdapter.setNewData(itemBean.fundCompareHistory)
            val fundCompareHistory = itemBean.fundCompareHistory
            if (fundCompareHistory != null && fundCompareHistory.size < 5)
                mTopAdapter.addData(FundCompareHistory("", "", "", "", "", "", "", 1))

        }
    }

    private fun initEvent() {
        mIvFinish.setOnClickListener {
            finish()
        }

        mTopAdapter.setOnItemBtnClickCallBack(object :
            FundComparisonDetailInfoTopRecyAdapter.OnItemBtnClickCallBack {
            override fun onDingClick(position: Int, item: FundCompareHistory) {
            }

            // Deletion updates the header at once and then saves; a successful save replaces the
            // header again from the server response.
            override fun onDeleteClick(position: Int, item: FundCompareHistory) {
                // With fewer than five funds the adapter also holds the placeholder, so a size of
                // 3 means two funds plus the placeholder; the guard keeps at least two funds.
                // Example: three funds plus placeholder is size 4, so one deletion is allowed.
                if (mTopAdapter.data.size <= 3) {
                    ToastUtils.showShort("基金PK至少需要保留2只基金!")
                    return
                }
                // After removal judgeNeedCreateAddFund restores a placeholder if none exists; for
                // example, deleting one of five funds leaves four with no placeholder, so one is
                // appended.
                mTopAdapter.remove(position)
                judgeNeedCreateAddFund()
                //保存基金PK历史纪录
                val saveFundCompareHistoryBeanList = arrayListOf<FundCompareHistoryItem>()
                // The save list is read from mTransBean, not from the adapter, with placeholder
                // entries skipped.
                mTransBean?.fundCompareHistory?.forEach {
                    if (it.custom_itemType != 1)
                        saveFundCompareHistoryBeanList.add(
                            FundCompareHistoryItem(
                                it.fundCode, it.fundName, it.fundType
                            )
                        )
                }
                httpSaveFundCompareHistory(saveFundCompareHistoryBeanList)
            }

            // Starts the search with request code 1000, which onActivityResult checks for.
            override fun onAddClick() {
                //添加基金PK跳转基金搜索
                val intent = Intent(
                    this@FundComparisonDetailInfoActivity,
                    PortfolioToolsAddFundSearchActivity::class.java
                )
                val fundProductResultItemList = arrayListOf<FundProductResultItem>()
                // Every fund currently in the top list (not the add placeholder) is sent as already
                // selected, so the search screen can count it against maxSelectedCount.
                mTopAdapter.data.forEach {
                    // Skips the placeholder so only real funds count as already selected.
                    if (it.custom_itemType == 1) return@forEach
                    // The Gson round trip copies every field whose JSON name matches into a new
                    // FundProductResultItem; securityId is then set from fundCode, and name and
                    // type are set explicitly as well.
                    val bean =GsonUtils.fromJson( GsonUtils.toJson(it),
                        FundProductResultItem::class.java)
                    bean.securityId = it.fundCode
                    bean.fundName = it.fundName
                    bean.fundType = it.fundType
                    bean.custom_selected = true
                    fundProductResultItemList.add(
                        bean
                    )
                }
                intent.putExtra("allSelectedList", fundProductResultItemList)
                // Five matches the header's limit, which also stops adding placeholders at five
                // entries.
                intent.putExtra("maxSelectedCount", 5)
                ActivityUtils.startActivityForResult(this@FundComparisonDetailInfoActivity, intent, 1000)
            }

        })
        // Each of these listeners forwards one list's scroll offsets to every other list, so the
        // header and chart columns stay aligned.
        mRlvFundList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only the list being dragged or settling forwards its offsets; the lists moved
                // here by scrollBy stay idle, so their own listeners do not echo the offsets back.
                if (recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                    mFundComparisonIncomeIndicatorsChartView.getDataRecyList()
                        ?.scrollBy(dx, dy)
                    mFundComparisonRiskIndicatorsChartView.getDataRecyList()
                        ?.scrollBy(dx, dy)
                    mFundComparisonRiskPastYearChartView.getDataRecyList()
                        ?.scrollBy(dx, dy)
                    mFundComparisonFundOverviewChartView.getDataRecyList()
                        ?.scrollBy(dx, dy)
                    mFundComparisonTransactionInstructionsChartView.getDataRecyList()
                        ?.scrollBy(dx, dy)
                    mFundComparisonFundManagerChartView.getDataRecyList()
                        ?.scrollBy(dx, dy)
                    mFundComparisonFundCompanyChartView.getDataRecyList()
                        ?.scrollBy(dx, dy)
                }
            }
        })
        // The listener is registered on the chart view itself, while the other chart views are
        // scrolled through getDataRecyList().
        mFundComparisonIncomeIndicatorsChartView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                    // Same forwarding with this chart as the source: the header and every other
                    // chart list except this one are scrolled.
                    mRlvFundList?.scrollBy(dx, dy)
                    mFundComparisonRiskIndicatorsChartView.getDataRecyList()
                        ?.scrollBy(dx, dy)
                    mFundComparisonRiskPastYearChartView.getDataRecyList()
                        ?.scrollBy(dx, dy)
                    mFundComparisonFundOverviewChartView.getDataRecyList()
                        ?.scrollBy(dx, dy)
                    mFundComparisonTransactionInstructionsChartView.getDataRecyList()
                        ?.scrollBy(dx, dy)
                    mFundComparisonFundManagerChartView.getDataRecyList()
                        ?.scrollBy(dx, dy)
                    mFundComparisonFundCompanyChartView.getDataRecyList()
                        ?.scrollBy(dx, dy)
                }
            }
        })
        // Same pattern with the risk-indicator chart as the source.
        mFundComparisonRiskIndicatorsChartView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    if (recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                        mRlvFundList?.scrollBy(dx, dy)
                        mFundComparisonIncomeIndicatorsChartView.getDataRecyList()
                            ?.scrollBy(dx, dy)
                        mFundComparisonRiskPastYearChartView.getDataRecyList()
                            ?.scrollBy(dx, dy)
                        mFundComparisonFundOverviewChartView.getDataRecyList()
                            ?.scrollBy(dx, dy)
                        mFundComparisonTransactionInstructionsChartView.getDataRecyList()
                            ?.scrollBy(dx, dy)
                        mFundComparisonFundManagerChartView.getDataRecyList()
                            ?.scrollBy(dx, dy)
                        mFundComparisonFundCompanyChartView.getDataRecyList()
                            ?.scrollBy(dx, dy)
                    }
                }
            })
        // Same pattern with the past-year risk chart as the source.
        mFundComparisonRiskPastYearChartView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    if (recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                        mRlvFundList?.scrollBy(dx, dy)
                        mFundComparisonIncomeIndicatorsChartView.getDataRecyList()
                            ?.scrollBy(dx, dy)
                        mFundComparisonRiskIndicatorsChartView.getDataRecyList()
                            ?.scrollBy(dx, dy)
                        mFundComparisonFundOverviewChartView.getDataRecyList()
                            ?.scrollBy(dx, dy)
                        mFundComparisonTransactionInstructionsChartView.getDataRecyList()
                            ?.scrollBy(dx, dy)
                        mFundComparisonFundManagerChartView.getDataRecyList()
                            ?.scrollBy(dx, dy)
                        mFundComparisonFundCompanyChartView.getDataRecyList()
                            ?.scrollBy(dx, dy)
                    }
                }
            })
        // Same pattern with the fund-overview chart as the source.
        mFundComparisonFundOverviewChartView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    if (recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                        mRlvFundList?.scrollBy(dx, dy)
                        mFundComparisonIncomeIndicatorsChartView.getDataRecyList()
                            ?.scrollBy(dx, dy)
                        mFundComparisonRiskIndicatorsChartView.getDataRecyList()
                            ?.scrollBy(dx, dy)
                        mFundComparisonRiskPastYearChartView.getDataRecyList()
                            ?.scrollBy(dx, dy)
                        mFundComparisonTransactionInstructionsChartView.getDataRecyList()
                            ?.scrollBy(dx, dy)
                        mFundComparisonFundManagerChartView.getDataRecyList()
                            ?.scrollBy(dx, dy)
                        mFundComparisonFundCompanyChartView.getDataRecyList()
                            ?.scrollBy(dx, dy)
                    }
                }
            })
        // Same pattern with the transaction-instructions chart as the source.
        mFundComparisonTransactionInstructionsChartView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    if (recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                        mRlvFundList?.scrollBy(dx, dy)
                        mFundComparisonIncomeIndicatorsChartView.getDataRecyList()
                            ?.scrollBy(dx, dy)
                        mFundComparisonRiskIndicatorsChartView.getDataRecyList()
                            ?.scrollBy(dx, dy)
                        mFundComparisonRiskPastYearChartView.getDataRecyList()
                            ?.scrollBy(dx, dy)
                        mFundComparisonFundOverviewChartView.getDataRecyList()
                            ?.scrollBy(dx, dy)
                        mFundComparisonFundManagerChartView.getDataRecyList()
                            ?.scrollBy(dx, dy)
                        mFundComparisonFundCompanyChartView.getDataRecyList()
                            ?.scrollBy(dx, dy)
                    }
                }
            })
        // Same pattern with the fund-manager chart as the source.
        mFundComparisonFundManagerChartView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    if (recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                        mRlvFundList?.scrollBy(dx, dy)
                        mFundComparisonIncomeIndicatorsChartView.getDataRecyList()
                            ?.scrollBy(dx, dy)
                        mFundComparisonRiskIndicatorsChartView.getDataRecyList()
                            ?.scrollBy(dx, dy)
                        mFundComparisonRiskPastYearChartView.getDataRecyList()
                            ?.scrollBy(dx, dy)
                        mFundComparisonFundOverviewChartView.getDataRecyList()
                            ?.scrollBy(dx, dy)
                        mFundComparisonTransactionInstructionsChartView.getDataRecyList()
                            ?.scrollBy(dx, dy)
                        mFundComparisonFundCompanyChartView.getDataRecyList()
                            ?.scrollBy(dx, dy)
                    }
                }
            })
        // Same pattern with the fund-company chart as the source; it is the last of the seven
        // synchronized chart views.
        mFundComparisonFundCompanyChartView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    if (recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                        mRlvFundList?.scrollBy(dx, dy)
                        mFundComparisonIncomeIndicatorsChartView.getDataRecyList()
                            ?.scrollBy(dx, dy)
                        mFundComparisonRiskIndicatorsChartView.getDataRecyList()
                            ?.scrollBy(dx, dy)
                        mFundComparisonRiskPastYearChartView.getDataRecyList()
                            ?.scrollBy(dx, dy)
                        mFundComparisonFundOverviewChartView.getDataRecyList()
                            ?.scrollBy(dx, dy)
                        mFundComparisonTransactionInstructionsChartView.getDataRecyList()
                            ?.scrollBy(dx, dy)
                        mFundComparisonFundManagerChartView.getDataRecyList()
                            ?.scrollBy(dx, dy)
                    }
                }
            })
    }

    /**
     * Counts only entries with custom_itemType 0, so the placeholder is excluded; three funds plus
     * the placeholder show a count of 3.
     */
    private fun calculateSelectedSeveralFunds() {
        var amount = 0
        mTopAdapter.data.forEach {
            if (it.custom_itemType == 0) amount++
        }
        mTvAlreadySelected.text = "已选 $amount 只"
    }

    /**
     * Adds a placeholder only when the adapter holds fewer than five entries and none of them is
     * already a placeholder, so repeated calls never add a second one.
     */
    private fun judgeNeedCreateAddFund() {
        if (mTopAdapter.data.size < 5) {
            var flagHaveAdd = false
            mTopAdapter.data.forEach {
                if (it.custom_itemType == 1) flagHaveAdd = true
            }
            if (!flagHaveAdd) mTopAdapter.addData(
                FundCompareHistory(
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    1
                )
            )
        }
    }

    ///生成接口请求Body
    private fun createRequestBody() {
        // Built from mTransBean rather than the adapter, with placeholders filtered out; a null
        // bean gives an empty list, which is still handed to the charts and the overview request.
        val reqList = arrayListOf<ReqFundListItem>()
        mTransBean?.fundCompareHistory?.forEach {
            if (it.custom_itemType != 1)
                reqList.add(
                    ReqFundListItem(
                        it.fundCode,
                        it.fundType
                    )
                )
        }
        // These four chart views and the risk-indicator view receive the fund list directly; the
        // six views filled in httpGetFundCompareOverviewData get their data from the overview
        // request instead.
        mFundComparisonIncomeComparisonChartView.setReqData(this, reqList)
        mFundComparisonIntervalIncomeChartView.setReqData(this, reqList)
        mFundComparisonRetracementChartView.setReqData(this, reqList)
        mFundComparisonCorrelationCoefficientChartView.setReqData(this, reqList)
        // The risk-indicator chart receives the list through setReqList and is not among the views
        // filled with overview data.
        mFundComparisonRiskIndicatorsChartView.setReqList(this, reqList)
        httpGetFundCompareOverviewData(reqList)

    }

    //基金PK-基金属性
    private fun httpGetFundCompareOverviewData(reqBody: List<ReqFundListItem>) {
        // bindToLifecycle() ties the request to this activity's lifecycle; unlike the save
        // request, no loading indicator is shown.
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java)
                .httpGetFundCompareOverviewData(reqBody), bindToLifecycle()
        ).subscribe(object :
            MrytBaseObserver<MrytBaseResponse<List<FundCompareOverviewDataBean>>>() {
            override fun _onSuccess(t: MrytBaseResponse<List<FundCompareOverviewDataBean>>?) {
                // A null response or null data leaves all six views unchanged.
                t?.data?.let {
                    mFundComparisonIncomeIndicatorsChartView.setData(it)
                    mFundComparisonRiskPastYearChartView.setData(it)
                    mFundComparisonFundOverviewChartView.setData(it)
                    mFundComparisonTransactionInstructionsChartView.setData(it)
                    // The manager and company views take a MutableList, so each receives its own
                    // mutable copy of the response list.
                    mFundComparisonFundManagerChartView.setData(it.toMutableList())
                    mFundComparisonFundCompanyChartView.setData(it.toMutableList())
                }
            }
        })
    }

    //基金PK-保存基金PK历史记录
    private fun httpSaveFundCompareHistory(fundCompareHistory: List<FundCompareHistoryItem>) {
        // The body carries the fund list, the current user's middlemanId and mTransBean's id,
        // which is null when no bean was passed in.
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java)
                .httpSaveFundCompareHistory(
                    SaveFundCompareHistoryBody(
                        fundCompareHistory,
                        UserManager.getInstance().middlemanId, mTransBean?.id
                    )
                ), bindToLifecycle()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<PkFundComparisonHistoryBean>>() {
            // A loading indicator covers the save, during which the screen reflects the local
            // change only.
            override fun showLoading() {
                this@FundComparisonDetailInfoActivity.startLoading()
            }

            override fun hideLoading() {
                this@FundComparisonDetailInfoActivity.endLoading()
            }

            // Runs in the order the rest of the class needs: mTransBean is replaced before
            // createRequestBody reads it, the placeholder is added after setNewData so it lands in
            // the new list, and the count is taken last.
            override fun _onSuccess(t: MrytBaseResponse<PkFundComparisonHistoryBean>?) {
                t?.data?.let {
                    mTransBean = it
                    mTopAdapter.setNewData(it.fundCompareHistory)
                    judgeNeedCreateAddFund()
                    createRequestBody()
                    calculateSelectedSeveralFunds()

                }
            }
        })
    }
}
