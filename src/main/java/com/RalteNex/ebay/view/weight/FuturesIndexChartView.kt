/*
 * Shows a horizontally scrollable table of per-fund percentage changes over several periods, with
 * each cell tinted by its value. Construction inflates the layout, ties the header scroll view to
 * the list and attaches a lazily created adapter that starts empty. setReqData later stores the
 * caller's activity and list and hands the list to the adapter, which binds one row per item.
 * Tints come from a banded lookup in steps of 2 percent, running from -6 to 6 with open-ended
 * bands beyond.
 */
package com.RalteNex.ebay.view.weight

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.model.bean.MarketReviewData
import com.RalteNex.ebay.view.weight.horizRecyc.HorizontalRecyclerView
import com.RalteNex.ebay.view.weight.horizRecyc.SwipeHorizontalScrollView
import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import java.util.ArrayList

class FuturesIndexChartView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private var mActivity: BaseActivity? = null

    private var mReqFundList: List<MarketReviewData>? = null

    /**
     * Created on first access, which is initView during construction, starting from an empty
     * ArrayList that setReqData later replaces.
     */
    private val mMidFundAdapter by lazy {
        CorrelationCoefficientMidRecyAdapter(ArrayList())
    }

    private var mRvStock: HorizontalRecyclerView? = null
    private var swipeHorizontalView: SwipeHorizontalScrollView? = null

    init {
        init()
    }

    private fun init() {
        // Inflated with attachToRoot false so the child views can be looked up and bound before
        // addView attaches the root below.
        val inflate = LayoutInflater.from(context).inflate(R.layout.future_index_chart_view, this, false)
        swipeHorizontalView = inflate.findViewById(R.id.swipeHorizontalView)
        // The layout must contain swipeHorizontalView, otherwise the non-null assertion in the
        // binding step throws during construction.
        mRvStock = inflate.findViewById(R.id.rvStock)
        // Keep the header row scrolling horizontally together with the list
        mRvStock?.bindHeadScrollView(swipeHorizontalView!!)

        addView(inflate)
        initView()
        initEvent()
    }

    private fun initView() {
        mRvStock?.adapter = mMidFundAdapter
    }

    /**
     * Can be called repeatedly; each call swaps the adapter's whole list rather than appending to
     * it.
     */
    fun setReqData(activity: BaseActivity?, reqList: List<MarketReviewData>?){
        this.mActivity = activity
        this.mReqFundList = reqList

        mMidFundAdapter.setNewData(mReqFundList)
    }

    private fun initEvent() {
    }


    private class CorrelationCoefficientMidRecyAdapter(data: List<MarketReviewData>) :
        BaseQuickAdapter<MarketReviewData, BaseViewHolder>(R.layout.item_trend_review_list_layout, data) {


        /**
         * Each row fills seven cells, one month through three years plus the estimate, with the
         * value text and a matching tint; a value of 3.5 is shown as "3.5%" and gets the (2, 4]
         * shade.
         */
        override fun convert(helper: BaseViewHolder, item: MarketReviewData) {
            helper.setText(R.id.mTvName, item.fundName)
            helper.setText(R.id.tv1Month, item.chgPctOneMonth.toString() + "%")
            helper.setBackgroundColor(R.id.tv1Month, getSimilarityColor(item.chgPctOneMonth))

            helper.setText(R.id.tv3Month, item.chgPctThreeMonth.toString() + "%")
            helper.setBackgroundColor(R.id.tv3Month, getSimilarityColor(item.chgPctThreeMonth))

            helper.setText(R.id.tv6Month, item.chgPctSixMonth.toString() + "%")
            helper.setBackgroundColor(R.id.tv6Month, getSimilarityColor(item.chgPctSixMonth))

            helper.setText(R.id.tv1Year, item.chgPctOneYear.toString() + "%")
            helper.setBackgroundColor(R.id.tv1Year, getSimilarityColor(item.chgPctOneYear))

            helper.setText(R.id.mTvTwoYear, item.chgPctTwoYear.toString() + "%")
            helper.setBackgroundColor(R.id.mTvTwoYear, getSimilarityColor(item.chgPctTwoYear))

            helper.setText(R.id.tv3Year, item.chgPctThreeYear.toString() + "%")
            helper.setBackgroundColor(R.id.tv3Year, getSimilarityColor(item.chgPctThreeYear))

            helper.setText(R.id.tvSis, item.chgPctEst.toString() + "%")
            helper.setBackgroundColor(R.id.tvSis, getSimilarityColor(item.chgPctEst))
        }

        // Maps a percentage change to a green (falling) to red (rising) shade
        private fun getSimilarityColor(pearson: Double): Int {
            // Bands are checked top-down as ranges closed on the upper end, so a boundary value
            // such as -4.0 lands in the lower band (-6, -4]; the else branch is reached only for
            // NaN, since every comparison with NaN is false.
            return when {
                pearson <= -6 -> ColorUtils.string2Int("#FF52A578")
                pearson > -6 && pearson <= -4 -> ColorUtils.string2Int("#FF75B793")
                pearson > -4 && pearson <= -2 -> ColorUtils.string2Int("#FF97C9AE")
                pearson > -2 && pearson <= 0 -> ColorUtils.string2Int("#FFBADBC9")
                pearson > 0 && pearson <= 2 -> ColorUtils.string2Int("#FFE9B6B2");
                pearson > 2 && pearson <= 4 -> ColorUtils.string2Int("#FFDD918C");
                pearson > 4 && pearson <= 6 -> ColorUtils.string2Int("#FFD26D65");
                pearson > 6 -> ColorUtils.string2Int("#FFC7483F")
                else -> ColorUtils.string2Int("#ECF2FC")
            }
        }

    }

}
