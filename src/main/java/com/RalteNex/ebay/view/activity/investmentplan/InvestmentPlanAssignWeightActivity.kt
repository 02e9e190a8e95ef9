/*
 * Lets the user set how each fund in an investment scheme is weighted before moving on to the
 * adjustment screen. The scheme, weight type and source page arrive as intent extras, and onCreate
 * reads them before initData and initView use them. In custom-weight mode each fund's weight is
 * saved in custom_originalWeight and set to zero, and the restore and one-click buttons then
 * rewrite the weights of the adapter's items. In any other mode those buttons are hidden and the
 * adapter is told weights can't change. The next button sends mBean and the source page on under
 * the same extra keys.
 */
package com.RalteNex.ebay.view.activity.investmentplan

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.model.bean.InvestmentSchemeListItem
import com.RalteNex.ebay.view.adapter.investmentplan.recy.InvestmentPlanAssignWeightRecyAdapter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import kotlinx.android.synthetic.main.activity_investment_plan_assign_weight.*

/**
 * 分配权重
 */
class InvestmentPlanAssignWeightActivity : BaseActivity() {
    // Scheme received under "schemeTemplate"; stays null if the extra is missing or of another
    // type, in which case no funds are listed and null is sent on.
    private var mBean: InvestmentSchemeListItem? = null
    private var mWeightType: String? = null  // 权重类型，1:自定义权重
    private var mFromPage: String? = null
    private val mAdapter: InvestmentPlanAssignWeightRecyAdapter by lazy {
        InvestmentPlanAssignWeightRecyAdapter(ArrayList())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        BarUtils.setStatusBarLightMode(this, true)
        setContentView(R.layout.activity_investment_plan_assign_weight)

        getIntentData()
        initData()
        initView()
        initEvent()
    }

    private fun getIntentData() {
        mBean = intent.getSerializableExtra("schemeTemplate") as? InvestmentSchemeListItem
        mWeightType = intent.getStringExtra("weightType")
        mFromPage = intent.getStringExtra("fromPage")
    }

    private fun initData() {
        // Runs before initView so the adapter gets the already-zeroed weights; the saved copy in
        // custom_originalWeight is what the restore button copies back.
        if (TextUtils.equals(mWeightType, "1")) {  // 自定义权重
            mBean?.investmentSchemeToFund?.forEach {
                it.custom_originalWeight = it.weight
                it.weight = 0.0

            }
            mTvRestoreDefault.visibility = View.VISIBLE
            mTvOneClickAllocation.visibility = View.VISIBLE
        } else {
            // Any weight type other than "1", null included, locks the weights and hides both
            // editing buttons.
            mAdapter.isCanChangeWeight = false
            mTvRestoreDefault.visibility = View.GONE
            mTvOneClickAllocation.visibility = View.GONE
        }
    }

    private fun initView() {
        mRlvList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mRlvList.itemAnimator = DefaultItemAnimator()
        mRlvList.adapter = mAdapter

        mAdapter.setNewData(mBean?.investmentSchemeToFund)
    }

    private fun initEvent() {
        mIvFinish.setOnClickListener {
            finish()
        }

        mTvRestoreDefault.setOnClickListener {
            mAdapter.data.forEach {
                it.weight = it.custom_originalWeight
            }
            mAdapter.notifyDataSetChanged()
        }

        mTvOneClickAllocation.setOnClickListener {
            // 每项的整数百分比，余数加到最后一项
            val onePercent = (100.0 / mAdapter.data.size).toInt()
            var sum = 0.0
            mAdapter.data.forEach {
                it.weight = onePercent.toDouble() / 100
                sum += onePercent.toDouble()
            }
            if (sum < 100 && mAdapter.data.isNotEmpty()) {
                mAdapter.data.last().weight = mAdapter.data.last().weight + ((100 - sum) / 100)
            }
            mAdapter.notifyDataSetChanged()
        }

        mTvNext.setOnClickListener {
            val intent = Intent(this, InvestmentPlanSchemeAdjustmentActivity::class.java)
            intent.putExtra("schemeTemplate", mBean)
            intent.putExtra("fromPage", mFromPage)
            ActivityUtils.startActivity(intent)
        }
    }
}
