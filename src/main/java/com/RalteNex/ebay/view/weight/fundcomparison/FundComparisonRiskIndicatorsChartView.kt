/*
 * A FrameLayout that shows a horizontal list of return and risk figures for a set of compared
 * funds, and reloads that list whenever a time period is chosen. setReqList must be called first:
 * it stores the activity and fund list, then posts a click on the one-year view, which selects it
 * and sends the first request. Each period click or dialog pick leaves exactly one of the five
 * period views selected, and getTimeDuration reads those selected flags to build the period code
 * sent in the request. The request is bound to the activity's lifecycle, and a non-null response
 * replaces the adapter's data.
 */
package com.RalteNex.ebay.view.weight.fundcomparison

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.GetFundCompareRiskIndicatorsDataBean
import com.RalteNex.ebay.model.body.GetFundCompareChartDataReqBody
import com.RalteNex.ebay.model.body.ReqFundListItem
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.NumberUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.github.gzuliyujiang.dialog.DialogConfig
import com.github.gzuliyujiang.wheelpicker.OptionPicker

class FundComparisonRiskIndicatorsChartView : FrameLayout {

    constructor(context: Context) : super(context) { init() }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) { init() }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { init() }

    /**
     * Stays null until setReqList runs. The picker dialog takes it with !!, so it must be set
     * before the more-periods view is clicked.
     */
    private var mActivity: BaseActivity? = null // 所属的Activity
    private var mReqFundList: List<ReqFundListItem>? = null // 入参-基金列表

    private var mRlvList: RecyclerView? = null
    private var mAdapter: RiskIndicatorsListRecyAdapter? = null // 收益-风险指标列表的适配器
    private var mTvOneMonth: TextView? = null
    private var mTvThreeMonth: TextView? = null
    private var mTvSixMonth: TextView? = null
    private var mTvOneYear: TextView? = null
    /**
     * Its text and tag are overwritten with the option picked in the dialog, and getTimeDuration
     * returns that tag while this view is selected.
     */
    private var mTvEstablished: TextView? = null // 更多条件(成立以来、近三年、近两年)

    /**
     * These labels fill the picker, and the picked item is compared against them to choose the
     * tag.
     */
    private val MORE_CONDITION_TWO_YEAR = "近两年" // 更多条件-近两年
    private val MORE_CONDITION_THREE_YEAR = "近三年" // 更多条件-近三年

    private fun init() {
        // Inflated with attachToRoot false and then attached explicitly with addView below.
        val inflate = LayoutInflater.from(context).inflate(R.layout.weight_fund_comparison_risk_indicators_chart_view_layout, this, false)

        mRlvList = inflate.findViewById(R.id.mRlvList)
        mTvOneMonth = inflate.findViewById(R.id.mTvOneMonth)
        mTvThreeMonth = inflate.findViewById(R.id.mTvThreeMonth)
        mTvSixMonth = inflate.findViewById(R.id.mTvSixMonth)
        mTvOneYear = inflate.findViewById(R.id.mTvOneYear)
        mTvEstablished = inflate.findViewById(R.id.mTvEstablished)

        addView(inflate)
        // Runs after the findViewById calls because both methods use the references found there.
        initView()
        initEvent()
    }

    private fun initView() {
        // Horizontal, so each fund's figures sit side by side as one item in a scrolling row.
        mRlvList?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        mRlvList?.itemAnimator = DefaultItemAnimator()
        // Starts empty and is filled only by setNewData when a response arrives.
        mAdapter = RiskIndicatorsListRecyAdapter(ArrayList())
        mRlvList?.adapter = mAdapter
    }

    private fun initEvent() {
        // Each fixed-period click clears the other four flags so that only one view is selected,
        // which the ordered checks in getTimeDuration rely on.
        mTvOneMonth?.setOnClickListener {
            mTvOneMonth?.isSelected = true
            mTvThreeMonth?.isSelected = false
            mTvSixMonth?.isSelected = false
            mTvOneYear?.isSelected = false
            mTvEstablished?.isSelected = false
            // 请求数据
            httpGetFundCompareRiskIndicatorsData()
        }
        mTvThreeMonth?.setOnClickListener {
            mTvOneMonth?.isSelected = false
            mTvThreeMonth?.isSelected = true
            mTvSixMonth?.isSelected = false
            mTvOneYear?.isSelected = false
            mTvEstablished?.isSelected = false
            // 请求数据
            httpGetFundCompareRiskIndicatorsData()
        }
        mTvSixMonth?.setOnClickListener {
            mTvOneMonth?.isSelected = false
            mTvThreeMonth?.isSelected = false
            mTvSixMonth?.isSelected = true
            mTvOneYear?.isSelected = false
            mTvEstablished?.isSelected = false
            // 请求数据
            httpGetFundCompareRiskIndicatorsData()
        }
        mTvOneYear?.setOnClickListener {
            mTvOneMonth?.isSelected = false
            mTvThreeMonth?.isSelected = false
            mTvSixMonth?.isSelected = false
            mTvOneYear?.isSelected = true
            mTvEstablished?.isSelected = false
            // 请求数据
            httpGetFundCompareRiskIndicatorsData()
        }
        // This view changes no selection itself; the flags only move when an option is picked, so
        // closing the dialog without picking keeps the previous period.
        mTvEstablished?.setOnClickListener {
            showMoreTimeBottomDialog(mTvEstablished)
        }
    }

    /**
     * 显示近两年与近三年的底部选择框
     */
    private fun showMoreTimeBottomDialog(textView: TextView?) {
        DialogConfig.setDialogStyle(1)
        val optionPicker = OptionPicker(mActivity!!)
        // 设置滚轮选择的内容
        optionPicker.setData(CollectionUtils.newArrayList(MORE_CONDITION_TWO_YEAR, MORE_CONDITION_THREE_YEAR))
        // 选中滚轮内容监听
        optionPicker.setOnOptionPickedListener { position, item ->
            mTvOneMonth!!.isSelected = false
            mTvThreeMonth!!.isSelected = false
            mTvSixMonth!!.isSelected = false
            mTvOneYear!!.isSelected = false
            mTvEstablished!!.isSelected = true
            textView?.text = item.toString()
            // The first label maps to the tag "2Y" and the second to "3Y"; any other item would
            // give "EST".
            if (TextUtils.equals(MORE_CONDITION_TWO_YEAR, item.toString())) {
                textView?.tag = "2Y"
            } else if (TextUtils.equals(MORE_CONDITION_THREE_YEAR, item.toString())) {
                textView?.tag = "3Y"
            } else {
                textView?.tag = "EST"
            }
            httpGetFundCompareRiskIndicatorsData()
        }
        optionPicker.show()
    }

    /**
     * 计算当前的时间周期
     * @return 时间周期
     */
    private fun getTimeDuration(): String {
        // Checks run in a fixed order and the first selected view wins. For example, with only the
        // one-year view selected the result is "1Y". After picking the second dialog option the
        // result is that view's tag, "3Y". If no view is selected the result is "EST".
        if (mTvOneMonth!!.isSelected) {
            return "1M"
        }
        if (mTvThreeMonth!!.isSelected) {
            return "3M"
        }
        if (mTvSixMonth!!.isSelected) {
            return "6M"
        }
        return if (mTvOneYear!!.isSelected) {
            "1Y"
        } else {
            if (mTvEstablished!!.isSelected) mTvEstablished!!.tag.toString() else "EST"
        }
    }

    /**
     * 设置所属Activity与入参基金列表，并默认选中近一年
     */
    fun setReqList(activity: BaseActivity?, reqList: List<ReqFundListItem>) {
        // Both values are read later by the click handlers and the request, so they are stored
        // before the click is posted.
        this.mActivity = activity
        this.mReqFundList = reqList
        // post puts the click on the main thread's queue. When it runs, the one-year listener
        // selects that view and requests data using the list stored just above.
        mTvOneYear?.post {
            mTvOneYear?.performClick()
        }
    }

    /**
     * 监听列表的滚动事件
     */
    fun addOnScrollListener(listener: RecyclerView.OnScrollListener) {
        // Listeners are only added here, never removed. getDataRecyList gives direct access to the
        // list for anything more.
        mRlvList?.addOnScrollListener(listener)
    }

    fun getDataRecyList(): RecyclerView? {
        return mRlvList
    }

    /**
     * 请求获得对比基金的收益-风险指标
     */
    private fun httpGetFundCompareRiskIndicatorsData() {
        // The period comes from the current selection flags, so the selection must be updated
        // before this call, as every listener does.
        val reqBody = GetFundCompareChartDataReqBody(getTimeDuration(), mReqFundList, "")
        // The subscription is tied to the stored activity's lifecycle through bindToLifecycle.
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpGetFundCompareRiskIndicatorsData(reqBody), mActivity?.bindToLifecycle<MrytBaseResponse<List<GetFundCompareRiskIndicatorsDataBean>>>())
                .subscribe(object : MrytBaseObserver<MrytBaseResponse<List<GetFundCompareRiskIndicatorsDataBean>>>() {
                    override fun _onSuccess(t: MrytBaseResponse<List<GetFundCompareRiskIndicatorsDataBean>>?) {
                        // A null body or null data leaves the previous rows on screen. A non-null
                        // list, even an empty one, replaces them.
                        if (t?.data != null) {
                            mAdapter?.setNewData(t.data)
                        }
                    }
                })
    }

    //===================================================================================================================
    // 收益-风险指标的Adapter
    private class RiskIndicatorsListRecyAdapter(data: MutableList<GetFundCompareRiskIndicatorsDataBean>) :
            BaseQuickAdapter<GetFundCompareRiskIndicatorsDataBean, BaseViewHolder>(R.layout.item_fund_comparison_risk_indicators_list_layout, data) {
        /**
         * Every metric, beta and the ratios included, is formatted to two decimal places with a
         * percent sign appended. For example, 12.3 is shown as "12.30%".
         */
        override fun convert(holder: BaseViewHolder, item: GetFundCompareRiskIndicatorsDataBean) {
            holder.setText(R.id.mTvFundName, item.fundName)
            holder.setText(R.id.mTvPerf, NumberUtils.format(item.perf, 2) + "%")
            holder.setText(R.id.mTvPerfAnnual, NumberUtils.format(item.perfAnnual, 2) + "%")
            holder.setText(R.id.mTvVolatility, NumberUtils.format(item.volatility, 2) + "%")
            holder.setText(R.id.mTvMaxDrawDown, NumberUtils.format(item.maxDrawDown, 2) + "%")
            holder.setText(R.id.mTvAlpha, NumberUtils.format(item.alpha, 2) + "%")
            holder.setText(R.id.mTvBeta, NumberUtils.format(item.beta, 2) + "%")
            holder.setText(R.id.mTvIr, NumberUtils.format(item.ir, 2) + "%")
            holder.setText(R.id.mTvSharpeRatio, NumberUtils.format(item.sharpeRatio, 2) + "%")
            holder.setText(R.id.mTvCalmarRatio, NumberUtils.format(item.calmarRatio, 2) + "%")
            holder.setText(R.id.mTvProfitDaysRate, NumberUtils.format(item.profitDaysRate, 2) + "%")
        }
    }
}
