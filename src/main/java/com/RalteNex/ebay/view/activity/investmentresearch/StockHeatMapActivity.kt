/*
 * Lays out a heat-map list as a vertical staggered grid of three columns. The adapter starts empty
 * and is then given the integers 1 through 10 as its data, with an item-click callback registered
 * on it afterwards.
 */
package com.RalteNex.ebay.view.activity.investmentresearch

import android.os.Bundle

import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.view.adapter.HeatMapRecyAdapter
import com.blankj.utilcode.util.BarUtils
import kotlinx.android.synthetic.main.activity_heat_map.*

class StockHeatMapActivity : BaseActivity() {

    private var mAapter: HeatMapRecyAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarUtils.setStatusBarLightMode(this, false)
        setContentView(R.layout.activity_heat_map)
        initView()
    }

    private fun initView() {
        mAapter = HeatMapRecyAdapter(arrayListOf())
        // Three spans means the ten items fill four rows, the last holding a single item.
        mRlvList.layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
        mRlvList.adapter = mAapter
        val list = arrayListOf<Int>()
        // The closed range 1..10 includes both ends, giving exactly ten items.
        for (i in 1..10){
            list.add(i)
        }
        mAapter?.setNewData(list)
        mAapter?.setOnItemBtnClickCallBack(object:HeatMapRecyAdapter.OnItemBtnClickCallBack{
            override fun onItemClick(position: Int, item: Int) {

            }
        })
    }

}
