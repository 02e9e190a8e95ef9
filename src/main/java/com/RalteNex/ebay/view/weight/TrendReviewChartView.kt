/*
 * Shows a horizontally scrolling table of market review rows, one per MarketReviewData, with a
 * last-updated caption above it. Construction inflates the layout, passes the header scroll view
 * to the list and attaches a lazily built adapter that starts empty. setReqData later hands the
 * rows to that adapter and writes the caption. Each row shows seven percentage-change cells, and
 * each cell's background is picked by a banded lookup on the same value it displays.
 */
package com.RalteNex.ebay.view.weight

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.model.bean.MarketReviewData
import com.RalteNex.ebay.view.weight.horizRecyc.HorizontalRecyclerView
import com.RalteNex.ebay.view.weight.horizRecyc.SwipeHorizontalScrollView
import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * TrendReviewChartView
 * 近期市场回顾区域
 */
class TrendReviewChartView : FrameLayout {

    private var mActivity: BaseActivity? = null
    private var mReqFundList: List<MarketReviewData>? = null
    private var mRvStock: HorizontalRecyclerView? = null
    private var swipeHorizontalView: SwipeHorizontalScrollView? = null
    private var tv_last_up_time: TextView? = null
    /**
     * Created on first access in initView with an empty list, so the list has an adapter before
     * any data arrives; setReqData later replaces its contents.
     */
    private val mMidFundAdapter: CorrelationCoefficientMidRecyAdapter by lazy { CorrelationCoefficientMidRecyAdapter(ArrayList<MarketReviewData>()) }

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        // Inflated without attaching, so the root gets layout params from this FrameLayout, then
        // added explicitly by addView below.
        val rootView = LayoutInflater.from(context).inflate(R.layout.trend_review_chart_view, this, false)
        tv_last_up_time = rootView.findViewById<TextView>(R.id.tv_last_up_time)
        swipeHorizontalView = rootView.findViewById(R.id.mSwipeHorizontalChartView)
        mRvStock = rootView.findViewById<HorizontalRecyclerView>(R.id.rvStock)
        // Runs only after both views have been looked up, and requires the inflated layout to
        // contain mSwipeHorizontalChartView, because the non-null assertion is evaluated during
        // construction.
        mRvStock?.bindHeadScrollView(swipeHorizontalView!!)
        addView(rootView)
        initView()
        initEvent()
    }

    private fun initView() {
        mRvStock?.adapter = mMidFundAdapter
    }

    /**
     * Replaces all rows with reqList. The caption shows endDate exactly as given after the fixed
     * label, with no parsing or reformatting.
     */
    fun setReqData(activity: BaseActivity?, reqList: MutableList<MarketReviewData>?, endDate: String) {
        mActivity = activity
        mReqFundList = reqList
        mMidFundAdapter.setNewData(mReqFundList)
        tv_last_up_time?.text = "最近更新：$endDate"
    }

    private fun initEvent() {

    }

    private class CorrelationCoefficientMidRecyAdapter(data: MutableList<MarketReviewData>) : BaseQuickAdapter<MarketReviewData, BaseViewHolder>(R.layout.item_trend_review_list_layout, data) {
        override fun convert(helper: BaseViewHolder, item: MarketReviewData) {
            helper.setText(R.id.mTvFundName, item.fundName)

            // Each value is printed with Double.toString plus a percent sign, so 3.0 shows as
            // "3.0%" with no rounding, and that same value chooses the cell background.
            helper.setText(R.id.mTvOneMonth, item.chgPctOneMonth.toString() + "%")
            helper.setBackgroundColor(R.id.mTvOneMonth, getSimilarityColor(item.chgPctOneMonth))

            helper.setText(R.id.mTvThreeMonth, item.chgPctThreeMonth.toString() + "%")
            helper.setBackgroundColor(R.id.mTvThreeMonth, getSimilarityColor(item.chgPctThreeMonth))

            helper.setText(R.id.mTvSixMonth, item.chgPctSixMonth.toString() + "%")
            helper.setBackgroundColor(R.id.mTvSixMonth, getSimilarityColor(item.chgPctSixMonth))

            helper.setText(R.id.mTvOneYear, item.chgPctOneYear.toString() + "%")
            helper.setBackgroundColor(R.id.mTvOneYear, getSimilarityColor(item.chgPctOneYear))

            helper.setText(R.id.mTvTwoYear, item.chgPctTwoYear.toString() + "%")
            helper.setBackgroundColor(R.id.mTvTwoYear, getSimilarityColor(item.chgPctTwoYear))

            helper.setText(R.id.mTvThreeYear, item.chgPctThreeYear.toString() + "%")
            helper.setBackgroundColor(R.id.mTvThreeYear, getSimilarityColor(item.chgPctThreeYear))

            helper.setText(R.id.mTvValuationChange, item.chgPctEst.toString() + "%")
            helper.setBackgroundColor(R.id.mTvValuationChange, getSimilarityColor(item.chgPctEst))
        }

        /**
         * Maps a value to one of eight colors in 2-unit bands, each closed on its upper bound:
         * -4.0 falls in (-6, -4] and 4.5 falls in (4, 6]. Anything at or below -6, or above 6,
         * shares the outermost colors. Only NaN fails every comparison and reaches the else color.
         */
        private fun getSimilarityColor(pearson: Double) = when {
            pearson <= -6.0 -> ColorUtils.string2Int("#FF52A578")
            (pearson > -6.0) && (pearson <= -4.0) -> ColorUtils.string2Int("#FF75B793")
            (pearson > -4.0) && (pearson <= -2.0) -> ColorUtils.string2Int("#FF97C9AE")
            (pearson > -2.0) && (pearson <= 0.0) -> ColorUtils.string2Int("#FFBADBC9")
            (pearson > 0.0) && (pearson <= 2.0) -> ColorUtils.string2Int("#FFE9B6B2")
            (pearson > 2.0) && (pearson <= 4.0) -> ColorUtils.string2Int("#FFDD918C")
            (pearson > 4.0) && (pearson <= 6.0) -> ColorUtils.string2Int("#FFD26D65")
            pearson > 6.0 -> ColorUtils.string2Int("#FFC7483F")
            else -> ColorUtils.string2Int("#ECF2FC")
        }
    }

}
