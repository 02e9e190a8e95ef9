/*
 * Shows a report for the fund-allocation bean taken from the intent extra
 * "SaveFundAllocationBodyBean" and lets the user confirm it. The bean goes to a comparison
 * fragment embedded in the layout. onCreate must call getIntentData before initView and setData,
 * since setData needs both mBean and mFragment. Confirming sets the bean's state to "ongoing" and
 * fills in a creation date if none is set. It then posts the bean through HttpApi; on success this
 * screen closes and the home page activity starts.
 */
package com.RalteNex.ebay.view.activity.warehouseadjustment.step

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.SaveFundAllocationBodyBean
import com.RalteNex.ebay.view.activity.warehouseadjustment.WarehouseAdjustmentHomePageActivity
import com.RalteNex.ebay.view.activity.warehouseadjustment.fragment.tab.WarehouseAdjustmentOptimizationComparisonFragment
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.TimeUtils

/**
 * 仿真对比报告
 */
class WareHouseAdjustmentSimulationComparisonReportActivity : BaseActivity() {

    /**
     * Set by the layout lookup in initView; it stays null if no fragment of this type is attached
     * there, and the setData call is then skipped.
     */
    private var mFragment: WarehouseAdjustmentOptimizationComparisonFragment? = null

    /**
     * The same instance is read from the intent, changed by httpWhSaveFundAllocation and then
     * sent, so the state and date written here travel with the request.
     */
    private var mBean: SaveFundAllocationBodyBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ware_house_adjustment_simulation_comparison_report)

        getIntentData()
        initView()
        initEvent()

        // Runs last in onCreate because it needs the bean from getIntentData and the fragment from
        // initView.
        mFragment?.setData(mBean, true)
    }

    private fun getIntentData() {
        // The cast is nullable, so a missing extra leaves mBean null and the later safe-call
        // writes to it do nothing.
        mBean = intent.getSerializableExtra("SaveFundAllocationBodyBean") as SaveFundAllocationBodyBean?
    }

    private fun initView() {
        mFragment = supportFragmentManager.findFragmentById(R.id.WarehouseAdjustmentPlanDetailFragment) as WarehouseAdjustmentOptimizationComparisonFragment?
    }

    private fun initEvent() {
        findViewById<ImageView>(R.id.mIvFinish).setOnClickListener { finish() }

        findViewById<ImageView>(R.id.mIvShare).setOnClickListener { }

        findViewById<TextView>(R.id.mTvReturn).setOnClickListener { finish() }

        // Only the confirm button saves, with state "ongoing"; the close icon and return button
        // just finish this screen.
        findViewById<TextView>(R.id.mTvConfirm).setOnClickListener { httpWhSaveFundAllocation("ongoing") }
    }

    private fun httpWhSaveFundAllocation(status: String) {
        mBean?.documentsState = status
        // An existing creation date is kept. Only a null or empty one is replaced with today's
        // date in yyyy-MM-dd form, so a bean with no date gets the submit day.
        if (TextUtils.isEmpty(mBean?.createDate)) {
            mBean?.createDate = TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyy-MM-dd"))
        }
        // bindToLifecycle ties the request to this activity, and the observer turns the loading
        // indicator on and off around the call.
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpWhSaveFundAllocation(mBean), bindToLifecycle()).subscribe(object : MrytBaseObserver<MrytBaseResponse<Any>>() {
            override fun showLoading() {
                startLoading()
            }

            override fun hideLoading() {
                endLoading()
            }

            override fun _onSuccess(t: MrytBaseResponse<Any>) {
                // finish runs before the home page starts, so this report screen is gone from the
                // back stack once the save succeeds.
                finish()
                ActivityUtils.startActivity(Intent(this@WareHouseAdjustmentSimulationComparisonReportActivity, WarehouseAdjustmentHomePageActivity::class.java))
            }
        })
    }

}
