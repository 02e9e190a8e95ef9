/*
 * Collects a scheme's name, initial configuration date, amount, rebalance mode and weight mode,
 * then hands the scheme on to the weight-assignment screen. The scheme arrives as a serializable
 * extra and fills the form first. On next, the three text fields are checked in order, the form
 * values are written back onto the same scheme object, and it is sent on with the chosen weight
 * type and the source page. The date field is filled through the picker dialog, which writes the
 * chosen day as text.
 */
package com.RalteNex.ebay.view.activity.investmentplan

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.model.bean.InvestmentSchemeListItem
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.loper7.date_time_picker.DateTimeConfig
import com.loper7.date_time_picker.dialog.CardDatePickerDialog
import kotlinx.android.synthetic.main.activity_investment_plan_configuration_model.*

class InvestmentPlanConfigurationModelActivity : BaseActivity() {
    // Null when the extra is absent; the form then starts empty, the writes on next are skipped,
    // and a null scheme is sent on.
    private var mBean: InvestmentSchemeListItem? = null
    private var mFromPage: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        BarUtils.setStatusBarLightMode(this, true)
        setContentView(R.layout.activity_investment_plan_configuration_model)

        getIntentData()
        initView()
        initEvent()
    }

    private fun getIntentData() {
        mBean = intent.getSerializableExtra("schemeTemplate") as? InvestmentSchemeListItem
        mFromPage = intent.getStringExtra("fromPage")
    }

    private fun initView() {
        mBean?.run {
            mEtSchemeName.setText(schemeTitle)
            mTvSelectConfigureTime.text = createTime
            mEtConfigurationAmount.setText(configurationAmount)
            // The rebalance type is stored as a radio button's label text, so it is matched
            // against those labels. A value matching neither label leaves the group as the layout
            // set it.
            when (rebalanceType) {
                mRbPurchasedHeld.text.toString() -> mRgRebalanceModeContainer.check(mRbPurchasedHeld.id)
                mRbRegularRebalance.text.toString() -> mRgRebalanceModeContainer.check(mRbRegularRebalance.id)
            }
        }
    }

    private fun initEvent() {
        mIvFinish.setOnClickListener {
            finish()
        }

        mTvSelectConfigureTime.setOnClickListener {
            selectConfigureTime()
        }

        mTvNext.setOnClickListener {
            // Checks stop at the first empty field and show its toast; nothing is saved and no
            // screen is opened.
            if (TextUtils.isEmpty(mEtSchemeName.text)) {
                ToastUtils.showShort("请输入方案名称!")
                return@setOnClickListener
            }

            if (TextUtils.isEmpty(mTvSelectConfigureTime.text)) {
                ToastUtils.showShort("请选择初始配置时间!")
                return@setOnClickListener
            }

            if (TextUtils.isEmpty(mEtConfigurationAmount.text)) {
                ToastUtils.showShort("请输入配置金额!")
                return@setOnClickListener
            }

            // Any state other than the combined fixed-weight button being checked counts as custom
            // weights. The button's tag holds the weight type code, and the next screen treats "1"
            // as custom weight.
            val mRbSelectedMode = if (mRbCombinedFixedWeight.isChecked) mRbCombinedFixedWeight else mRbCustomWeights
            val weightType = mRbSelectedMode.tag.toString()  // 权重类型，1:自定义权重

            mBean?.schemeTitle = mEtSchemeName?.text?.toString()
            mBean?.createTime = mTvSelectConfigureTime?.text?.toString()
            mBean?.configurationAmount = mEtConfigurationAmount?.text?.toString()
            val mRbSelectedRebalanceMode =
                if (mRbPurchasedHeld.isChecked) mRbPurchasedHeld else mRbRegularRebalance
            // Saved as label text, the same form initView matches when it fills the radio group.
            mBean?.rebalanceType = mRbSelectedRebalanceMode?.text?.toString()

            val intent = Intent(this, InvestmentPlanAssignWeightActivity::class.java)
            intent.putExtra("weightType", weightType)
            intent.putExtra("schemeTemplate", mBean)
            intent.putExtra("fromPage", mFromPage)
            ActivityUtils.startActivity(intent)
        }
    }

    private fun selectConfigureTime() {
        CardDatePickerDialog.builder(this)
            .setTitle("初始配置时间")
            .showBackNow(false)
            .setDisplayType(DateTimeConfig.YEAR, DateTimeConfig.MONTH, DateTimeConfig.DAY)
            .setWrapSelectorWheel(false)
            .setThemeColor(ColorUtils.getColor(R.color.app_main_color))
            .showDateLabel(false)
            .setDefaultTime(System.currentTimeMillis())
            .showFocusDateInfo(true)
            .setLabelText("年", "月", "日")
            .setOnCancel("取消") {
            }
            .setOnChoose("确认") {
                // The picked time in milliseconds is shown as a yyyy-MM-dd string, and this text
                // is what gets saved as createTime on next.
                mTvSelectConfigureTime.text = TimeUtils.millis2String(it, TimeUtils.getSafeDateFormat("yyyy-MM-dd"))
            }
            .build().show()
    }
}
