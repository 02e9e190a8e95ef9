/*
 * Hosts a fixed market-data layout inside a FrameLayout: construction inflates and attaches it,
 * while setReqData only records the activity and list in fields and updates no view.
 */
package com.RalteNex.ebay.view.weight

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.model.bean.MarketReviewData

class MarketDataChartView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private var mActivity: BaseActivity? = null

    private var mReqFundList: List<MarketReviewData>? = null

    init {
        init()
    }

    private fun init() {

        // Inflated without attaching so that addView below is the single place the layout joins
        // this view.
        val inflate = LayoutInflater.from(context).inflate(R.layout.market_data_view, this, false)
        addView(inflate)
        initView()
        initEvent()
    }

    fun setReqData(activity: BaseActivity?, reqList: List<MarketReviewData>?){
        this.mActivity = activity
        this.mReqFundList = reqList
    }

    private fun initEvent() {
    }

    private fun initView() {

    }

}
