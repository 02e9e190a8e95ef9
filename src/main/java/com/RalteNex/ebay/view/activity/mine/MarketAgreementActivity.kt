/*
 * Shows the membership screen: the user's VIP state from UserManager, a list of benefit rows and
 * the agreement text, with a button that opens VIPRechargeActivity. Data loads in a fixed chain:
 * benefits are fetched in onCreate, and the agreement request starts only from the benefits
 * success callback, so a failed benefits call leaves the agreement empty. initView reads the VIP
 * state again in onRestart, so the due date and the open button reflect any change made while the
 * screen was stopped, such as after a recharge.
 */
package com.RalteNex.ebay.view.activity.mine

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.VipAgreementBean
import com.RalteNex.ebay.model.bean.VipBenefitsBean
import com.RalteNex.ebay.view.activity.mine.vip.VIPRechargeActivity
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.CollectionUtils

/**
 * @description 会员协议
 */
class MarketAgreementActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called before setContentView; passing false turns light status bar mode off.
        BarUtils.setStatusBarLightMode(this, false)
        setContentView(R.layout.activity_market_agreement)

        initView()
        initEvent()
        httpGetMemberBenefits()
    }

    override fun onRestart() {
        super.onRestart()
        // Only the VIP views are refreshed; the benefit rows are not reloaded, so restarting does
        // not add them a second time.
        initView()
    }

    /**
     * The due-date text and the open button are mutually exclusive: a VIP sees the expiry date,
     * anyone else sees the button.
     */
    private fun initView() {
        findViewById<TextView>(R.id.mTvVipDueDate).visibility =
            if (UserManager.instance.isOpenVip) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.mTvVipDueDate).text =
            if (UserManager.instance.isOpenVip) "到期日期:${UserManager.instance.vipExpirationTime}" else "未开通"
        findViewById<TextView>(R.id.mTvGotoOpenVip).visibility =
            if (UserManager.instance.isOpenVip) View.GONE else View.VISIBLE
    }

    private fun initEvent() {
        findViewById<ImageView>(R.id.mIvFinish).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.mTvGotoOpenVip).setOnClickListener {
            ActivityUtils.startActivity(VIPRechargeActivity::class.java)
        }
    }

    /**获取会员权益*/
    private fun httpGetMemberBenefits() {
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java)
            .httpGetMemberBenefits(), bindToLifecycle())
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<MutableList<VipBenefitsBean>>>() {
                override fun showLoading() {
                    startLoading()
                }

                override fun hideLoading() {
                    endLoading()
                }

                override fun _onSuccess(t: MrytBaseResponse<MutableList<VipBenefitsBean>>?) {
                    t?.data?.let {
                        if (it.isNotEmpty()) {
                            // Each benefit is inflated with attachToRoot false and then added
                            // explicitly, so rows appear in the order the server returned them.
                            it.forEach { beneficial ->
                                val child =
                                    LayoutInflater.from(this@MarketAgreementActivity).inflate(R.layout.item_vip_rights_and_interests_list_layout, findViewById<LinearLayout>(R.id.mLlVipQuanYiContainer), false)
                                child.findViewById<TextView>(R.id.mTvContent).text = beneficial.content
                                findViewById<LinearLayout>(R.id.mLlVipQuanYiContainer).addView(child)
                            }
                        }
                    }
                    // Runs even when the list is empty or null, so the agreement load depends only
                    // on the benefits request succeeding.
                    httpGetMembershipAgreement()
                }
            })
    }

    /**获取会员协议*/
    private fun httpGetMembershipAgreement() {
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java)
            .httpGetMembershipAgreement(), bindToLifecycle())
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<MutableList<VipAgreementBean>>>() {
                override fun showLoading() {
                    startLoading()
                }

                override fun hideLoading() {
                    endLoading()
                }

                override fun _onSuccess(t: MrytBaseResponse<MutableList<VipAgreementBean>>?) {
                    t?.data?.let {
                        if (!CollectionUtils.isEmpty(it)) {
                            // Only the first agreement entry is rendered, with its HTML converted
                            // to styled text.
                            findViewById<TextView>(R.id.mTvVipAgreement).text = Html.fromHtml(it[0].agreement)
                        }
                    }
                }
            })
    }
}
