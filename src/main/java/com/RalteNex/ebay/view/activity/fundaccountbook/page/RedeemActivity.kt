/*
 * Lets the user record a redemption of fund shares, either as a new record or by editing one
 * passed in through the intent. onCreate reads the intent extras, fills the form, wires the click
 * handlers and then requests the customer's transaction detail, whose redeemable share count
 * drives the quick-fraction buttons and unlocks the date picker. Picking a date starts a net-worth
 * lookup that sets mCurrWorth and the date label, sometimes through dialogs. Confirming checks the
 * shares, date and worth, sends an add or an update request whose amount is shares times worth,
 * and closes the screen on success.
 */
package com.RalteNex.ebay.view.activity.fundaccountbook.page

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.CustomerTransactionDetailBean
import com.RalteNex.ebay.model.bean.GetUnitWorthBean
import com.RalteNex.ebay.model.bean.RedemptionRecordListBean
import com.RalteNex.ebay.model.body.AddOrRedemptionSubmitBody
import com.RalteNex.ebay.model.body.GetWorthByProductIdAndDateBody
import com.RalteNex.ebay.model.body.UpdateRedemptionRecordBody
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.NumberUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.loper7.date_time_picker.dialog.CardDatePickerDialog
import com.lxj.xpopup.XPopup
import kotlinx.android.synthetic.main.activity_redeem.*
import kotlin.math.abs

/**
 * @Desc 赎回界面
 */
class RedeemActivity:BaseActivity(){

    /**
     * Unit net worth used for the amount; a negative value means none has been chosen yet, which
     * the confirm handler rejects, so the -1.00 start blocks submission until a date lookup, a
     * custom entry or an edited record sets it.
     */
    private var mCurrWorth = -1.00

    private var mCustomerId : String? = null
    private var mBrokerId: String? = null
    private var mProductName: String? = null
    private var mProductTypeCode: String? = null
    private var mProductTypeName: String? = null
    private var mProductRecordCd: String? = null
    private var mAssetId: String? = null
    private var mSyncFlag: Boolean = false
    /**
     * Non-null only when an existing record was passed in, which switches the screen to edit mode:
     * initView pre-fills from it and confirm sends an update instead of an add.
     */
    private var mRedemptionRecordListBean: RedemptionRecordListBean? = null

    /**
     * Set only by a successful transaction-detail response; while it is null the date picker does
     * not open and the quick-fraction buttons do nothing.
     */
    private var mBean: CustomerTransactionDetailBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarUtils.setStatusBarLightMode(this,true)
        setContentView(R.layout.activity_redeem)
        // Must run before initView and the detail request, since both read the fields filled here.
        getIntentData()
        initView()
        initEvent()
        httpGetCustomerTransactionDetainInfo()
    }
    /**
     * @Desc 获取传递的数据
     */
    private  fun getIntentData(){
        intent.apply {
            mCustomerId = getStringExtra("customerId")
            mBrokerId = getStringExtra("brokerId")
            mProductName = getStringExtra("productName")
            mProductTypeCode = getStringExtra("productTypeCode")
            mProductTypeName = getStringExtra("productTypeName")
            mProductRecordCd = getStringExtra("productRecordCd")
            mAssetId = getStringExtra("assetId")
            mSyncFlag = getBooleanExtra("syncFlag",false)
            mRedemptionRecordListBean = getSerializableExtra("RedemptionRecordListBean") as RedemptionRecordListBean?
        }
    }

    private fun initView(){
        mTvLocation.text = mProductTypeName
        mTvProductName.text = mProductName
        mRedemptionRecordListBean?.apply {
            mEtInputAmount.setText(NumberUtils.format(tradeShare , 2))
            mTvRedeemDate.text = tradeDate
            // Pre-setting the worth from the edited record lets confirm pass without picking the
            // date again.
            mCurrWorth = nav.toDouble()
        }
    }

    private fun initEvent(){
        mIvFinish.setOnClickListener {
            finish()
        }
        mLlProductContainer.setOnClickListener {

        }

        //四分之一
        mTvFourOne.setOnClickListener {
            shortCutShareCalculation(mTvFourOne.id)
        }

        //三分之一
        mTvThreeOne.setOnClickListener {
            shortCutShareCalculation(mTvThreeOne.id)
        }
        //二分之一
        mTvTwoOne.setOnClickListener {
            shortCutShareCalculation(mTvTwoOne.id)
        }

        //全部可买
        mTvAll.setOnClickListener {
            shortCutShareCalculation(mTvAll.id)
        }
        
        //赎回时间
        mTvRedeemDate.setOnClickListener { 
            selectRedeemDate()
        }

        //确认赎回
        mTvConfirmRedeem.setOnClickListener { 
            if(mEtInputAmount.text.toString().toDoubleOrNull() == null){
                ToastUtils.showShort("请输入赎回份额")
                return@setOnClickListener
            }

            // The date label is only filled after a worth is resolved for the picked date, so an
            // empty label means no date has been settled.
            if(TextUtils.isEmpty(mTvRedeemDate.text)){
                ToastUtils.showShort("请选择赎回时间")
                return@setOnClickListener
            }

            if(mCurrWorth < 0){
                ToastUtils.showShort("请输入净值")
                return@setOnClickListener
            }

            // Add versus update is chosen only by whether a record came in through the intent.
            if(mRedemptionRecordListBean == null){
                httpAddOrRedemptionSubmit()
            }else{
                httpUpdateRedemptionRecord()
            }
        }

    }
    /**
     * @Desc 选择赎回日期
     */
    private fun selectRedeemDate(){
        // Requires the transaction detail to have loaded; before that, tapping the date does
        // nothing.
        if(mBean != null){
            CardDatePickerDialog.builder(this)
                .setTitle("赎回日期")
                .showBackNow(false)
                // year, month, day
                .setDisplayType(0, 1, 2)
                .setWrapSelectorWheel(false)
                .setThemeColor(ColorUtils.getColor(R.color.app_main_color))
                .showDateLabel(false)
                .setDefaultTime(System.currentTimeMillis())
                .showFocusDateInfo(false)
                .setLabelText("年", "月", "日")
                .setOnChoose("确认") {
                    // The chosen date is not shown yet; it is formatted as yyyy-MM-dd and passed
                    // to the worth lookup, whose callbacks decide which date ends up in the label.
                    var date = TimeUtils.millis2String(it,TimeUtils.getSafeDateFormat("yyyy-MM-dd"))
                    httpGetWorthByProductIdAndDate(date)
                }
                .setOnCancel("取消") {

                }
                .build()
                .show()
        }
    }

    /**
     * @Desc 快捷份额计算
     */
    private fun shortCutShareCalculation(id:Int){
        // Fills the share input with a fraction of the redeemable shares and marks only the tapped
        // button as selected; for example 1000 redeemable shares give 250.00, 333.33, 500.00 or
        // 1000.00. An unknown id leaves everything unchanged.
        mBean?.apply {
            when(id){
                //  四分之一
                R.id.mTvFourOne->{
                    mTvFourOne.isSelected = true
                    mTvThreeOne.isSelected = false
                    mTvTwoOne.isSelected = false
                    mTvAll.isSelected = false
                    mEtInputAmount.setText(NumberUtils.format(redemptionFundShare / 4 , 2))
                }

                //  三分之一
                R.id.mTvThreeOne->{
                    mTvFourOne.isSelected = false
                    mTvThreeOne.isSelected = true
                    mTvTwoOne.isSelected = false
                    mTvAll.isSelected = false
                    mEtInputAmount.setText(NumberUtils.format(redemptionFundShare / 3 , 2))
                }

                //二分之一
                R.id.mTvTwoOne->{
                    mTvFourOne.isSelected = false
                    mTvThreeOne.isSelected = false
                    mTvTwoOne.isSelected = true
                    mTvAll.isSelected = false
                    mEtInputAmount.setText(NumberUtils.format(redemptionFundShare / 2 , 2))
                }

                //全部
                R.id.mTvAll->{
                    mTvFourOne.isSelected = false
                    mTvThreeOne.isSelected = false
                    mTvTwoOne.isSelected = false
                    mTvAll.isSelected = true
                    // Dividing by 1 keeps the same formatting path as the other fractions,
                    // rounding the full share count to two decimals.
                    mEtInputAmount.setText(NumberUtils.format(redemptionFundShare / 1 , 2))
                }
            }
        }
    }

    /**
     * @Desc 客户账本交易信息详情
     */
    private fun httpGetCustomerTransactionDetainInfo(){
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java).httpGetCustomerTransactionDetainInfo(
                mCustomerId, mProductTypeCode, mProductRecordCd, mBrokerId, mSyncFlag), bindToLifecycle())
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<CustomerTransactionDetailBean>>(){
                override fun showLoading() {
                    startLoading()
                }

                override fun hideLoading() {
                    endLoading()
                }

                // A null response or null data leaves mBean null, so the picker and fraction
                // buttons stay inactive.
                override fun _onSuccess(t: MrytBaseResponse<CustomerTransactionDetailBean>?) {
                    t?.apply {
                        data?.apply {
                            mBean = data
                            // Shows the same redeemable share count that the quick-fraction
                            // buttons divide.
                            mTvRedeemableShares.text = NumberUtils.format(redemptionFundShare , 2)
                        }

                    }
                }
            })
    }

    /**
     * @Desc 新增赎回
     */
    private fun httpAddOrRedemptionSubmit(){
        // Sends the input shares as raw text, the worth as its Double string and the amount from
        // calculatedAmount, under the trade type "redemption".
        var body = AddOrRedemptionSubmitBody(
            mCustomerId, mBrokerId, mProductRecordCd,
            mProductTypeCode, 
            mTvRedeemDate?.text?.toString(),
            calculatedAmount().toString(),
            "redemption",
            mEtInputAmount?.text?.toString(),
            mCurrWorth.toString(),
            mSyncFlag)

        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpAddOrRedemptionSubmit(body), bindToLifecycle())
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<Any>>(){
                override fun showLoading() {
                    startLoading()
                }

                override fun hideLoading() {
                    endLoading()
                }

                // The response body is not inspected; reaching this callback alone counts as
                // success.
                override fun _onSuccess(t: MrytBaseResponse<Any>?) {
                    ToastUtils.showShort("赎回成功")
                    finish()
                }
            })
    }
    /**
     * @Desc 获取净值
     */
    private fun httpGetWorthByProductIdAndDate(date:String){
        // Looks up the worth for the product on the given yyyy-MM-dd date.
        var body = GetWorthByProductIdAndDateBody(
            mProductRecordCd,mProductTypeCode,date
        )

        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpGetWorthProductIdAndDate(body), bindToLifecycle())
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<GetUnitWorthBean>>(){
                override fun showLoading() {
                    startLoading()
                }

                override fun hideLoading() {
                    endLoading()
                }

                // Three outcomes: no date in the response asks for a custom worth; a different
                // date offers that nearest worth instead; the same date uses the returned worth
                // directly.
                override fun _onSuccess(t: MrytBaseResponse<GetUnitWorthBean>?) {
                    t?.apply {
                        data?.apply {
                            // An empty returned date means no worth is available, so the user must
                            // type one.
                            if(TextUtils.isEmpty(data?.date)){
                                XPopup.setPrimaryColor(ColorUtils.getColor(R.color.app_main_color))
                                XPopup.Builder(this@RedeemActivity)
                                    .asInputConfirm("自定义净值","",
                                        "请输入净值", {
                                            try {
                                                // Input that does not parse as a number is ignored,
                                                // leaving the previous worth, unit-worth row and
                                                // date label unchanged.
                                                mCurrWorth = it.toDouble()
                                                mLlUnitNetWorthContainer.visibility = View.VISIBLE
                                                mTvUnitNetWorth.text = mCurrWorth.toString()
                                                // The label takes the date the user picked, since
                                                // the worth was typed for it.
                                                mTvRedeemDate.text = date
                                            }catch (e:Exception){}
                                        }).show()
                            }else{
                                //设置日期不一致,选择日期没有净值时
                                if(!TextUtils.equals(data?.date , date)){
                                    XPopup.setPrimaryColor(ColorUtils.getColor(R.color.app_main_color))
                                    XPopup.Builder(this@RedeemActivity)
                                        .asConfirm(
                                            "查询日期无净值",
                                            "最近净值日期:${data?.date}\n"+
                                                    "净值:${NumberUtils.format(unitNetWorthIn,4)}\n是否使用此净值?",
                                            "取消", "使用",
                                            {
                                                // Accepting the offered worth also replaces the
                                                // label with the returned date, not the picked one,
                                                // so the record is saved under the date the worth
                                                // belongs to.
                                                mCurrWorth = data?.unitNetWorthIn!!
                                                mLlUnitNetWorthContainer.visibility = View.VISIBLE
                                                mTvUnitNetWorth.text = mCurrWorth.toString()
                                                mTvRedeemDate.text = data?.date!!
                                            },
                                            {
                                                // Declining the offered worth opens the same
                                                // custom-worth entry as the no-worth case, which
                                                // keeps the picked date.
                                                XPopup.setPrimaryColor(ColorUtils.getColor(R.color.app_main_color))
                                                XPopup.Builder(this@RedeemActivity)
                                                    .asInputConfirm("自定义净值","",
                                                        "请输入净值", {
                                                            try {
                                                                mCurrWorth = it.toDouble()
                                                                mLlUnitNetWorthContainer.visibility = View.VISIBLE
                                                                mTvUnitNetWorth.text = mCurrWorth.toString()
                                                                mTvRedeemDate.text = date
                                                            }catch (e:Exception){}
                                                        }).show()
                                            } , false).show()
                                }else{
                                    //存在净值时
                                    mCurrWorth = data?.unitNetWorthIn!!
                                    mLlUnitNetWorthContainer.visibility = View.VISIBLE
                                    mTvUnitNetWorth.text = mCurrWorth.toString()
                                    mTvRedeemDate.text = date
                                }
                            }
                        }
                    }
                }
            })
    }


    /**
     * @Desc 编辑赎回
     */
    private fun httpUpdateRedemptionRecord(){
        // Only runs when an edited record exists, which the confirm handler guarantees; its id
        // selects the record to change.
        mRedemptionRecordListBean?.apply {
            // Same fields as the add request, plus the record id, with the amount again computed
            // from the current input and worth.
            var body = UpdateRedemptionRecordBody(
                id,
                mCustomerId,
                mBrokerId,
                mProductRecordCd,
                mProductTypeCode,
                mTvRedeemDate?.text?.toString(),
                calculatedAmount().toString(),
                "redemption",
                mEtInputAmount?.text?.toString(),
                mCurrWorth.toString(),
                mSyncFlag)

            RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpUpdateRedemptionRecord(body), bindToLifecycle())
                .subscribe(object : MrytBaseObserver<MrytBaseResponse<Any>>(){
                    override fun showLoading() {
                        startLoading()
                    }

                    override fun hideLoading() {
                        endLoading()
                    }

                    // The screen closes only when the response object is non-null.
                    override fun _onSuccess(t: MrytBaseResponse<Any>?) {
                        t?.apply {
                            ToastUtils.showShort("修改成功")
                            finish()
                        }
                    }
                })
        }
    }

    /**
     * @Desc 计算金额
     */
    private fun calculatedAmount(): Double {
        // Multiplies the entered shares by the absolute worth; an empty input gives 0.0. For
        // example 100 shares at a worth of 1.2345 give about 123.45, sent as the Double's string
        // form without rounding.
        return if(TextUtils.isEmpty(mEtInputAmount.text)) 0.0 else mEtInputAmount.text.toString().toDouble() * abs(mCurrWorth)
    }

}
