/*
 * Screen where a user applies to buy a product. The security id, location, fund name and ticker
 * symbol are read from the launching intent and shown on screen. A date picker fills in the
 * expected purchase date. The submit button checks that an amount and a date are both present
 * before it sends the request. On success, the request shows a toast and closes the screen.
 */
package com.RalteNex.ebay.view.activity.product

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.model.HttpApi
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.loper7.date_time_picker.dialog.CardDatePickerDialog

class ProductApplyForListingActivity : BaseActivity() {


    /**
     * These four values come only from intent extras and stay null when the extra is absent.
     */
    private var mSecurityId: String? = null
    private var mLoc: String? = null
    private var mFundName: String? = null
    private var mTickerSymbol: String? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_apply_for_listing)

        // The extras must be read before initView, because initView displays them.
        getIntentData()

        initView()

        initEvent()
    }


    private fun getIntentData() {
        mSecurityId = intent.getStringExtra("securityId")
        mLoc = intent.getStringExtra("loc")
        mFundName = intent.getStringExtra("fundName")
        mTickerSymbol = intent.getStringExtra("tickerSymbol")
    }

    private fun initView() {
        findViewById<TextView>(R.id.mTvLocation).apply {
            text = mLoc
            // A null or empty location hides its label entirely instead of showing a blank row.
            visibility = if (TextUtils.isEmpty(mLoc)) View.GONE else View.VISIBLE
        }

        findViewById<TextView>(R.id.mTvProductName).text = mFundName

        findViewById<TextView>(R.id.mTvFilingNumber).text = mTickerSymbol
    }

    private fun initEvent() {

        findViewById<ImageView>(R.id.mIvFinish).setOnClickListener { finish() }

        findViewById<TextView>(R.id.mTvPurchasingDate).setOnClickListener { selectPurchasingData() }

        findViewById<TextView>(R.id.mTvCommentNow).setOnClickListener {

            // The amount is only checked for emptiness here, and the raw text is sent as typed.
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.mEtInputAmount).text)) {
                ToastUtils.showShort("请输入预计购买金额!")
                return@setOnClickListener
            }

            // The date label gets text only from the picker's choose callback, so an empty label
            // means no date has been chosen yet.
            if (TextUtils.isEmpty(findViewById<TextView>(R.id.mTvPurchasingDate).text)) {
                ToastUtils.showShort("请选择购买时间!")
                return@setOnClickListener
            }

            httpApplyLaunch()
        }
    }

    private fun selectPurchasingData() {

        CardDatePickerDialog.builder(this@ProductApplyForListingActivity)
            .setTitle("预计购买日期")
            .setDisplayType(mutableListOf(0, 1, 2))
            .showBackNow(false)
            .setWrapSelectorWheel(false)
            .setThemeColor(ColorUtils.getColor(R.color.app_main_color))
            .showDateLabel(true)
            .showFocusDateInfo(true)
            .setTouchHideable(true)
            .setLabelText("年", "月", "日")
            .setOnChoose("选择") { millis ->
                val dateStr = TimeUtils.millis2String(millis, TimeUtils.getSafeDateFormat("yyyy-MM-dd"))
                // The chosen millis are formatted as year-month-day with dashes, and that same
                // text is sent as the purchase date.
                findViewById<TextView>(R.id.mTvPurchasingDate).text = dateStr
            }
            .setOnCancel("关闭") {
            }
            .build()
            .show()


    }


    private fun httpApplyLaunch() {

        // The request sends the middleman id, the security id, the amount text and the date text.
        // It is bound to the activity lifecycle so it does not deliver results after the screen is
        // gone.
        val service = RxObservable.createService(HttpApi::class.java)
        RxObservable.getObservable(
            service.httpApplyLaunch(
                UserManager.instance.getMiddlemanId(), mSecurityId, findViewById<EditText>(R.id.mEtInputAmount)?.text?.toString(),
                findViewById<TextView>(R.id.mTvPurchasingDate)?.text?.toString()
            ), bindToLifecycle()
        ).subscribe(
            object : MrytBaseObserver<MrytBaseResponse<Any>>() {
                // The observer drives the activity's loading indicator, showing it at the start
                // and hiding it at the end.
                override fun showLoading() {
                    startLoading()
                }

                override fun hideLoading() {
                    endLoading()
                }

                // Only a successful response closes the screen, so on failure the user stays with
                // their input intact.
                override fun _onSuccess(t: MrytBaseResponse<Any>) {
                  ToastUtils.showShort("申请成功!")
                    finish()
                }
            })
    }
}
