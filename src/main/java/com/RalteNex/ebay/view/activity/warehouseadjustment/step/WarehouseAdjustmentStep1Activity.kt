/*
 * Collects the first part of a fund-allocation bean: a title, one of two type labels and a
 * suggestion text. It then forwards the bean to WarehouseAdjustmentStep2Activity. The bean arrives
 * in the "SaveFundAllocationBodyBean" extra, and initView copies its fields into the views.
 * initEvent then wires listeners that write each edit straight back into that same bean, so the
 * bean, not the views, carries the input forward. The chosen type is held twice, as the selected
 * flag of two TextViews and as allocationType, and the Next check reads the flags.
 */
package com.RalteNex.ebay.view.activity.warehouseadjustment.step

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.model.bean.SaveFundAllocationBodyBean
import com.RalteNex.ebay.view.weight.TextWatcherAdapter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils

/**
 * 新建调仓1/3步
 */
class WarehouseAdjustmentStep1Activity : BaseActivity() {

    /**
     * Nullable; with no extra, the views still react to input, but every write into the bean is
     * skipped and Next forwards null.
     */
    private var mBean: SaveFundAllocationBodyBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_warehouse_adjustment_step1)

        getIntentData()
        initView()
        initEvent()
    }

    private fun getIntentData() {
        mBean = intent.getSerializableExtra("SaveFundAllocationBodyBean") as SaveFundAllocationBodyBean?
    }

    private fun initView() {
        // These setText calls run before initEvent attaches the watchers, so prefilling neither
        // writes back into the bean nor updates the proposal counter.
        findViewById<EditText>(R.id.mEtWarehouseAdjustmentName).setText(mBean?.allocationTitile)
        // The stored type string picks which button starts selected. Any other value, including
        // null, leaves both unselected, so Next will demand a choice.
        if (TextUtils.equals("风险调整", mBean?.allocationType)) {
            findViewById<TextView>(R.id.mTvRiskAdjustment).isSelected = true
            findViewById<TextView>(R.id.mTvPolicyAdjustment).isSelected = false
        } else if (TextUtils.equals("策略调整", mBean?.allocationType)) {
            findViewById<TextView>(R.id.mTvRiskAdjustment).isSelected = false
            findViewById<TextView>(R.id.mTvPolicyAdjustment).isSelected = true
        } else {
            findViewById<TextView>(R.id.mTvRiskAdjustment).isSelected = false
            findViewById<TextView>(R.id.mTvPolicyAdjustment).isSelected = false

        }
        findViewById<EditText>(R.id.mEtProposal).setText(mBean?.allocationSuggestion)
    }

    private fun initEvent() {
        findViewById<ImageView>(R.id.mIvFinish).setOnClickListener { finish() }

        findViewById<EditText>(R.id.mEtWarehouseAdjustmentName).addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable?) {
                mBean?.allocationTitile = s?.toString()
            }
        })

        findViewById<EditText>(R.id.mEtProposal).addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable?) {
                mBean?.allocationSuggestion = s?.toString()
                // The counter shows the length out of 500; for example, 12 typed characters show
                // "12/500", and cleared input shows "0/500".
                if (TextUtils.isEmpty(s)) {
                    findViewById<TextView>(R.id.mTvProposalCount).text = "0/500"
                } else {
                    findViewById<TextView>(R.id.mTvProposalCount).text = "${s?.toString()?.length ?: 0}/500"
                }
            }
        })

        // The two type buttons work as a pair: tapping one selects it, deselects the other and
        // stores its label in allocationType.
        findViewById<TextView>(R.id.mTvRiskAdjustment).setOnClickListener {
            findViewById<TextView>(R.id.mTvRiskAdjustment).isSelected = true
            findViewById<TextView>(R.id.mTvPolicyAdjustment).isSelected = false
            mBean?.allocationType = "风险调整"
        }

        findViewById<TextView>(R.id.mTvPolicyAdjustment).setOnClickListener {
            findViewById<TextView>(R.id.mTvRiskAdjustment).isSelected = false
            findViewById<TextView>(R.id.mTvPolicyAdjustment).isSelected = true
            mBean?.allocationType = "策略调整"
        }

        findViewById<TextView>(R.id.mTvNext).setOnClickListener {
            // The name is checked on the EditText rather than the bean, so this check works even
            // when mBean is null; the suggestion is not required.
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.mEtWarehouseAdjustmentName).text)) {
                ToastUtils.showShort("请输入调仓名称!")
                return@setOnClickListener
            }
            // The type is validated through the selection flags, which initView and the two click
            // listeners keep in step with allocationType.
            if (!findViewById<TextView>(R.id.mTvRiskAdjustment).isSelected && !findViewById<TextView>(R.id.mTvPolicyAdjustment).isSelected) {
                ToastUtils.showShort("请选择调仓类型!")
                return@setOnClickListener
            }
            // The bean is forwarded under the same extra key this screen reads it from, and this
            // screen stays in the back stack.
            ActivityUtils.startActivity(Intent(this, WarehouseAdjustmentStep2Activity::class.java).run {
                putExtra("SaveFundAllocationBodyBean", this@WarehouseAdjustmentStep1Activity.mBean)
            })
        }
    }
}
