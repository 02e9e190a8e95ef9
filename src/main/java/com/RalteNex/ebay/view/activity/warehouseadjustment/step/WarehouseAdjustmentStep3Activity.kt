/*
 * Shows the fund-allocation bean from the "SaveFundAllocationBodyBean" extra in an embedded plan
 * detail fragment. From here the user can save it as a draft or open
 * WareHouseAdjustmentSimulationComparisonReportActivity with the same bean. getIntentData must run
 * before initView, which hands the bean to the fragment. A successful draft save closes the step 1
 * and step 2 screens and then this one.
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
import com.RalteNex.ebay.view.activity.warehouseadjustment.fragment.tab.WarehouseAdjustmentPlanDetailFragment
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.TimeUtils

/**
 * 新建调仓3/3步
 */
class WarehouseAdjustmentStep3Activity : BaseActivity() {

    /**
     * Found by id in initView; if the layout holds no fragment of this type, it stays null and the
     * bean is not shown.
     */
    private var mFragment: WarehouseAdjustmentPlanDetailFragment? = null

    private var mBean: SaveFundAllocationBodyBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_warehouse_adjustment_step3)

        getIntentData()
        initView()
        initEvent()
    }

    private fun getIntentData() {
        mBean = intent.getSerializableExtra("SaveFundAllocationBodyBean") as SaveFundAllocationBodyBean?
    }

    private fun initView() {
        // The lookup and setData happen together, after getIntentData has filled mBean.
        mFragment = supportFragmentManager.findFragmentById(R.id.optimizationComparisonFragment) as WarehouseAdjustmentPlanDetailFragment?
        mFragment?.setData(mBean)
    }

    private fun initEvent() {
        findViewById<ImageView>(R.id.mIvFinish).setOnClickListener { finish() }

        // The draft button posts the bean with state "draft", while the report screen's confirm
        // posts it as "ongoing".
        findViewById<TextView>(R.id.mTvZanCun).setOnClickListener { httpWhSaveFundAllocation("draft") }

        findViewById<TextView>(R.id.mTvCkdbbg).setOnClickListener {
            // The report screen gets the bean under the same key and can submit it itself; this
            // screen stays open beneath it.
            ActivityUtils.startActivity(Intent(this, WareHouseAdjustmentSimulationComparisonReportActivity::class.java).run {
                putExtra("SaveFundAllocationBodyBean", this@WarehouseAdjustmentStep3Activity.mBean)
            })
        }
    }

    private fun httpWhSaveFundAllocation(status: String) {
        mBean?.documentsState = status
        // A bean that already has a creation date keeps it; only a null or empty date becomes
        // today's date in yyyy-MM-dd form.
        if (TextUtils.isEmpty(mBean?.createDate)) {
            mBean?.createDate = TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyy-MM-dd"))
        }
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpWhSaveFundAllocation(mBean), bindToLifecycle()).subscribe(object : MrytBaseObserver<MrytBaseResponse<Any>>() {
            override fun showLoading() {
                startLoading()
            }

            override fun hideLoading() {
                endLoading()
            }

            override fun _onSuccess(t: MrytBaseResponse<Any>) {
                // The earlier step activities are closed by class through ActivityUtils before
                // this one finishes, so the whole creation flow leaves the back stack.
                ActivityUtils.finishActivity(WarehouseAdjustmentStep1Activity::class.java)
                ActivityUtils.finishActivity(WarehouseAdjustmentStep2Activity::class.java)
                finish()
            }
        })
    }

}
