/*
 * Shows the user's profile page: a header built from UserManager, a data board of holdings,
 * customer and order counts, and a change-versus-previous-period figure for a month, quarter or
 * year tab. onActivityCreated, onResume, onHiddenChanged and pull-to-refresh each call initView
 * and httpGetMyDataBoard. They also re-send httpGetYearBasisData for the tab stored in
 * mLastClickTextView. A tab click shows a loading indicator, while these refreshes reuse the
 * stored tab without one. Both requests are bound to the fragment lifecycle through
 * bindToLifecycle.
 */
package com.RalteNex.ebay.view.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseFragment
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.GetMyDataBoardBean
import com.RalteNex.ebay.view.activity.mine.MarketAgreementActivity
import com.RalteNex.ebay.view.activity.mine.SettingActivity
import com.RalteNex.ebay.view.activity.mine.client.MyClientActivity
import com.RalteNex.ebay.view.activity.mine.order.RevenueOrderDetailsActivity
import com.RalteNex.ebay.view.activity.mine.order.SettlementOrderDetailsActivity
import com.RalteNex.ebay.view.activity.mine.vip.VIPRechargeActivity
import com.RalteNex.ebay.view.activity.product.MyOrderListActivity
import com.RalteNex.ebay.view.dialog.xpopup.CustomMinePageSampleDataNoticePopup
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.lxj.xpopup.XPopup

import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.manager.DemoDataManager
import com.RalteNex.ebay.model.bean.GetYearBasicDataBean

import kotlinx.android.synthetic.main.fragment_mine.*
import kotlin.math.abs

class MineFragment : BaseFragment() {

    /**
     * Last period tab passed to httpGetYearBasisData. It stays null until a tab is first used, and
     * while it is null every refresh skips the comparison request. For the account excluded in
     * onActivityCreated no click is simulated, so it stays null until the user taps a tab.
     */
    private var mLastClickTextView: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {

        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_mine, container, false)
    }

    /**
     * Showing or hiding a fragment with a fragment transaction does not call onResume, so this
     * callback refreshes the page whenever the fragment becomes visible again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            initView()
            httpGetMyDataBoard()
            // Passes false so this background refresh shows no loading dialog.
            mLastClickTextView?.let { httpGetYearBasisData(it, false) }
        }
    }

    /**
     * Refreshes on every resume, so the header reflects UserManager's current values after the
     * user returns from another screen.
     */
    override fun onResume() {
        super.onResume()
        initView()
        httpGetMyDataBoard()
        mLastClickTextView?.let { httpGetYearBasisData(it, false) }
    }

    /**
     * initEvent must run before performClick below, because the tab's click listener is only
     * attached there; in the other order the simulated click would do nothing.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initEvent()
        httpGetMyDataBoard()
        // This account does not show the asset sections
        if (TextUtils.equals(UserManager.getInstance().getPhoneNumber, "13800000000")) {
            mLlCurrentAssetSizeContainer.visibility = View.INVISIBLE
            mLlHoldAssetsContainer.visibility = View.GONE
        } else {
            // Runs the monthly tab listener, which marks that tab selected, records it in
            // mLastClickTextView and sends the first comparison request with the loading dialog.
            mTvMonthly?.performClick()
        }
    }

    /**
     * Fills the header from UserManager. Glide falls back to the default head image when loading
     * fails.
     */
    private fun initView() {
        Glide.with(mCivUserHeadImg)
            .load(UserManager.getInstance().getUserHeadImg)
            .error(R.drawable.icon_default_head_img)
            .into(mCivUserHeadImg)
        // TextUtils.isEmpty treats null and "" alike, so the nice name is used whenever the
        // middleman name is missing.
        mTvUserName.text = if (!TextUtils.isEmpty(UserManager.getInstance().getMiddlemanName)) UserManager.getInstance().getMiddlemanName else UserManager.getInstance().getUserNiceName
        mIvVipLogo.visibility = if (UserManager.getInstance().isOpenVip) View.VISIBLE else View.GONE
        // This label must match the branch in the mTvVipStatusMsg click listener, which also
        // decides on isOpenVip.
        mTvVipStatusMsg.text = if (UserManager.getInstance().isOpenVip) "会员权益" else "开通会员"
    }

    private fun initEvent() {
        // Only the data board observer ends the refresh animation, in its hideLoading. The
        // comparison request re-sent here has no part in that.
        mSrlRefresh.setOnRefreshListener {
            httpGetMyDataBoard()
            mLastClickTextView?.let { httpGetYearBasisData(it, false) }
        }
        mFlSampleDataContainer.setOnClickListener {
            // The sample data notice popup is anchored to the notice icon, centred horizontally,
            // has no dimmed background and is destroyed when dismissed.
            XPopup.Builder(requireActivity())
                .isDestroyOnDismiss(true)
                .atView(mIvSampleDataNotice)
                .isCenterHorizontal(true)
                .hasShadowBg(false)
                .asCustom(CustomMinePageSampleDataNoticePopup(requireActivity())).show()
        }
        mCivUserHeadImg.setOnClickListener { ActivityUtils.startActivity(SettingActivity::class.java) }
        mTvUserName.setOnClickListener { ActivityUtils.startActivity(SettingActivity::class.java) }
        mTvVipStatusMsg.setOnClickListener {
            //跳转到会员权益或开通会员页面
            if (UserManager.getInstance().isOpenVip) {
                ActivityUtils.startActivity(MarketAgreementActivity::class.java)
            } else {
                ActivityUtils.startActivity(VIPRechargeActivity::class.java)
            }
        }
        // The three tab listeners each leave exactly one tab selected and then request data for
        // that tab with the loading dialog shown.
        mTvMonthly.setOnClickListener {
            mTvMonthly.isSelected = true
            mTvQuarter.isSelected = false
            mTvYearly.isSelected = false
            httpGetYearBasisData(mTvMonthly, true)
        }
        mTvQuarter.setOnClickListener {
            mTvMonthly.isSelected = false
            mTvQuarter.isSelected = true
            mTvYearly.isSelected = false
            httpGetYearBasisData(mTvQuarter, true)
        }
        mTvYearly.setOnClickListener {
            mTvMonthly.isSelected = false
            mTvQuarter.isSelected = false
            mTvYearly.isSelected = true
            httpGetYearBasisData(mTvYearly, true)
        }
        mTvClientLookMore.setOnClickListener { ActivityUtils.startActivity(MyClientActivity::class.java) }
        mTvOrderLookMore.setOnClickListener { ActivityUtils.startActivity(MyOrderListActivity::class.java) }
        // Both statement rows open the same activity without any extras.
        mLlMonthlyStatement.setOnClickListener {
            //查看某月结算订单详情
            ActivityUtils.startActivity(SettlementOrderDetailsActivity::class.java)
        }
        mLlQuarterStatement.setOnClickListener {
            //查看某季度结算订单详情
            ActivityUtils.startActivity(SettlementOrderDetailsActivity::class.java)
        }
        mTvViewDetails.setOnClickListener {
            ActivityUtils.startActivity(RevenueOrderDetailsActivity::class.java)
        }
    }

    /**
     * Builds a two-line label of title and count with separate styling. For title "盈利客户" and count
     * 12, strTitle is 5 characters including the newline, so 0..5 gets 10dp and 5..7 ("12") gets
     * 14dp bold. Both parts get the same colour. EXCLUSIVE_INCLUSIVE extends each span to text
     * inserted at its end. A null textView leaves nothing changed.
     */
    private fun updateCustomerManagementUi(textView: TextView?, title: String, count: Int) {
        val strTitle = "$title\n"
        val strCount = "$count"
        val spannableStringBuilder = SpannableStringBuilder()
        spannableStringBuilder.append(strTitle).append(strCount)
        spannableStringBuilder.setSpan(AbsoluteSizeSpan(SizeUtils.dp2px(10f)), 0, strTitle.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        spannableStringBuilder.setSpan(ForegroundColorSpan(ColorUtils.getColor(R.color.color_333333)), 0, strTitle.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        spannableStringBuilder.setSpan(AbsoluteSizeSpan(SizeUtils.dp2px(14f)), strTitle.length, strTitle.length + strCount.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        spannableStringBuilder.setSpan(ForegroundColorSpan(ColorUtils.getColor(R.color.color_333333)), strTitle.length, strTitle.length + strCount.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        spannableStringBuilder.setSpan(StyleSpan(Typeface.BOLD), strTitle.length, strTitle.length + strCount.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        textView?.text = spannableStringBuilder
    }

    /**
     * Shows the period change with a sign and a colour. 3.5 becomes "+3.5" in color_FFC7483F with
     * the red delta icon, -2.0 becomes "-2.0" in color_FF52A578 with the green icon, and 0.0
     * becomes "0.0" in color_333333 with no icon. The number uses Double's default toString, so
     * large values such as 1.0E7 appear in exponent form.
     */
    private fun updateContrastUi(title: String, number: Double) {
        mTvComparisonTitle.text = title
        mTvContrastAssets.text = "${if (number > 0) "+" else ""}${number}"
        mTvContrastAssets.setTextColor(ColorUtils.getColor(
                when {
                    number > 0 -> R.color.color_FFC7483F
                    number < 0 -> R.color.color_FF52A578
                    else -> R.color.color_333333
                }
        ))
        mTvComparisonUnit.setTextColor(ColorUtils.getColor(
                when {
                    number > 0 -> R.color.color_FFC7483F
                    number < 0 -> R.color.color_FF52A578
                    else -> R.color.color_333333
                }
        ))
        if (number > 0) {
            mTvComparisonUnit.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.icon_mine_page_up_red_delta), null)
        } else if (number < 0) {
            mTvComparisonUnit.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.icon_mine_page_up_green_delta), null)
        } else {
            mTvComparisonUnit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
    }

    /**
     * Loads the data board for the current middlemanId. If the response or its data is null, the
     * views keep their previous values.
     */
    private fun httpGetMyDataBoard() {
        RxObservable.getObservable(
                RxObservable.createService(HttpApi::class.java).httpGetMyDataBoard(UserManager.getInstance().middlemanId),
                bindToLifecycle()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<GetMyDataBoardBean>>() {
            override fun _onSuccess(t: MrytBaseResponse<GetMyDataBoardBean>?) {
                t?.data?.apply {
                    mTvTotalAssetSize.text = "${sumPosition}"
                    mTvPrivateAmount.text = "${privatePosition}"
                    mTvPublicAmount.text = "${publicPosition}"
                    mTvContrastAssets.text
                    // mPpView takes the fund type and strategy counts, and mCwaView takes the
                    // customers holding positions against all customers.
                    mPpView.setDataList(fundTypeCount, fundStrategyCount)
                    mCwaView.setDataList(positionCustomerCount, customerCount)
                    // All three rings share the same maximum
                    val maxV = abs(profitCustomerCount) + abs(lossCustomerCount) + abs(followCustomerCount)
                    mCpbProfitableCustomer.setProgressMax(maxV.toFloat())
                    mCpbLosingCustomers.setProgressMax(maxV.toFloat())
                    mCpbFollowedCustomer.setProgressMax(maxV.toFloat())
                    // Each ring is set to the absolute count, while the label beside it shows the
                    // raw count.
                    mCpbProfitableCustomer.setProgress(abs(profitCustomerCount).toFloat())
                    updateCustomerManagementUi(mTvProfitableCustomerCount, "盈利客户", profitCustomerCount)
                    mCpbLosingCustomers.setProgress(abs(lossCustomerCount).toFloat())
                    updateCustomerManagementUi(mTvLosingCustomersCount, "亏损客户", lossCustomerCount)
                    mCpbFollowedCustomer.setProgress(abs(followCustomerCount).toFloat())
                    updateCustomerManagementUi(mTvFollowedCustomersCount, "待跟进客户", followCustomerCount)
                    mTvRenewalOrderCount.text = "${renewOrderCount}"
                    mTvMonthNewOrderCount.text = "${newOrderCountThisMonth}"
                    mTvMonthRedeemOrderCount.text = "${atonementOrderCountThisMonth}"
                    mTvMonthlyStatementTitle.text = "某月结算订单"
                    mTvMonthlyStatementCount.text = "-"
                    mTvQuarterStatementTitle.text = "某季度结算订单"
                    mTvQuarterStatementCount.text = "-"
                }
            }

            // Ends the pull-to-refresh animation started by mSrlRefresh. The safe call keeps this
            // from failing when the view is already gone.
            override fun hideLoading() {
                mSrlRefresh?.finishRefresh()
            }
        })
    }

    /**
     * Records the tab before the request, so later refreshes repeat this period even if the
     * request fails. One response carries the month, quarter and year changes, and the tab's id
     * picks which one is shown.
     */
    private fun httpGetYearBasisData(textView: TextView, showLoading: Boolean) {
        mLastClickTextView = textView
        RxObservable.getObservable(
                RxObservable.createService(HttpApi::class.java).httpGetYearBasisData(UserManager.getInstance().middlemanId),
                bindToLifecycle()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<GetYearBasicDataBean>>() {
            override fun _onSuccess(t: MrytBaseResponse<GetYearBasicDataBean>?) {
                t?.data?.apply {
                    // The sample-data banner appears only when DemoDataManager reports the
                    // response's brokerId as sample data.
                    mFlSampleDataContainer.visibility = if (DemoDataManager.getInstance().isSampleData(brokerId)) View.VISIBLE else View.GONE
                    when (textView?.id) {
                        mTvMonthly.id -> {
                            updateContrastUi("较上月", monthPositionChange)
                        }
                        mTvQuarter.id -> {
                            updateContrastUi("较上季", quarterPositionChange)
                        }
                        mTvYearly.id -> {
                            updateContrastUi("较上年", yearPositionChange)
                        }
                    }
                }
            }

            // showLoading is true for tab clicks and false for lifecycle and pull-to-refresh
            // reloads, so only user-chosen periods show the loading dialog.
            override fun showLoading() {
                if (showLoading) {
                    startLoading()
                }
            }

            // Ends the dialog only when this request started it, which keeps startLoading and
            // endLoading paired.
            override fun hideLoading() {
                if (showLoading) {
                    endLoading()
                }
            }
        })
    }

    companion object {
        @JvmStatic
        fun newInstance(): MineFragment {
            return MineFragment().apply {
                arguments = Bundle().apply {

                }
            }
        }
    }
}
