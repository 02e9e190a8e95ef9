/*
 * Collects a name, description and start date for a fund combination, then saves it with the
 * public and private funds picked on the previous screen. onCreate reads the mode and both fund
 * lists from the intent before any listener is set up, so every later step works on those lists.
 * Tapping complete checks the name and date fields. httpSaveFundCombinedTool then turns each fund
 * into a SaveProductListBean, weighting it by its own custom_rate in mode 1, or otherwise by its
 * share of the summed custom_amount from calculateRatio. A successful save opens
 * PortfolioToolsHomeActivity and closes this screen.
 */
package com.RalteNex.ebay.view.activity.portfoliotools

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.FundProductResultItem
import com.RalteNex.ebay.model.body.SaveFundCombinedToolBody
import com.RalteNex.ebay.model.body.SaveProductListBean
import com.RalteNex.ebay.view.weight.TextWatcherAdapter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.loper7.date_time_picker.dialog.CardDatePickerDialog
import kotlinx.android.synthetic.main.activity_portfolio_tools_complete_information.*

import java.util.ArrayList

class PortfolioToolsCompleteInformationActivity : BaseActivity() {

    /**
     * Weighting mode from the intent, 1 when the extra is absent. In mode 1 each fund's
     * custom_rate is sent as its weight; any other value derives weights from the entered amounts.
     */
    private var mCheckBtn = 0
    /**
     * Either list may be null, for example when its extra was never put. Its funds are then left
     * out of both the rate calculation and the saved list.
     */
    private var mPublicSelectProductList: ArrayList<FundProductResultItem>? = null
    private var mPrivateSelectProductList: ArrayList<FundProductResultItem>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarUtils.setStatusBarLightMode(this, true)
        setContentView(R.layout.activity_portfolio_tools_complete_information)
        // The mode and lists are read before the listeners exist, so any later save sees them.
        getIntentData()
        initView()
        initEvent()
    }

    /**
     * 获取上一页传递过来的数据
     */
    private fun getIntentData() {
        mCheckBtn = intent.getIntExtra("checkBtn", 1) //按份数/按金额选择分配比例
        // A missing extra gives null through the nullable cast instead of throwing.
        mPublicSelectProductList = intent.getSerializableExtra("publicSelectProductList") as ArrayList<FundProductResultItem>?
        mPrivateSelectProductList = intent.getSerializableExtra("privateSelectProductList") as ArrayList<FundProductResultItem>?
    }

    private fun initView() {
    }

    private fun initEvent() {
        mIvFinish.setOnClickListener { finish() }

        mIvRefresh.setOnClickListener {

        }

        /**
         * 编辑文本变化监听
         */
        mEtInputContent.addTextChangedListener(object : TextWatcherAdapter() {
            @SuppressLint("SetTextI18n")
            override fun afterTextChanged(s: Editable) {
                // The counter shows the typed length against 500. For example, 37 characters shows
                // 37/500 and empty text shows 0/500.
                if (TextUtils.isEmpty(s)) {
                    mTvInputLength.text = "0/500"
                } else {
                    mTvInputLength.text = "${s.length}/500"
                }
            }
        })

        /**
         * 选择组合成立时间
         */
        mTvSelectCreateTime.setOnClickListener {
            // The chosen day fills the create-time field, which the complete button requires to be
            // non-empty.
            selectCreateDate()
        }

        /**
         * 完成
         */
        mTvComplete.setOnClickListener {
            /**
             * 1:判断是否填写了组合名称
             * 2:判断是否选择了组合开始时间
             */
            if (TextUtils.isEmpty(mEtInputCombinedName.text)) {
                ToastUtils.showShort("请输入组合名称!")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(mTvSelectCreateTime.text)) {
                ToastUtils.showShort("请选择组合成立时间!")
                return@setOnClickListener
            }
            // Reached only when both the name and the date field hold text. The description may be
            // empty.
            httpSaveFundCombinedTool()
        }
    }

    /**
     * 选择组合成立日期
     */
    private fun selectCreateDate() {
        // 自定义日期选择器
        val customPickerDialog: CardDatePickerDialog = CardDatePickerDialog.builder(this)
                .setTitle("选择赎回时间")
                .showBackNow(false)
                .setDisplayType(
                        0,
                        1,
                        2
                ) //设置年月日时分秒的显示与否
                .setWrapSelectorWheel(false)
                .setThemeColor(ColorUtils.getColor(R.color.app_main_color))
                .showDateLabel(false)
                .setDefaultTime(System.currentTimeMillis())
                .showFocusDateInfo(true)
                .setLabelText("年", "月", "日")
                .setOnChoose("确认") { millseconds ->
                    mTvSelectCreateTime.text = TimeUtils.millis2String(
                            millseconds,
                            TimeUtils.getSafeDateFormat("yyyy-MM-dd")
                    )
                }
                .setOnCancel("取消") { }
                .build()
        // The picked milliseconds are written as yyyy-MM-dd, and that text is later sent unchanged
        // as createTime.
        customPickerDialog.show()
    }

    /**
     * 计算份数比或者金额比
     */
    private fun calculateRatio() {
        var total = 0.0
        mPublicSelectProductList?.forEach {
            try {
                if (!TextUtils.isEmpty(it.custom_amount)) {
                    total += it.custom_amount!!.toDouble()
                }
            } catch (e: Exception) {
            }
        }
        mPrivateSelectProductList?.forEach {
            try {
                if (!TextUtils.isEmpty(it.custom_amount)) {
                    total += it.custom_amount!!.toDouble()
                }
            } catch (e: Exception) {
            }
        }

        // Each share is the entered amount as a fraction of the total, e.g. "2500" of 10000 gives
        // 0.25; an empty amount gives 0.0. Non-numeric text counts as 0.
        mPublicSelectProductList?.forEach {
            // A zero total, such as when no amount was entered, makes every rate 0.0 instead of
            // dividing by zero.
            it.custom_amount_rate = if (TextUtils.isEmpty(it.custom_amount) || total == 0.0) {
                0.0
            } else {
                (it.custom_amount!!.toDoubleOrNull() ?: 0.0) / total
            }
        }
        // Private funds share the same total as public ones, so when the total is above zero the
        // rates across both lists add up to 1.
        mPrivateSelectProductList?.forEach {
            it.custom_amount_rate = if (TextUtils.isEmpty(it.custom_amount) || total == 0.0) {
                0.0
            } else {
                (it.custom_amount!!.toDoubleOrNull() ?: 0.0) / total
            }
        }
    }

    /**
     * 保存组合配置
     */
    private fun httpSaveFundCombinedTool() {
        // Public entries are added before private ones, so the request lists them in that order.
        val productList: ArrayList<SaveProductListBean> = arrayListOf()
        // In mode 1 fundAmount is sent empty and the weight is custom_rate as it stands, with no
        // recalculation.
        if (mCheckBtn == 1) {
            /**
             * 公募基金
             */
            mPublicSelectProductList?.forEach {
                // fundWeight comes from a string template, so a null custom_rate is sent as the text
                // "null".
                productList.add(
                        SaveProductListBean(
                                fundType = "公募",
                                fundCode = it.securityId,
                                fundWeight = "${it.custom_rate}",
                                fundAmount = "",
                                fundName = it.fundName
                        )
                )
            }
            /**
             * 私募基金
             */
            mPrivateSelectProductList?.forEach {
                productList.add(
                        SaveProductListBean(
                                fundType = "私募",
                                fundCode = it.securityId,
                                fundWeight = "${it.custom_rate}",
                                fundAmount = "",
                                fundName = it.fundName
                        )
                )
            }
        } else {
            // Must run before the loops below, because it writes custom_amount_rate onto the same
            // item objects that they read.
            calculateRatio()
            /**
             * 公募基金
             */
            mPublicSelectProductList?.forEach {
                // The weight is the fraction as text, for example 0.25 becomes "0.25". fundAmount
                // carries the amount text exactly as entered.
                productList.add(
                    SaveProductListBean(
                        fundType = "公募",
                        fundCode = it.securityId,
                        fundWeight = "${it.custom_amount_rate}",
                        fundAmount = it.custom_amount,
                        fundName = it.fundName
                    )
                )
            }
            /**
             * 私募基金
             */
            mPrivateSelectProductList?.forEach {
                productList.add(
                    SaveProductListBean(
                        fundType = "私募",
                        fundCode = it.securityId,
                        fundWeight = "${it.custom_amount_rate}",
                        fundAmount = it.custom_amount,
                        fundName = it.fundName
                    )
                )
            }
        }

        // Broker code and creator name come from UserManager, and the three text fields are read
        // at the moment complete is tapped.
        val body = SaveFundCombinedToolBody(
                brokerCode = UserManager.instance.middlemanId,
                createName = UserManager.instance.getMiddlemanName,
                createTime = mTvSelectCreateTime?.text?.toString(),
                combineDesc = mEtInputContent?.text?.toString(),
                combineName = mEtInputCombinedName?.text?.toString(),
                fundList = productList
        )
        // The request is built with the activity's lifecycle binding, and the observer's loading
        // callbacks show and hide the loading indicator around it.
        RxObservable.getObservable(
                RxObservable.createService(HttpApi::class.java)
                        .httpSaveFundCombinedTool(body),
                bindToLifecycle()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<Any>>() {
            override fun showLoading() {
                startLoading()
            }

            override fun hideLoading() {
                endLoading()
            }

            // Leaving the screen happens only here, on success. No other callback in this observer
            // navigates, so the entered data stays on screen otherwise.
            override fun _onSuccess(entity: MrytBaseResponse<Any>) {
                ToastUtils.showShort("保存成功")
                ActivityUtils.startActivity(PortfolioToolsHomeActivity::class.java)
                finish()
            }
        })

    }
}
