/*
 * Records a subscription (or add-to-position) trade for one product, or edits an existing trade
 * record when one is passed in the intent. Intent extras are read into the fields in onCreate, and
 * then the views are filled from them. The user types an amount in units of ten thousand and picks
 * a date. The unit net value for that date comes from the server, or from the user when the server
 * has none. The share is recalculated as amount × 10000 / net value whenever either input changes.
 * Confirming sends either an add request or an update request, and a successful response finishes
 * the activity with RESULT_OK.
 */
package com.RalteNex.ebay.view.activity.fundaccountbook.page

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.View
import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.GetUnitWorthBean
import com.RalteNex.ebay.model.bean.MapMapBean
import com.RalteNex.ebay.model.bean.RedemptionRecordListBean
import com.RalteNex.ebay.model.body.AddOrRedemptionSubmitBody
import com.RalteNex.ebay.model.body.GetWorthByProductIdAndDateBody
import com.RalteNex.ebay.model.body.UpdateRedemptionRecordBody
import com.RalteNex.ebay.view.weight.TextWatcherAdapter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.NumberUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.loper7.date_time_picker.dialog.CardDatePickerDialog
import com.lxj.xpopup.XPopup
import com.tencent.bugly.crashreport.CrashReport
import kotlinx.android.synthetic.main.activity_scale_in.*

/**
 * 申购页面
 */
class ScaleInActivity : BaseActivity() {

    // The ID and product fields are read once from intent extras and passed unchanged into the
    // request bodies, so an absent extra is sent as null.
    private var mCustomerId: String? = null
    private var mBrokerId:String? = null
    private var mProductName: String? = null
    private var mProductTypeCode: String? = null
    private var mProductTypeName: String? = null
    private var mProductRecordCd: String? = null
    private var mAssetId: String? = null
    // Defaults to false when the extra is missing, and is passed unchanged to both the add and the
    // update request.
    private var mSyncFlag: Boolean = false
    // Only its emptiness is checked: a non-empty value switches the title, the button text and the
    // success toast to subscription wording, while empty keeps the add-position wording.
    private var mJumpPage: String? = null
    // When non-null, the page is in edit mode: the form is prefilled from this record and
    // confirming updates it instead of creating a new trade.
    private var mRedemptionRecordListBean: RedemptionRecordListBean? = null
    private var mBean: MapMapBean? = null


    // getIntentData must run before initView, which reads the fields. initEvent runs after
    // initView, so the prefilled setText does not trigger the text watcher, and the stored share
    // is shown instead of being recomputed.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarUtils.setStatusBarLightMode(this, true)
        setContentView(R.layout.activity_scale_in)

        getIntentData()
        initView()
        initEvent()
    }

    private fun getIntentData() {
        mCustomerId = intent.getStringExtra("customerId")
        mBrokerId = intent.getStringExtra("brokerId")
        mProductName = intent.getStringExtra("productName")
        mProductTypeCode = intent.getStringExtra("productTypeCode")
        mProductTypeName = intent.getStringExtra("productTypeName")
        mProductRecordCd = intent.getStringExtra("productRecordCd")
        mAssetId = intent.getStringExtra("assetId")
        mSyncFlag = intent.getBooleanExtra("syncFlag", false)
        mJumpPage = intent.getStringExtra("jumpPage")
        mRedemptionRecordListBean = intent.getSerializableExtra("RedemptionRecordListBean") as RedemptionRecordListBean?
    }

    private fun initView() {
        if (!TextUtils.isEmpty(mJumpPage)) {
            mTvTitle.text = "申购"
            mTvConfirmScaleIn.text = "确认申购"
        }
        mTvProductName.text = mProductName
        if (null != mRedemptionRecordListBean) {
            // The stored amount is divided by 10000 to match the ten-thousand units of the input,
            // e.g. 250000 becomes 25.00; the net value keeps four decimals and the share keeps
            // two.
            mEtInputAmount.setText(NumberUtils.format((mRedemptionRecordListBean!!.tradeAmount) / 10000, 2))
            mTvNetValueDay.text = NumberUtils.format(mRedemptionRecordListBean!!.nav, 4)
            mTvTradingShare.text = NumberUtils.format(mRedemptionRecordListBean!!.tradeShare, 2)
            mTvBuyDate.text = mRedemptionRecordListBean!!.tradeDate
        }
    }

    private fun initEvent() {

        // 返回
        mIvFinish.setOnClickListener { this.finish() }
        // 输入金额
        mEtInputAmount.addTextChangedListener(object : TextWatcherAdapter() {
            // Runs on every edit, including the clear button's setText(""), so the clear icon and
            // the share always follow the current amount.
            override fun afterTextChanged(s: Editable?) {
                if (TextUtils.isEmpty(s)) {
                    mIvClear.visibility = View.GONE
                } else {
                    mIvClear.visibility = View.VISIBLE
                }
                // 计算申购数量
                calculationShare()
            }
        })
        // 清空数据
        mIvClear.setOnClickListener { mEtInputAmount.setText("") }
        // 选择购买日期
        mTvBuyDate.setOnClickListener { selectBuyDate() }
        // 确认申购
        mTvConfirmScaleIn.setOnClickListener {
            // The date is checked second; it is filled only by initView's prefill or by the
            // net-value lookup callbacks, never straight from the picker.
            if (TextUtils.isEmpty(mEtInputAmount.text)) {
                ToastUtils.showShort("请输入申购金额")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(mTvBuyDate.text)) {
                ToastUtils.showShort("请选择购买日期")
                return@setOnClickListener
            }
            // The mode is chosen from the intent record: with no record a new trade is added,
            // otherwise the existing record is updated.
            if (null == mRedemptionRecordListBean) {
                // 申购，加仓
                httpAddOrRedemptionSubmit()
            } else {
                // 修改申购记录
                httpUpdateRedemptionRecord()
            }
        }
    }

    // 选择购买时间
    private fun selectBuyDate() {
        // The chosen day is not written to the page here; it is only looked up, and the net-value
        // response decides which date is displayed, so cancelling keeps the previous date and net
        // value.
        CardDatePickerDialog.builder(this)
                .setTitle("购买日期")
                .showBackNow(false)
                .setDisplayType(0, 1, 2)
                .setWrapSelectorWheel(false)
                .setThemeColor(ColorUtils.getColor(R.color.app_main_color))
                .showDateLabel(false)
                .setDefaultTime(System.currentTimeMillis())
                .showFocusDateInfo(false)
                .setLabelText("年", "月", "日")
                .setOnChoose("确认") {
                    // The millisecond value is formatted as yyyy-MM-dd, the date string sent in
                    // the lookup body.
                    val date = TimeUtils.millis2String(it, TimeUtils.getSafeDateFormat("yyyy-MM-dd"))
                    httpGetWorthByProductIdAndDate(date)
                }
                .setOnCancel("取消") {

                }.build()
                .show()
    }

    /** 计算申购数量
     * 1： mEtInputAmount 和 mTvNetValueDay 是否都不能为空
     * 2： 计算 申购数量=总投资额(万)*10000/交易日净值
     *
     */
    private fun calculationShare() {
        // An empty amount, an empty net value, a zero net value or an unparsable number all yield
        // "0"; e.g. amount 50 and net value 1.25 give 50 × 10000 / 1.25 = 400000, shown with two
        // decimals.
        if (TextUtils.isEmpty(mEtInputAmount.text)) {
            mTvTradingShare.text = "0"
        } else {
            if (TextUtils.isEmpty(mTvNetValueDay.text)) {
                mTvTradingShare.text = "0"
            } else {
                try {
                    val investTotal = mEtInputAmount.text.toString().toDouble()
                    val tradingDay = mTvNetValueDay.text.toString().toDouble()
                    // The zero check keeps the division from producing Infinity in the share
                    // field.
                    if (tradingDay == 0.0) {
                        mTvTradingShare.text = "0"
                        return
                    }
                    val mTradingShare = investTotal * 10000 / tradingDay
                    mTvTradingShare.text = NumberUtils.format(mTradingShare, 2, false)
                } catch (e: Exception) {
                    mTvTradingShare.text = "0"
                    CrashReport.postCatchedException(e)
                }
            }
        }

    }

    // 申购/加仓提交
    private fun httpAddOrRedemptionSubmit() {
        // The body takes the values as currently displayed: the amount as typed in ten-thousand
        // units, the share and net value as their shown strings, and the fixed trade type
        // "Subscription".
        val addOrRedemptionSubmitBody = AddOrRedemptionSubmitBody(
                mCustomerId, mBrokerId, mProductRecordCd, mProductTypeCode, mTvBuyDate?.text?.toString(),
                mEtInputAmount.text.toString(), "Subscription", mTvTradingShare?.text?.toString(),
                mTvNetValueDay?.text?.toString(), mSyncFlag)

        // 添加申购
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java)
                .httpAddOrRedemptionSubmit(addOrRedemptionSubmitBody),
                bindToLifecycle())
                .subscribe(object : MrytBaseObserver<MrytBaseResponse<Any>>() {
                    override fun showLoading() {
                        this@ScaleInActivity.startLoading()
                    }

                    override fun hideLoading() {
                        this@ScaleInActivity.endLoading()
                    }

                    // The page stays open on a null response; only a non-null one sets RESULT_OK
                    // and finishes.
                    override fun _onSuccess(t: MrytBaseResponse<Any>?) {
                        if (null != t) {
                            if (!TextUtils.isEmpty(mJumpPage)) {
                                ToastUtils.showShort("申购成功")
                            } else {
                                ToastUtils.showShort("加仓成功")
                            }
                            setResult(RESULT_OK)
                            finish()
                        }
                    }

                })
    }

    /**
     * 根据基金ID, 日期, 查询私募产品某一日的单位净值
     */
    private fun httpGetWorthByProductIdAndDate(mDate: String) {
        // The lookup key is the product record code, the type code and the picked day.
        val getWorthByProductIdAndDateBody = GetWorthByProductIdAndDateBody(mProductRecordCd, mProductTypeCode, mDate)
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java)
                .httpGetWorthProductIdAndDate(getWorthByProductIdAndDateBody),
                bindToLifecycle())
                .subscribe(object : MrytBaseObserver<MrytBaseResponse<GetUnitWorthBean>>() {
                    override fun showLoading() {
                        this@ScaleInActivity.startLoading()
                    }

                    override fun hideLoading() {
                        this@ScaleInActivity.endLoading()
                    }

                    // There are three outcomes: no date in the data means no net value was found,
                    // so a custom value is asked for; a different date offers the nearest net
                    // value; a matching date applies the value directly. A null response or null
                    // data changes nothing.
                    override fun _onSuccess(t: MrytBaseResponse<GetUnitWorthBean>?) {
                        if (null != t) {
                            val data = t.data
                            if (null != data) {
                                if (TextUtils.isEmpty(data.date)) {
                                    // [data.date] 为空，表示无法找到选中的日的净值
                                    XPopup.setPrimaryColor(ColorUtils.getColor(R.color.app_main_color))
                                    XPopup.Builder(this@ScaleInActivity)
                                            .asInputConfirm("自定义净值", "", "请输入净值") { text ->
                                                mTvBuyDate.text = mDate
                                                mTvNetValueDay.text = text
                                                calculationShare()
                                            }.show()
                                } else {
                                    if (!TextUtils.equals(data.date, mDate)) {
                                        // 表示查询出来的[data.date]与当前筛选时间([mDate])不一致
                                        // 提醒用户确认选择[data.date]或者[mDate]或者自定义
                                        XPopup.setPrimaryColor(ColorUtils.getColor(R.color.app_main_color))
                                        XPopup.Builder(this@ScaleInActivity)
                                                .asConfirm("查询日期无净值", "最近净值日期:" + data.date
                                                        + "\n净值:" + NumberUtils.format(data.unitNetWorthIn, 4)
                                                        + "\n是否使用此净值?",
                                                        "取消", "使用", {
                                                    // Accepting takes the server's date, not the picked
                                                    // one, so the trade is submitted with the date of
                                                    // the nearest net value. The field shows the raw
                                                    // double, while the dialog showed it with four
                                                    // decimals.
                                                    mTvNetValueDay.text = data.unitNetWorthIn.toString()
                                                    mTvBuyDate.text = data.date
                                                    calculationShare()
                                                }, {
                                                    // The cancel callback does not simply close the
                                                    // dialog; it opens the custom-value input, which
                                                    // pairs the typed net value with the originally
                                                    // picked date.
                                                    XPopup.setPrimaryColor(ColorUtils.getColor(R.color.app_main_color))
                                                    XPopup.Builder(this@ScaleInActivity)
                                                            .asInputConfirm("自定义净值", "", "请输入净值") { text ->
                                                                mTvNetValueDay.text = text
                                                                mTvBuyDate.text = mDate
                                                                calculationShare()
                                                            }.show()
                                                }, false)
                                                .show()
                                    } else {
                                        // The dates match, so the picked date and the server's net
                                        // value are applied and the share is recomputed.
                                        mTvBuyDate.text = mDate
                                        mTvNetValueDay.text = data.unitNetWorthIn.toString()
                                        calculationShare()
                                    }
                                }
                            }
                        }
                    }

                })
    }

    /*
     @ description 修改申购
      */
    private fun httpUpdateRedemptionRecord() {
        // This repeats the caller's null check so the !! below cannot throw; the record's id tells
        // the server which trade to change.
        if (null != mRedemptionRecordListBean) {
            val updateRedemptionRecordBody = UpdateRedemptionRecordBody(
                    mRedemptionRecordListBean!!.id,
                    mCustomerId,
                    mBrokerId,
                    mProductRecordCd,
                    mProductTypeCode,
                    mTvBuyDate.text?.toString(),
                    mEtInputAmount.text.toString(),
                    "Subscription", // 交易类型: 修改申购时是 Subscription（申购）
                    mTvTradingShare?.text?.toString(),
                    mTvNetValueDay?.text?.toString(),
                    mSyncFlag
            )
            RxObservable.getObservable(RxObservable.createService(HttpApi::class.java)
                    .httpUpdateRedemptionRecord(updateRedemptionRecordBody),
                    bindToLifecycle())
                    .subscribe(object : MrytBaseObserver<MrytBaseResponse<Any>>() {
                        override fun showLoading() {
                            this@ScaleInActivity.startLoading()
                        }

                        override fun hideLoading() {
                            this@ScaleInActivity.endLoading()
                        }

                        // As with adding, only a non-null response closes the page with RESULT_OK;
                        // the toast here is always the edit-success message, whatever mJumpPage
                        // holds.
                        override fun _onSuccess(t: MrytBaseResponse<Any>?) {
                            if (null != t) {
                                ToastUtils.showShort("修改成功")
                                setResult(RESULT_OK)
                                finish()
                            }
                        }

                    })
        }
    }

}
