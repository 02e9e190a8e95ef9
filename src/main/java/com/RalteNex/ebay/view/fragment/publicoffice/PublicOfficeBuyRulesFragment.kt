/*
 * Shows the buy-side rules of one public fund. The fund code is placed in the arguments by
 * newInstance and read back in onCreate. It is then sent with the type "买入" once the activity is
 * created. When a response with data arrives, its fields are written straight into the layout's
 * text views, the fee table is rebuilt from inflated row views, and the fee explanation is split
 * into one view per line. The fund code field is the only state, so onCreate must run before
 * onActivityCreated issues the request.
 */
package com.RalteNex.ebay.view.fragment.publicoffice

import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseFragment
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.GetPublicOfferingBuySaleBean

/**
 * 公募基金详情 - 买入规则
 */
class PublicOfficeBuyRulesFragment : BaseFragment() {

    /**
     * Stays null when the fragment was built without arguments or without the fundCode key, and it
     * is still passed to the request in that case.
     */
    private var mFundCode: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads the same "fundCode" key that newInstance writes, so the two must stay in step.
        arguments?.let {
            mFundCode = it.getString("fundCode")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_public_office_buy_rules, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The request starts here rather than in onCreate because the response handler looks up
        // every view through requireView, which throws if the layout does not exist yet.
        httpGetPublicOfferingBuySale()
    }

    /**
     * 公募基金买入规则
     * fundCode  基金code
     * typeName  类型（买入/卖出）
     */
    private fun httpGetPublicOfferingBuySale() {
        // The service call is wrapped together with the base fragment's bindToLifecycle() result
        // before subscribing, and the response is handled by the anonymous observer below.
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java).httpGetPublicOfferingBuySale(
                mFundCode,
                "买入"
            ), bindToLifecycle()
        )
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<GetPublicOfferingBuySaleBean>>() {
                override fun _onSuccess(t: MrytBaseResponse<GetPublicOfferingBuySaleBean>?) {
                    if (null != t) {
                        // A null response or null data ends the handler before any view is
                        // touched, so the layout keeps whatever it showed when inflated.
                        val safeData = t.data ?: return
                        requireView().findViewById<TextView>(R.id.mTvRulesBuyTime).text = safeData.buyTime
                        requireView().findViewById<TextView>(R.id.mTvRulesConfirmedShare).text = safeData.affirmTime
                        requireView().findViewById<TextView>(R.id.mTvViewProfitLoss).text = safeData.showProfitTime



                        // T日说明
                        requireView().findViewById<TextView>(R.id.mTvTDayDescription).text = safeData.explain


                        // 认购说明
                        requireView().findViewById<TextView>(R.id.mTvSubscriptionDescription).text = safeData.subscribeExplain


                        // 购买费率列表
                        requireView().findViewById<LinearLayout>(R.id.mLlPurchaseRateDescription).removeAllViews()
                        // The container is emptied just above so that a repeated response does not
                        // stack duplicate rows, and a null list leaves it empty.
                        safeData.childTableList?.forEach { subscription ->
                            val itemView = LayoutInflater.from(requireActivity()).inflate(R.layout.item_purchase_rate_description_list_layout, requireView().findViewById<LinearLayout>(R.id.mLlPurchaseRateDescription), false)
                            val mTvPurchaseRateMoney = itemView.findViewById<TextView>(R.id.mTvPurchaseRateMoney)
                            val mTvOriginalRate = itemView.findViewById<TextView>(R.id.mTvOriginalRate)
                            val mTvPreferredRate = itemView.findViewById<TextView>(R.id.mTvPreferredRate)

                            // Builds the amount range label. A minLimit of "100" with a maxLimit
                            // of "1000" gives "100≤购买金额<1000". An empty minLimit with a maxLimit
                            // of "100" gives "购买金额<100", and with neither bound only "购买金额"
                            // remains.
                            val mPurchaseRateMoneyBuilder = StringBuilder()
                            if (!TextUtils.isEmpty(subscription.minLimit)) {
                                mPurchaseRateMoneyBuilder.append(subscription.minLimit)
                                mPurchaseRateMoneyBuilder.append("≤")
                            }
                            mPurchaseRateMoneyBuilder.append("购买金额")
                            if (!TextUtils.isEmpty(subscription.maxLimit)) {
                                mPurchaseRateMoneyBuilder.append("<")
                                mPurchaseRateMoneyBuilder.append(subscription.maxLimit)
                            }
                            mTvPurchaseRateMoney.text = mPurchaseRateMoneyBuilder.toString()
                            mTvOriginalRate.text = subscription.rateValue
                            // OR-ing the flag keeps the view's existing paint flags and adds
                            // strike-through, so the original rate appears crossed out beside the
                            // discounted one.
                            mTvOriginalRate.paintFlags = mTvOriginalRate.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                            mTvPreferredRate.text = subscription.disountrateValue

                            requireView().findViewById<LinearLayout>(R.id.mLlPurchaseRateDescription).addView(itemView)
                        }

                        // 买入费率说明
                        requireView().findViewById<LinearLayout>(R.id.mLlBuyRateExplainContainer).removeAllViews()
                        // Each newline-separated line becomes its own row, so "a\nb" yields two
                        // rows, while a trailing newline yields an extra empty row. A null or
                        // empty value leaves the container empty.
                        if (!TextUtils.isEmpty(safeData.buyRateExplain)) {
                            val buyRateExplainArray = safeData.buyRateExplain.split("\n")
                            buyRateExplainArray.forEach {
                                val mBuyRateExplainTextView = LayoutInflater.from(requireActivity()).inflate(R.layout.item_buy_rate_explain_list_layout, requireView().findViewById<LinearLayout>(R.id.mLlBuyRateExplainContainer), false) as TextView
                                mBuyRateExplainTextView.text = it
                                requireView().findViewById<LinearLayout>(R.id.mLlBuyRateExplainContainer).addView(mBuyRateExplainTextView)
                            }
                        }

                        // 基金管理费
                        requireView().findViewById<TextView>(R.id.mTvFundManagementFee).text = if (!TextUtils.isEmpty(safeData.managementRate)) "${safeData.managementRate}%" else "暂无"
                        // 基金托管费
                        requireView().findViewById<TextView>(R.id.mTvFundCustodianFee).text = if (!TextUtils.isEmpty(safeData.custodyFee)) "${safeData.custodyFee}%" else "暂无"
                        // 销售服务费
                        requireView().findViewById<TextView>(R.id.mTvSalesServiceFee).text = if (!TextUtils.isEmpty(safeData.salesServicefee)) "${safeData.salesServicefee}%" else "暂无"
                        // 运营费率说明
                        requireView().findViewById<TextView>(R.id.mTvOperatingRateExplain).text = safeData.rateExplain
                        // 客户维护费
                        requireView().findViewById<TextView>(R.id.mTvCustomerMaintenanceFee).text = if (!TextUtils.isEmpty(safeData.customerMaintenanceFee)) "${safeData.customerMaintenanceFee}%" else "暂无"
                        // 相关费用说明（第一行）
                        requireView().findViewById<TextView>(R.id.mTvRelatedExpenses_1).text = safeData.explainOne

                        // 相关费用说明（第二行）
                        requireView().findViewById<TextView>(R.id.mTvRelatedExpenses_2).text = safeData.explainTwo
                    }
                }
            })
    }


    companion object {

        @JvmStatic
        fun newInstance(fundCode: String?) =
            PublicOfficeBuyRulesFragment().apply {
                arguments = Bundle().apply {
                    putString("fundCode", fundCode)
                }
            }
    }
}
