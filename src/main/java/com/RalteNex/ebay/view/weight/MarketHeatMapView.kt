/*
 * Shows a titled heat map of long-position data. Construction inflates the layout and caches the
 * title and map views; setReqData then builds a fresh GlobalHeatMapAdapter for the list, sizes the
 * map and asks it to split and show, in that order.
 */
package com.RalteNex.ebay.view.weight

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.model.bean.LongPositionData
import com.RalteNex.ebay.view.weight.market.GlobalHeatMapAdapter
import com.RalteNex.ebay.view.weight.market.SmartRectangleSplitLayout
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils

class MarketHeatMapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private var mActivity: BaseActivity? = null

    /**
     * Set only by setReqData; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mReqFundList: List<LongPositionData>

    var tv_title: TextView? = null
    var heatmapView: SmartRectangleSplitLayout? = null
    init {
        init()
    }

    private fun init() {
        val inflate = LayoutInflater.from(context).inflate(R.layout.market_heat_map_view, this, false)
        initView(inflate)
        initEvent()
    }

    /**
     * Works any time after construction because tv_title is looked up in init; does nothing if the
     * layout lacks that id.
     */
    fun setTitle(title: String){
        tv_title?.text = title
    }
    private fun initView(inflate: View) {
        tv_title = inflate.findViewById(R.id.tv_title)
        heatmapView = inflate.findViewById(R.id.heatmapView)
        addView(inflate)
    }

    fun setReqData(activity: BaseActivity?, reqList: List<LongPositionData>){
        this.mActivity = activity
        this.mReqFundList = reqList
        val globalHeatMapAdapter = GlobalHeatMapAdapter()
        globalHeatMapAdapter.setData(mReqFundList)
        heatmapView?.adapter = globalHeatMapAdapter
        // Heat map spans the screen width minus 16dp margins on each side
        heatmapView?.setW_H(ScreenUtils.getScreenWidth()- SizeUtils.dp2px(32f), SizeUtils.dp2px(210f))
        // On a 1080 px wide screen at density 3, the size passed above is 984 by 630 px.
        heatmapView?.splitAndShow()
    }

    private fun initEvent() {
    }

}
