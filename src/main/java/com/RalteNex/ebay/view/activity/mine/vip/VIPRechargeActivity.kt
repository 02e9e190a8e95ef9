/*
 * Shows the membership agreement fetched from the server and runs a ten-second reading countdown
 * on the open button's label, after which the button shows the yearly price. Tapping the button
 * requires the agreement toggle to be selected and passes the first fetched plan to
 * VIPPaymentActivity, which closes this screen after a successful purchase. The countdown starts
 * only after the agreement loads, and mTimer is cancelled in onDestroy.
 */
package com.RalteNex.ebay.view.activity.mine.vip

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.widget.ImageView
import android.widget.TextView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.VipAgreementBean
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils

class VIPRechargeActivity : BaseActivity() {

    private var mBean: VipAgreementBean? = null
    private var mTimer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_viprecharge)
        initView()
        initEvent()
        httpGetMembershipAgreement()
    }

    override fun onDestroy() {
        // Cancelled before super.onDestroy so that no further tick or finish callback touches this
        // activity's views.
        mTimer?.cancel()
        super.onDestroy()
    }

    private fun initView() {
        // The agreement toggle starts selected, and each tap on it flips the selected state.
        findViewById<TextView>(R.id.mTvVipXieyi).isSelected = true
    }

    private fun initEvent() {
        findViewById<ImageView>(R.id.mIvFinish).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.mTvLjkt).setOnClickListener {
            // Only the toggle is checked; mBean is passed whatever its state, so it is null if the
            // agreement has not loaded yet.
            if (!findViewById<TextView>(R.id.mTvVipXieyi).isSelected) {
                ToastUtils.showShort("请阅读并同意会员协议!")
                return@setOnClickListener
            }
            val intent = Intent(this, VIPPaymentActivity::class.java)
            // The key must match the one VIPPaymentActivity reads in getIntentData.
            intent.putExtra("VipAgreementBean", mBean)
            ActivityUtils.startActivity(intent)
        }

        findViewById<TextView>(R.id.mTvVipXieyi).setOnClickListener {
            findViewById<TextView>(R.id.mTvVipXieyi).isSelected = !findViewById<TextView>(R.id.mTvVipXieyi).isSelected
        }
    }

    private fun updateOpenVipPrice(price: String?) {
        val text = "$price"
        val ssb = SpannableStringBuilder().apply {
            append("立即开通")
                    .append("￥").append(text)
                    .append("/年")
        }

        // "立即开通" takes indices 0 to 3 and "￥" index 4, so the price starts at 5; for price "198",
        // the size and bold spans cover indices 5 to 8.
        ssb.setSpan(AbsoluteSizeSpan(SizeUtils.sp2px(20F)), 5, text.length + 5, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        ssb.setSpan(StyleSpan(android.graphics.Typeface.BOLD), 5, text.length + 5, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        findViewById<TextView>(R.id.mTvLjkt)?.apply {
            this.text = ssb
        }
    }

    private fun startCountDownTimer() {
        // Ten seconds in total, with a tick each second.
        mTimer = object : CountDownTimer(1000 * 10, 1000) {
            override fun onFinish() {
                findViewById<TextView>(R.id.mTvLjkt)?.apply {
                    // The button is enabled and relabelled with the price only when the countdown
                    // ends.
                    isEnabled = true
                }
                updateOpenVipPrice(mBean?.memberPrice)
            }

            override fun onTick(millisUntilFinished: Long) {
                // Whole seconds left, truncated: 9500 ms gives "9s".
                val text = "${millisUntilFinished / 1000}s"
                val ssb = SpannableStringBuilder().apply {
                    append("请阅读《会员协议》").append(" $text")
                }

                // "请阅读《会员协议》" is nine characters and a space follows, so the seconds text starts
                // at index 10; "9s" gets spans over indices 10 to 12.
                ssb.setSpan(AbsoluteSizeSpan(SizeUtils.sp2px(20F)), 10, text.length + 10, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                ssb.setSpan(StyleSpan(android.graphics.Typeface.BOLD), 10, text.length + 10, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                findViewById<TextView>(R.id.mTvLjkt)?.apply {
                    this.text = ssb
                }
            }
        }.start()
    }

    //  会员协议
    private fun httpGetMembershipAgreement() {
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpGetMembershipAgreement(), bindToLifecycle())
                .subscribe(object : MrytBaseObserver<MrytBaseResponse<MutableList<VipAgreementBean>>>() {
                    override fun showLoading() {
                        startLoading()
                    }

                    override fun hideLoading() {
                        endLoading()
                    }

                    override fun _onSuccess(t: MrytBaseResponse<MutableList<VipAgreementBean>>?) {
                        t?.data?.apply {
                            if (isNotEmpty()) {
                                // Only the first plan in the list is used; an empty or null list
                                // leaves mBean null and the timer unstarted.
                                mBean = this[0]
                                findViewById<TextView>(R.id.mTvVipAgreement).text = Html.fromHtml(mBean?.agreement)
                                startCountDownTimer()
                            }
                        }
                    }

                })
    }
}
