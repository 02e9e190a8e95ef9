/*
 * Lets a broker apply for a discount on a product's fee rate for a chosen customer, or view an
 * earlier application read-only. onCreate reads the intent extras, fills the form, then sets
 * editability and wires the listeners, in that order, since initData decides isCanEdit and
 * initView reads it. The product extra opens an editable form. The list-item extra fills every
 * field and locks it, and it wins if both extras are present. Submitting first calls a check
 * endpoint and then the apply endpoint, either at once or after the user confirms the check's
 * message; both requests are built from the current widget text and tags.
 */
package com.RalteNex.ebay.view.activity.product.immunity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.View
import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.ApplyDiscountBody
import com.RalteNex.ebay.model.bean.ApplyDiscountListItem
import com.RalteNex.ebay.model.bean.MyClientListBean
import com.RalteNex.ebay.model.bean.NewProductDetailInfoBean
import com.RalteNex.ebay.utils.ImageLoadUtil
import com.RalteNex.ebay.view.activity.product.immunity.dialog.ImmunitySelectCustomerDialog
import com.RalteNex.ebay.view.weight.TextWatcherAdapter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.NumberUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.github.gzuliyujiang.dialog.DialogConfig
import com.github.gzuliyujiang.wheelpicker.OptionPicker
import com.lxj.xpopup.XPopup
import com.tencent.bugly.crashreport.CrashReport
import kotlinx.android.synthetic.main.activity_apply_immunity.*

/**
 * *申请新授权;
 */
class ApplyImmunityActivity : BaseActivity() {

    /**
     * *产品详情
     * */
    private var mProductDetailBean: NewProductDetailInfoBean? = null

    /**
     * *申请折扣列表bean
     * */
    private var mApplyDiscountListItem: ApplyDiscountListItem? = null

    /**
     * *能否编辑
     * */
    private var isCanEdit = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_apply_immunity)

        getIntentData()

        initData()

        initView()

        // Listeners are attached last, so the setText calls in initData do not fire the discount
        // watcher. In read-only mode this keeps the saved discountedRate on screen instead of
        // recomputing it from a null product.
        initEvent()
    }

    /***
     * 获取Intent传过来的数据
     */
    private fun getIntentData() {
        // Either extra may be absent and give null, which the nullable casts pass through; an
        // extra of another type would throw ClassCastException here.
        mProductDetailBean =
            intent.getSerializableExtra("productInfo") as NewProductDetailInfoBean?
        mApplyDiscountListItem =
            intent.getSerializableExtra("applyDiscountListItem") as ApplyDiscountListItem?
    }

    // Switches every input between editable and read-only. It sets the enabled state, a ripple or
    // plain background, the right-arrow hint on the two picker rows, and the visibility of the
    // submit area and the link to the applied list.
    private fun initView() {
        if (isCanEdit) {
            mEtInputDiscount.isEnabled = true
            mLlSelectCustomerContainer.isEnabled = true
            mLlSelectCustomerContainer.setBackgroundResource(R.drawable.ripple_white_corner_8_btn_bg_style)
            mEtInputAppointmentAmount.isEnabled = true
            mLlOpenDayContainer.isEnabled = true
            mLlOpenDayContainer.setBackgroundResource(R.drawable.ripple_white_corner_8_btn_bg_style)
            mTvSelectCustomer.setCompoundDrawablesWithIntrinsicBounds(
                null, null,
                resources.getDrawable(R.drawable.icon_arrow_right_gray), null
            )
            mTvOpenDay.setCompoundDrawablesWithIntrinsicBounds(
                null, null,
                resources.getDrawable(R.drawable.icon_arrow_right_gray), null
            )
            mFlSubmitContainer.visibility = View.VISIBLE
            mTvAppliedFor.visibility = View.VISIBLE
        } else {
            mEtInputDiscount.isEnabled = false
            mLlSelectCustomerContainer.isEnabled = false
            mLlSelectCustomerContainer.setBackgroundResource(R.drawable.shape_corner_8_ffffff_bg_style)
            mEtInputAppointmentAmount.isEnabled = false
            mLlOpenDayContainer.isEnabled = false
            mLlOpenDayContainer.setBackgroundResource(R.drawable.shape_corner_8_ffffff_bg_style)
            mTvSelectCustomer.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            mTvOpenDay.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            mFlSubmitContainer.visibility = View.GONE
            mTvAppliedFor.visibility = View.GONE
        }
    }

    /**
     * *初始化数据
     */
    private fun initData() {
        //new创建授权过来的;
        if (mProductDetailBean != null) {
            isCanEdit = true
            mTvType.text = mProductDetailBean?.otherDetail?.fundType
            mTvType.visibility =
                if (TextUtils.isEmpty(mProductDetailBean?.otherDetail?.fundType)) View.GONE else View.VISIBLE
            mTvFundName.text = mProductDetailBean?.fundName
            // The base rate comes from applyFee, formatted to two decimals. With applyFee 1.5 the
            // text is "1.50%" and the tag keeps "1.50" without the sign; with no transaction
            // instruction both show "-".
            mTvBaseRateValue.text =
                if (mProductDetailBean?.zzTransactionInstruction != null) NumberUtils.format(
                    mProductDetailBean?.zzTransactionInstruction?.applyFee ?: 0.00, 2
                ) + "%" else "-"
            mTvBaseRateValue.tag =
                if (mProductDetailBean?.zzTransactionInstruction != null) NumberUtils.format(
                    mProductDetailBean?.zzTransactionInstruction?.applyFee ?: 0.00, 2
                ) else "-"
        }

        //列表里点击查看过来的(不可编辑);
        if (mApplyDiscountListItem != null) {
            // Read-only mode takes every field from the saved application, including
            // discountedRate. The avatar is loaded through ImageLoadUtil.handleFileUrl and falls
            // back to a flat colour on error.
            isCanEdit = false
            mTvType.text = mApplyDiscountListItem?.productType
            mTvType.visibility =
                if (TextUtils.isEmpty(mApplyDiscountListItem?.productType)) View.GONE else View.VISIBLE
            mTvFundName.text = mApplyDiscountListItem?.productName
            mTvBaseRateValue.text = mApplyDiscountListItem?.rate + "%"
            mEtInputDiscount.setText(mApplyDiscountListItem?.discount)
            mTvAfterDiscountRate.text = mApplyDiscountListItem?.discountedRate + "%"
            mTvSelectCustomer.text = mApplyDiscountListItem?.customerName
            mCivUserHeadImg.visibility = View.VISIBLE
            Glide.with(mCivUserHeadImg)
                .load(ImageLoadUtil.handleFileUrl(mApplyDiscountListItem?.customerProfilePicture))
                .error(R.color.color_f5f5f5)
                .into(mCivUserHeadImg)
            mEtInputAppointmentAmount.setText(mApplyDiscountListItem?.reservationAmount)
            mTvOpenDay.text = mApplyDiscountListItem?.openDay
            mTvLatestPayTime.text = mApplyDiscountListItem?.paymentDeadline
        }
    }

    private fun initEvent() {
        mIvFinish.setOnClickListener {
            finish()
        }
        // Recomputes the after-discount rate on each edit. The tag holds the raw Double string
        // that is later sent as discountedRate, and the text adds a percent sign; empty or
        // non-numeric input clears both.
        mEtInputDiscount.addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable?) {
                if (!TextUtils.isEmpty(s) && s.toString().toDoubleOrNull() != null) {
                    // 折扣按"几折"输入, 换算成比例后乘以基础费率
                    val discountRatio = s.toString().toDouble() * 10 / 100
                    // Example: input 5 gives 5 * 10 / 100 = 0.5, and with applyFee 2.0 the result
                    // is 1.0, so the tag is "1.0" and the text "1.0%". With no product the tag
                    // becomes null and the text empty.
                    mTvAfterDiscountRate.tag =
                        mProductDetailBean?.zzTransactionInstruction?.applyFee?.times(discountRatio)?.toString()
                    mTvAfterDiscountRate.text =
                        mProductDetailBean?.zzTransactionInstruction?.applyFee?.times(discountRatio)?.let { "$it%" } ?: ""
                } else {
                    mTvAfterDiscountRate.text = ""
                    mTvAfterDiscountRate.tag = null
                }
            }
        })
        mTvAppliedFor.setOnClickListener {
            ActivityUtils.startActivity(Intent(this, ApplyedImmunityListActivity::class.java))
        }
        // The customer list is fetched again on every tap, and the picker dialog opens only after
        // the list has loaded.
        mLlSelectCustomerContainer.setOnClickListener {
            httpGetMyClientList_refresh()
        }
        mLlOpenDayContainer.setOnClickListener {
            showAppointmentOpenDayDialog()
        }
        mBtnSubmit.setOnClickListener {
            if (TextUtils.isEmpty(mEtInputDiscount.text)) {
                ToastUtils.showShort("请先输入折扣!")
                return@setOnClickListener
            }
            // A discount of exactly "0" may be submitted without a customer. Any other value,
            // "0.0" included, needs the customer id that the customer dialog puts in the tag.
            if (!TextUtils.equals(mEtInputDiscount.text, "0") && mTvSelectCustomer.tag == null) {
                ToastUtils.showShort("请先选择客户!")
                return@setOnClickListener
            }
            httpCheckBeforeApplyDiscount()
        }
    }

    /***
     * 展示开放日选择器
     */
    private fun showAppointmentOpenDayDialog() {
        // Builds at most two options: the current open date paired with lastPaymentTime1, and the
        // next open day paired with lastPaymentTime2. Each is added only when its date text is
        // non-empty.
        val dateList = ArrayList<OpenDayItem>()
        try {
            //日期集合;
            if (mProductDetailBean?.zzTransactionInstruction != null && !TextUtils.isEmpty(
                    mProductDetailBean?.zzTransactionInstruction?.openDateDescZ
                )
            ) {
                dateList.add(
                    OpenDayItem(
                        mProductDetailBean?.zzTransactionInstruction?.openDateDescZ,
                        mProductDetailBean?.zzTransactionInstruction?.lastPaymentTime1
                    )
                )
            }
            if (mProductDetailBean?.zzTransactionInstruction != null && !TextUtils.isEmpty(
                    mProductDetailBean?.zzTransactionInstruction?.nextOpenDay
                )
            ) {
                dateList.add(
                    OpenDayItem(
                        mProductDetailBean?.zzTransactionInstruction?.nextOpenDay,
                        mProductDetailBean?.zzTransactionInstruction?.lastPaymentTime2
                    )
                )
            }
        } catch (e: Exception) {
            // An exception while reading the product is reported to Bugly, and any options already
            // added are kept.
            CrashReport.postCatchedException(e)
        }
        // Also covers a null product, since neither condition above can hold then.
        if (CollectionUtils.isEmpty(dateList)) {
            ToastUtils.showShort("暂无开放日数据!")
            return
        }
        // Sets the picker library's global dialog style before the picker is built.
        DialogConfig.setDialogStyle(1)
        val optionPicker = OptionPicker(this)
        optionPicker.setData(dateList)
        // The chosen item fills both the open day and its latest payment time; these texts are
        // what both request bodies send later.
        optionPicker.setOnOptionPickedListener { position, item ->
            val item = item as OpenDayItem
            mTvOpenDay.text = item.openDay
            mTvLatestPayTime.text = item.latestPaymentDate
        }
        optionPicker.show()
    }

    /**
     * *申请折扣--获取客户列表接口;
     */
    private fun httpGetMyClientList_refresh() {
        // Asks for page 1 with a page size of Int.MAX_VALUE, so the current middleman's whole
        // customer list arrives at once. bindToLifecycle() is passed in to tie the request to this
        // activity.
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java)
                .httpApplyDiscountCustomerList(
                    UserManager.getInstance().middlemanId,
                    1,
                    Int.MAX_VALUE,
                    null
                ), bindToLifecycle()
        ).subscribe(object :
            MrytBaseObserver<MrytBaseResponse<List<MyClientListBean>>>() {
            override fun showLoading() {
                startLoading()
            }

            override fun hideLoading() {
                endLoading()
            }

            override fun _onSuccess(data: MrytBaseResponse<List<MyClientListBean>>?) {
                // An empty or null table opens nothing and shows no message.
                if (!CollectionUtils.isEmpty(data?.table)) {
                    val selectCustomerDialog = ImmunitySelectCustomerDialog(this@ApplyImmunityActivity)
                    selectCustomerDialog.setCustomerListData(data?.table)
                    selectCustomerDialog.setOnItemClickCallBack(object :
                        ImmunitySelectCustomerDialog.OnItemClickCallBack {
                        override fun onCustomerClick(position: Int, item: MyClientListBean) {
                            mCivUserHeadImg.visibility = View.VISIBLE
                            Glide.with(mCivUserHeadImg)
                                .load(ImageLoadUtil.handleFileUrl(item.profilePictureLink)).error(
                                    R.color.color_f5f5f5
                                ).into(mCivUserHeadImg)
                            mTvSelectCustomer.text = item.name
                            // The tag stores the customer id. Submit validation checks it and both
                            // request bodies send it as customerId; the visible name is never
                            // sent.
                            mTvSelectCustomer.tag = item.id
                            selectCustomerDialog.dismiss()
                        }
                    })
                    // The dialog is destroyed on dismiss, so a new instance is built on every tap.
                    XPopup.Builder(this@ApplyImmunityActivity).dismissOnBackPressed(true)
                        .isDestroyOnDismiss(true).asCustom(selectCustomerDialog).show()
                }
            }
        })
    }

    /**
     * *申请折扣之前校验;
     * */
    private fun httpCheckBeforeApplyDiscount() {
        // Builds the body from what is on screen now, not from stored fields. customerId comes
        // from the customer tag and discountedRate from the after-discount tag. openDay and
        // paymentDeadline come from plain text and stay empty if no open day was picked.
        val bodyObj = ApplyDiscountBody()
        //商品编号;
        bodyObj.productCode = mProductDetailBean?.productCode
        //客户id;
        bodyObj.customerId = mTvSelectCustomer.tag?.toString()
        //意向金额;
        bodyObj.reservationAmount = mEtInputAppointmentAmount?.text?.toString()
        //开放日;
        bodyObj.openDay = mTvOpenDay?.text?.toString()
        //最晚付款时间;
        bodyObj.paymentDeadline = mTvLatestPayTime?.text?.toString()
        //申请人id
        bodyObj.brokerId = UserManager.getInstance().middlemanId
        //费率;
        bodyObj.rate = mProductDetailBean?.zzTransactionInstruction?.applyFee?.toString()
        //折扣;
        bodyObj.discount = mEtInputDiscount?.text?.toString()
        //折扣后费率;
        bodyObj.discountedRate = mTvAfterDiscountRate?.tag?.toString()
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java)
                .httpCheckBeforeApplyDiscount(bodyObj), bindToLifecycle()
        ).subscribe(object :
            MrytBaseObserver<MrytBaseResponse<Any>>() {
            override fun showLoading() {
                startLoading()
            }

            override fun hideLoading() {
                endLoading()
            }

            // An empty message means the check passed, and the application is sent at once.
            // Otherwise the message appears in a confirm dialog: its confirm button sends the
            // application and its cancel button does nothing.
            override fun _onSuccess(data: MrytBaseResponse<Any>?) {
                if (TextUtils.isEmpty(data?.message)) {
                    httpApplyDiscount()
                } else {
                    XPopup.Builder(this@ApplyImmunityActivity).isDestroyOnDismiss(true).asConfirm(
                        "提示", data?.message,
                        "取消", "确认", {
                            httpApplyDiscount()
                        }, {}, false
                    ).show()
                }
            }
        })
    }

    /**
     * *申请折扣;
     * */
    private fun httpApplyDiscount() {
        // Builds the same body as the check, again read from the widgets as they are at this
        // moment.
        val bodyObj = ApplyDiscountBody()
        //商品编号;
        bodyObj.productCode = mProductDetailBean?.productCode
        //客户id;
        bodyObj.customerId = mTvSelectCustomer.tag?.toString()
        //意向金额;
        bodyObj.reservationAmount = mEtInputAppointmentAmount?.text?.toString()
        //开放日;
        bodyObj.openDay = mTvOpenDay?.text?.toString()
        //最晚付款时间;
        bodyObj.paymentDeadline = mTvLatestPayTime?.text?.toString()
        //申请人id
        bodyObj.brokerId = UserManager.getInstance().middlemanId
        //费率;
        bodyObj.rate = mProductDetailBean?.zzTransactionInstruction?.applyFee?.toString()
        //折扣;
        bodyObj.discount = mEtInputDiscount?.text?.toString()
        //折扣后费率;
        bodyObj.discountedRate = mTvAfterDiscountRate?.tag?.toString()
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java)
                .httpApplyDiscount(bodyObj), bindToLifecycle()
        ).subscribe(object :
            MrytBaseObserver<MrytBaseResponse<Any>>() {
            override fun showLoading() {
                startLoading()
            }

            override fun hideLoading() {
                endLoading()
            }

            override fun _onSuccess(data: MrytBaseResponse<Any>?) {
                // Shows the server message, then clears the form for another application. Setting
                // the discount to empty also fires the watcher, which clears the after-discount
                // rate text and tag.
                ToastUtils.showShort(data?.message)
                mEtInputDiscount.setText("")
                mCivUserHeadImg.visibility = View.GONE
                mTvSelectCustomer.text = ""
                mTvSelectCustomer.tag = null
                mEtInputAppointmentAmount.setText("")
                mTvOpenDay.text = ""
                mTvOpenDay.tag = null
                mTvLatestPayTime.text = ""
                mTvLatestPayTime.tag = null
            }
        })
    }

}
