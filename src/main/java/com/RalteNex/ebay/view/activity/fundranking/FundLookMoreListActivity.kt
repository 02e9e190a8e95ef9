/*
 * Shows a paged ranking table of funds for one strategy box: a vertical list of fund names on the
 * left and an eight-column grid on the right holding each fund's latest net value plus seven
 * indicators. Indicator chips, volatility tabs and duration tabs all feed one request condition,
 * and every change reruns the page-one refresh, while the right adapter's load-more fetches
 * further pages. updateTableTitle builds the header order and stores it as the header container's
 * tag, and updateRightAdapterData reads that tag so each row's cells line up with the headers.
 */
package com.RalteNex.ebay.view.activity.fundranking

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.http.error.MrytErrorMsg
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.FundRankGetFundListBean
import com.RalteNex.ebay.model.bean.FundRankItem
import com.RalteNex.ebay.model.body.FundRankGetFundListBody
import com.RalteNex.ebay.model.body.GetFundListCondition
import com.RalteNex.ebay.view.activity.product.TongLianFundDetailInfoActivity
import com.RalteNex.ebay.view.adapter.fundranking.FilterItem
import com.RalteNex.ebay.view.adapter.fundranking.FundLookMoreFilterAdapter
import com.RalteNex.ebay.view.adapter.fundranking.FundLookMoreListRecyLeftAdapter
import com.RalteNex.ebay.view.adapter.fundranking.FundLookMoreListRecyRightAdapter
import com.RalteNex.ebay.view.adapter.fundranking.FundLookMoreListRightBean
import com.RalteNex.ebay.view.adapter.fundranking.FundRankBox
import com.RalteNex.ebay.view.weight.FundRankLoadingView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.CloneUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SizeUtils
import kotlinx.android.synthetic.main.activity_fund_look_more_list.*

/**
 * 功能描述：基金排名查看更多列表
 */
class FundLookMoreListActivity : BaseActivity() {

    // Strategy box from the intent; supplies the title, the fund count and investStrategyCode.
    // When it is null the title texts are not set and the code is sent as null.
    private var mBean: FundRankBox? = null
    // Fund type from the intent, sent as condition.fundType. Only the value "公募" lets the one-day
    // and one-week duration tabs show, and only while the return indicator is chosen.
    private var mFundType: String? = null
    // Indicator chips; custom_index 1 to 7 fixes each indicator's default column order, and the
    // one item built as selected makes return rate the starting indicator.
    private val mFilterAdapter by lazy {
        FundLookMoreFilterAdapter(
                mutableListOf(
                        FilterItem("收益率", "perf", true, 1),
                        FilterItem("最大回撤", "maxDrawDown", false, 2),
                        FilterItem("年化收益率", "annualReturn", false, 3),
                        FilterItem("夏普比率", "sharpeRatio", false, 4),
                        FilterItem("卡玛比率", "calmarRatio", false, 5),
                        FilterItem("波动率", "risk", false, 6),
                        FilterItem("胜率", "winRate", false, 7)
                )
        )
    }
    // One item per fund; its position matches the row position in the right grid, which holds
    // eight cells per fund.
    private val mLeftFundInfoAdapter by lazy { FundLookMoreListRecyLeftAdapter(mutableListOf()) }
    private val mRightFundRateAdapter by lazy { FundLookMoreListRecyRightAdapter(mutableListOf()) }

    // Next page for load-more; a non-empty refresh sets it to 2, and each non-empty load-more page
    // adds one.
    private var mPageNum = 1
    // Page size for both requests; a page with fewer funds than this, e.g. 13 of 20, ends
    // load-more.
    private var mPageSize = 20
    // Bumped on every refresh so that a load-more answer for an older filter can be told apart.
    private var mRequestId = 0

    // Looked up by id on each access; shown when load-more starts, hidden in the refresh and
    // load-more result branches and on load-more error.
    private val load_more_loading_view: LinearLayout
        get() = findViewById(R.id.load_more_loading_view)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fund_look_more_list)

        // Order matters: mFundType must be read before initView sets tab visibility, the default
        // duration tab from initView must exist before the title and request read it, and
        // updateTableTitle must store the header tag before the first response is turned into
        // cells.
        getIntentData()
        initView()
        initEvent()

        initTitleName()
        updateTableTitle()

        httpFundRankGetFundListRefresh()
    }

    // Either extra may be absent, which leaves the matching field null.
    private fun getIntentData() {
        mFundType = intent.getStringExtra("fundType")
        mBean = intent.getSerializableExtra("FundRankBox") as FundRankBox?
    }

    // Sets the starting filter state to all volatilities and one year, which getVolatility and
    // getDurationCode turn into a null risk level and "1Y".
    private fun initView() {
        mRlvFilterList.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        mRlvFilterList.itemAnimator = DefaultItemAnimator()
        mRlvFilterList.adapter = mFilterAdapter

        mRlvLeftList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mRlvLeftList.itemAnimator = DefaultItemAnimator()
        mRlvLeftList.adapter = mLeftFundInfoAdapter

        // Span count 8 equals the cells per fund made by updateRightAdapterData (net value plus
        // seven indicators), so each grid row is one fund beside its left-list row.
        mRlvRightList.layoutManager = GridLayoutManager(this, 8, RecyclerView.VERTICAL, false)
        mRlvRightList.itemAnimator = DefaultItemAnimator()
        mRlvRightList.adapter = mRightFundRateAdapter

        mTvAll.isSelected = true
        mTvOneYear.isSelected = true
        // One-day and one-week durations are offered only for fund type "公募"; the chip click
        // handler repeats this rule when return rate is picked again.
        if (TextUtils.equals(mFundType, "公募")) {
            mTvOneDay.visibility = View.VISIBLE
            mTvOneWeek.visibility = View.VISIBLE
        } else {
            mTvOneDay.visibility = View.GONE
            mTvOneWeek.visibility = View.GONE
        }
    }


    // The title is the strategy name plus the current duration label, e.g. "(近1年)" by default, so
    // every duration click calls this again.
    private fun initTitleName() {
        mBean?.run {
            mTvTitle.text = investStrategyName + "(${getDurationName()})"
            mTvTitleFundNCount2.text = "基金名称(${fundCount})"
        }
    }

    private fun initEvent() {
        mIvFinish.setOnClickListener {
            finish()
        }
        // Choosing an indicator rebuilds the header order before refreshing, since the new page's
        // cells are ordered from the header tag. Any other indicator than return rate hides the
        // one-day and one-week tabs and, if one of them was selected, falls back to one year so a
        // hidden tab does not stay selected.
        mFilterAdapter.setOnItemClickCallBack(object : FundLookMoreFilterAdapter.OnItemClickCallBack {
            override fun onItemClick(position: Int, item: FilterItem) {
                if (TextUtils.equals(item.filterName, "收益率")) {
                    if (TextUtils.equals(mFundType, "公募")) {
                        mTvOneDay.visibility = View.VISIBLE
                        mTvOneWeek.visibility = View.VISIBLE
                    } else {
                        mTvOneDay.visibility = View.GONE
                        mTvOneWeek.visibility = View.GONE
                    }
                } else {
                    mTvOneDay.visibility = View.GONE
                    mTvOneWeek.visibility = View.GONE
                    if (mTvOneDay.isSelected || mTvOneWeek.isSelected) {
                        mTvOneDay.isSelected = false
                        mTvOneWeek.isSelected = false
                        mTvOneYear.isSelected = true
                    }
                }
                updateTableTitle()
                httpFundRankGetFundListRefresh()
            }
        })


        // Load-more belongs to the right grid only; the left list grows alongside it in the
        // load-more success handler.
        mRightFundRateAdapter.setLoadMoreView(FundRankLoadingView())
        mRightFundRateAdapter.setOnLoadMoreListener({
            load_more_loading_view.visibility = View.VISIBLE
            httpFundRankGetFundListLoadMore()
        }, mRlvRightList)

        mLeftFundInfoAdapter.setOnItemClickCallBack(object : FundLookMoreListRecyLeftAdapter.OnItemClickCallBack {
            override fun onItemClick(position: Int, item: FundRankItem) {
                val intent = Intent(this@FundLookMoreListActivity, TongLianFundDetailInfoActivity::class.java)
                intent.putExtra("securityId", item.securityId)
                intent.putExtra("fundType", item.fundType)
                intent.putExtra("fundName", item.fundName)
                ActivityUtils.startActivity(intent)
            }

        })
        mRightFundRateAdapter.setOnItemClickCallBack(object : FundLookMoreListRecyRightAdapter.OnItemClickCallBack {
            override fun onItemClick(position: Int, item: FundRankItem?) {
                val intent = Intent(this@FundLookMoreListActivity, TongLianFundDetailInfoActivity::class.java)
                intent.putExtra("securityId", item?.securityId)
                intent.putExtra("fundType", item?.fundType)
                intent.putExtra("fundName", item?.fundName)
                ActivityUtils.startActivity(intent)
            }

        })

        // Deltas are forwarded only while this list is itself being scrolled; the partner's
        // scrollBy leaves the partner's scroll state idle, so its listener does not send the delta
        // back.
        mRlvLeftList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                    mRlvRightList.scrollBy(dx, dy)
                }
            }
        })
        mRlvRightList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                    mRlvLeftList.scrollBy(dx, dy)
                }
            }
        })

        // The four volatility tabs act as one radio group: each click selects exactly one and
        // refreshes, and getVolatility maps the choice to a risk level.
        mTvAll.setOnClickListener {
            mTvAll.isSelected = true
            mTvHighVolatility.isSelected = false
            mTvModVolatility.isSelected = false
            mTvLowVolatility.isSelected = false
            httpFundRankGetFundListRefresh()
        }
        mTvHighVolatility.setOnClickListener {
            mTvAll.isSelected = false
            mTvHighVolatility.isSelected = true
            mTvModVolatility.isSelected = false
            mTvLowVolatility.isSelected = false
            httpFundRankGetFundListRefresh()
        }
        mTvModVolatility.setOnClickListener {
            mTvAll.isSelected = false
            mTvHighVolatility.isSelected = false
            mTvModVolatility.isSelected = true
            mTvLowVolatility.isSelected = false
            httpFundRankGetFundListRefresh()
        }
        mTvLowVolatility.setOnClickListener {
            mTvAll.isSelected = false
            mTvHighVolatility.isSelected = false
            mTvModVolatility.isSelected = false
            mTvLowVolatility.isSelected = true
            httpFundRankGetFundListRefresh()
        }
        // The six duration tabs form a second radio group; each click also redraws the title,
        // whose suffix names the duration, before refreshing.
        mTvOneDay.setOnClickListener {
            mTvOneDay.isSelected = true
            mTvOneWeek.isSelected = false
            mTvOneMonth.isSelected = false
            mTvThreeMonth.isSelected = false
            mTvSixMonth.isSelected = false
            mTvOneYear.isSelected = false
            initTitleName()
            httpFundRankGetFundListRefresh()
        }
        mTvOneWeek.setOnClickListener {
            mTvOneDay.isSelected = false
            mTvOneWeek.isSelected = true
            mTvOneMonth.isSelected = false
            mTvThreeMonth.isSelected = false
            mTvSixMonth.isSelected = false
            mTvOneYear.isSelected = false
            initTitleName()
            httpFundRankGetFundListRefresh()
        }
        mTvOneMonth.setOnClickListener {
            mTvOneDay.isSelected = false
            mTvOneWeek.isSelected = false
            mTvOneMonth.isSelected = true
            mTvThreeMonth.isSelected = false
            mTvSixMonth.isSelected = false
            mTvOneYear.isSelected = false
            initTitleName()
            httpFundRankGetFundListRefresh()
        }
        mTvThreeMonth.setOnClickListener {
            mTvOneDay.isSelected = false
            mTvOneWeek.isSelected = false
            mTvOneMonth.isSelected = false
            mTvThreeMonth.isSelected = true
            mTvSixMonth.isSelected = false
            mTvOneYear.isSelected = false
            initTitleName()
            httpFundRankGetFundListRefresh()
        }
        mTvSixMonth.setOnClickListener {
            mTvOneDay.isSelected = false
            mTvOneWeek.isSelected = false
            mTvOneMonth.isSelected = false
            mTvThreeMonth.isSelected = false
            mTvSixMonth.isSelected = true
            mTvOneYear.isSelected = false
            initTitleName()
            httpFundRankGetFundListRefresh()
        }
        mTvOneYear.setOnClickListener {
            mTvOneDay.isSelected = false
            mTvOneWeek.isSelected = false
            mTvOneMonth.isSelected = false
            mTvThreeMonth.isSelected = false
            mTvSixMonth.isSelected = false
            mTvOneYear.isSelected = true
            initTitleName()
            httpFundRankGetFundListRefresh()
        }

    }


    // Builds the right-hand headers: latest net value with index -1, then copies of the seven
    // indicators with the selected one's copy moved to index 0, sorted ascending. E.g. picking
    // 夏普比率 (index 4) gives net value, 夏普比率, then 收益率, 最大回撤, 年化收益率, 卡玛比率, 波动率, 胜率.
    private fun updateTableTitle() {
        // With several chips selected the last one wins; with none, no copy is moved and the
        // default order stays.
        val _filterItem = mFilterAdapter.data.lastOrNull { it.custom_selected }
        mLlRightTitleContainer.removeAllViews()
        val _data = mutableListOf<FilterItem>()
        _data.add(FilterItem("最新净值", "nav", false, -1))
        // A deep copy, so setting custom_index to 0 below does not change the chips' own order
        // values.
        _data.addAll(CloneUtils.deepClone(mFilterAdapter.data, GsonUtils.getListType(FilterItem::class.java)) as MutableList<FilterItem>)
        // 当前选中的指标排在最新净值之后
        _data.filter { it.filterName == _filterItem?.filterName }.forEach { it.custom_index = 0 }


        _data.sortWith(Comparator { o1, o2 ->
            o1.custom_index - o2.custom_index
        })

        // Each header is 100dp wide; every title except net value gets a "(%)" suffix.
        _data.forEach {
            val _view = LayoutInflater.from(this).inflate(R.layout.item_fund_look_more_list_right_title_layout, mLlRightTitleContainer, false)
            _view.layoutParams = _view.layoutParams.apply { width = SizeUtils.dp2px(100f) }
            if (it.filterName?.contains("净值") == true)
                _view.findViewById<TextView>(R.id.mTvTitle).text = it.filterName
            else
                _view.findViewById<TextView>(R.id.mTvTitle).text = it.filterName + "(%)"
            mLlRightTitleContainer.addView(_view)
        }
        // The sorted list is kept as the container's tag; getFilterItemIndex reads it while
        // building cells, so this must run before response data is mapped.
        mLlRightTitleContainer.tag = _data
    }

    /**
     * 生成右侧表格数据，选中的指标取 result 值
     */
    private fun updateRightAdapterData(item: FundRankGetFundListBean): MutableList<FundLookMoreListRightBean> {
        // Produces eight cells per fund in header order, e.g. 20 funds give 160 cells for the
        // 8-span grid.
        val _adapterData = mutableListOf<FundLookMoreListRightBean>()
        // Each fund's cells are built and sorted on their own before being appended, so one fund's
        // cells never mix with another's.
        item.fundRankList?.forEach { // 每只基金一行
            val _columnData = mutableListOf<FundLookMoreListRightBean>()
            // 最新净值
            _columnData.add(FundLookMoreListRightBean(fundWorth = it.newNav, fundWorthDate = it.endDate, fundRankItem = it, custom_position = getFilterItemIndex("最新净值"), custom_itemType = 0))
            // 收益率
            val _perfValue = if (getFilterItemIndex("收益率") == 0) it.result else it.perf
            // Only the indicator at index 0, the one being ranked, takes the server's result and
            // resultPercent fields; the others use their own fields, and the same rule repeats for
            // each indicator below.
            val _perfPercent = if (getFilterItemIndex("收益率") == 0) it.resultPercent else it.perfPercent
            _columnData.add(FundLookMoreListRightBean(fundRate = _perfValue, fundRatePercent = _perfPercent, fundRankItem = it, custom_position = getFilterItemIndex("收益率"), custom_itemType = 1))
            // 最大回撤
            val _maxDrawDownValue = if (getFilterItemIndex("最大回撤") == 0) it.result else it.maxDrawDown
            val _maxDrawDownPercent = if (getFilterItemIndex("最大回撤") == 0) it.resultPercent else it.maxDrawDownPercent
            _columnData.add(FundLookMoreListRightBean(fundRate = _maxDrawDownValue, fundRatePercent = _maxDrawDownPercent, fundRankItem = it, custom_position = getFilterItemIndex("最大回撤"), custom_itemType = 1))
            // 年化收益率
            val _annualReturnValue = if (getFilterItemIndex("年化收益率") == 0) it.result else it.annualReturn
            val _annualReturnPercent = if (getFilterItemIndex("年化收益率") == 0) it.resultPercent else it.annualReturnPercent
            _columnData.add(FundLookMoreListRightBean(fundRate = _annualReturnValue, fundRatePercent = _annualReturnPercent, fundRankItem = it, custom_position = getFilterItemIndex("年化收益率"), custom_itemType = 1))
            // 夏普比率
            val _sharpeRatioValue = if (getFilterItemIndex("夏普比率") == 0) it.result else it.sharpeRatio
            val _sharpeRatioPercent = if (getFilterItemIndex("夏普比率") == 0) it.resultPercent else it.sharpeRatioPercent
            _columnData.add(FundLookMoreListRightBean(fundRate = _sharpeRatioValue, fundRatePercent = _sharpeRatioPercent, fundRankItem = it, custom_position = getFilterItemIndex("夏普比率"), custom_itemType = 1))
            // 卡玛比率
            val _calmarRatioValue = if (getFilterItemIndex("卡玛比率") == 0) it.result else it.calmarRatio
            val _calmarRatioPercent = if (getFilterItemIndex("卡玛比率") == 0) it.resultPercent else it.calmarRatioPercent
            _columnData.add(FundLookMoreListRightBean(fundRate = _calmarRatioValue, fundRatePercent = _calmarRatioPercent, fundRankItem = it, custom_position = getFilterItemIndex("卡玛比率"), custom_itemType = 1))
            // 波动率
            val _riskValue = if (getFilterItemIndex("波动率") == 0) it.result else it.risk
            val _riskPercent = if (getFilterItemIndex("波动率") == 0) it.resultPercent else it.riskPercent
            _columnData.add(FundLookMoreListRightBean(fundRate = _riskValue, fundRatePercent = _riskPercent, fundRankItem = it, custom_position = getFilterItemIndex("波动率"), custom_itemType = 1))
            // 胜率
            val _winRateValue = if (getFilterItemIndex("胜率") == 0) it.result else it.winRate
            val _winRatePercent = if (getFilterItemIndex("胜率") == 0) it.resultPercent else it.winRatePercent
            _columnData.add(FundLookMoreListRightBean(fundRate = _winRateValue, fundRatePercent = _winRatePercent, fundRankItem = it, custom_position = getFilterItemIndex("胜率"), custom_itemType = 1))

            // Sorting by custom_position puts cells in header order; the sort is stable, so if
            // there is no tag and every position is -1, insertion order stays.
            _columnData.sortWith(Comparator { o1, o2 ->
                o1.custom_position - o2.custom_position
            })

            _adapterData.addAll(_columnData)
        }
        return _adapterData
    }

    // Returns the header index for a name: -1 for net value, 0 for the selected indicator, 1 to 7
    // for the rest, or -1 when the tag is unset or the name is not found. The tag holds a list
    // from mutableListOf, which is an ArrayList, so the cast matches.
    private fun getFilterItemIndex(filterName: String): Int {
        if (mLlRightTitleContainer.tag != null) {
            (mLlRightTitleContainer.tag as ArrayList<FilterItem>?)?.forEach {
                if (TextUtils.equals(filterName, it.filterName)) return it.custom_index
            }
        }
        return -1
    }

    // Returns the first selected chip's code, or null if none is selected; this is sent as
    // condition.indic.
    private fun getIndicValue(): String? {
        mFilterAdapter.data.forEach {
            if (it.custom_selected) return it.filterCode
        }
        return null
    }

    // Checked in tab order, so the first selected tab wins; the click handlers keep the tabs
    // exclusive.
    private fun getDurationCode(): String? {
        return when {
            mTvOneDay.isSelected -> "1D"
            mTvOneWeek.isSelected -> "1W"
            mTvOneMonth.isSelected -> "1M"
            mTvThreeMonth.isSelected -> "3M"
            mTvSixMonth.isSelected -> "6M"
            mTvOneYear.isSelected -> "1Y"
            else -> null
        }
    }

    // Same order as getDurationCode, giving the label shown in the title.
    private fun getDurationName(): String? {
        return when {
            mTvOneDay.isSelected -> "近1日"
            mTvOneWeek.isSelected -> "近1周"
            mTvOneMonth.isSelected -> "近1月"
            mTvThreeMonth.isSelected -> "近3月"
            mTvSixMonth.isSelected -> "近6月"
            mTvOneYear.isSelected -> "近1年"
            else -> null
        }
    }

    // The all tab yields null, leaving riskLevel null in the condition.
    private fun getVolatility(): String? {
        return when {
            mTvAll.isSelected -> null
            mTvHighVolatility.isSelected -> "high"
            mTvModVolatility.isSelected -> "middle"
            mTvLowVolatility.isSelected -> "low"
            else -> null
        }
    }


    // Reloads page 1 for the current filters and replaces both lists. Incrementing mRequestId
    // first makes any load-more still in flight drop its answer.
    private fun httpFundRankGetFundListRefresh() {
        mRequestId++
        val condition = GetFundListCondition()
        // Page is fixed at 1; the page size is shared with load-more.
        val body = FundRankGetFundListBody(1, mPageSize, condition)
        condition.fundType = mFundType
        condition.duration = getDurationCode()
        condition.indic = getIndicValue()
        condition.investStrategyCode = mBean?.investStrategyCode
        condition.riskLevel = getVolatility()
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpFundRankGetFundList(body), bindToLifecycle())
                .subscribe(object : MrytBaseObserver<MrytBaseResponse<List<FundRankGetFundListBean>>>() {
                    // Only the refresh overrides the loading hooks, so load-more relies on
                    // load_more_loading_view instead.
                    override fun showLoading() {
                        startLoading()
                    }

                    override fun hideLoading() {
                        endLoading()
                    }

                    override fun _onSuccess(t: MrytBaseResponse<List<FundRankGetFundListBean>>?) {
                        t?.data?.let {
                            // Only the first bean of the response list is used.
                            if (!CollectionUtils.isEmpty(it)) {
                                val bean = it.get(0)
                                if (!CollectionUtils.isEmpty(bean.fundRankList)) {
                                    // Page 1 is in, so the next load-more asks for page 2.
                                    mPageNum = 2
                                    mLeftFundInfoAdapter.setNewData(bean.fundRankList)
                                    // A larger preload count on the first page; load-more lowers
                                    // it to 5.
                                    mRightFundRateAdapter.preLoadNumber = 15
                                    val _adapterData = updateRightAdapterData(bean)
                                    mRightFundRateAdapter.setNewData(_adapterData)
                                    // A short first page, e.g. 13 of 20, ends load-more at once; a
                                    // full page leaves it open.
                                    if (bean.fundRankList!!.size < mPageSize) {
                                        mRightFundRateAdapter.loadMoreEnd(true)
                                        load_more_loading_view.visibility = View.GONE
                                    } else {
                                        mRightFundRateAdapter.loadMoreComplete()
                                        load_more_loading_view.visibility = View.GONE
                                    }
                                } else {
                                    // An empty result clears both sides so rows from the previous
                                    // filter do not stay.
                                    mLeftFundInfoAdapter.setNewData(mutableListOf())
                                    mRightFundRateAdapter.setNewData(mutableListOf())
                                    mRightFundRateAdapter.loadMoreEnd(true)
                                    load_more_loading_view.visibility = View.GONE
                                }
                            } else {
                                mLeftFundInfoAdapter.setNewData(mutableListOf())
                                mRightFundRateAdapter.setNewData(mutableListOf())
                                mRightFundRateAdapter.loadMoreEnd(true)
                                load_more_loading_view.visibility = View.GONE
                            }
                        }
                    }

                })
    }

    // Fetches page mPageNum with the filters as they are when it is sent and appends to both
    // lists; requestId records the refresh count at send time.
    private fun httpFundRankGetFundListLoadMore() {
        val requestId = mRequestId
        val condition = GetFundListCondition()
        val body = FundRankGetFundListBody(mPageNum, mPageSize, condition)
        condition.fundType = mFundType
        condition.duration = getDurationCode()
        condition.indic = getIndicValue()
        condition.investStrategyCode = mBean?.investStrategyCode
        condition.riskLevel = getVolatility()
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpFundRankGetFundList(body), bindToLifecycle())
                .subscribe(object : MrytBaseObserver<MrytBaseResponse<List<FundRankGetFundListBean>>>() {

                    // On error the adapter is reset to accept another load-more trigger, and
                    // mPageNum is unchanged, so the same page is asked for again.
                    override fun _onError(errorMsg: MrytErrorMsg?) {
                        mRightFundRateAdapter.loadMoreComplete()
                        load_more_loading_view.visibility = View.GONE
                    }

                    override fun _onSuccess(t: MrytBaseResponse<List<FundRankGetFundListBean>>?) {
                        // A refresh since sending means these rows belong to older filters, so
                        // they are dropped before the page number or adapters change.
                        if (requestId != mRequestId) return
                        t?.data?.let {
                            if (!CollectionUtils.isEmpty(it)) {
                                val bean = it.get(0)
                                if (!CollectionUtils.isEmpty(bean.fundRankList)) {
                                    // Advances only after a non-empty page, e.g. receiving page 2
                                    // moves it to 3.
                                    mPageNum++
                                    mLeftFundInfoAdapter.addData(bean.fundRankList!!)
                                    // Smaller preload count once more than one page is shown.
                                    mRightFundRateAdapter.preLoadNumber = 5
                                    val _adapterData = updateRightAdapterData(bean)
                                    // The left list gets one item per fund and the grid eight
                                    // cells per fund, so rows stay aligned.
                                    mRightFundRateAdapter.addData(_adapterData)
                                    if (bean.fundRankList.size < mPageSize) {
                                        mRightFundRateAdapter.loadMoreEnd(true)
                                        load_more_loading_view.visibility = View.GONE
                                    } else {
                                        mRightFundRateAdapter.loadMoreComplete()
                                        load_more_loading_view.visibility = View.GONE
                                    }
                                } else {
                                    // An empty page means no more data, so load-more stops.
                                    mRightFundRateAdapter.loadMoreEnd(true)
                                    load_more_loading_view.visibility = View.GONE
                                }
                            } else {
                                mRightFundRateAdapter.loadMoreEnd(true)
                                load_more_loading_view.visibility = View.GONE
                            }
                        }
                    }
                })
    }


}
