/*
 * Shows the sell-side rules of one public fund, using the same request and response type as the
 * buy-rules fragment but with the type "卖出". The fund code travels from newInstance through the
 * arguments bundle to onCreate, and the request runs once the activity is created. When data
 * arrives, the time and explanation fields are written to text views. Each holding-period fee
 * entry is drawn with the purchase-rate row layout reduced to a single rate column, and the fee
 * explanation is split into one view per line.
 */
package com.RalteNex.ebay.view.fragment.publicoffice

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
import com.blankj.utilcode.util.ColorUtils

/**
 * 公募基金详情 - 卖出规则
 */
class PublicOfficeSaleRulesFragment : BaseFragment() {
    /**
     * Null when no fundCode argument was supplied, and it is sent unchanged to the request.
     */
    private var mFundCode: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mFundCode = it.getString("fundCode")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_public_office_sale_rules, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Started only after the view exists, since the response handler finds every view through
        // requireView.
        httpGetPublicOfferingBuySale()
    }

    /**
     * 公募基金卖出规则
     * fundCode  基金code
     * typeName  类型（买入/卖出）
     */
    private fun httpGetPublicOfferingBuySale() {
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java).httpGetPublicOfferingBuySale(
                mFundCode,
                "卖出"
            ), bindToLifecycle()
        )
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<GetPublicOfferingBuySaleBean>>() {
                override fun _onSuccess(t: MrytBaseResponse<GetPublicOfferingBuySaleBean>?) {
                    if (null != t) {
                        // When the response or its data is null, the handler returns and no view
                        // is updated.
                        val safeData = t.data ?: return
                        // The sale time label is filled from the response's buyTime field, the
                        // same field the buy-rules fragment shows as its buy time.
                        requireView().findViewById<TextView>(R.id.mTvRulesSaleTime).text = safeData.buyTime
                        requireView().findViewById<TextView>(R.id.mTvRulesConfirmedShare).text = safeData.affirmTime
                        requireView().findViewById<TextView>(R.id.mTvViewProfitLoss).text = safeData.showProfitTime

                        // T日说明
                        requireView().findViewById<TextView>(R.id.mTvSaleTExplain).text = safeData.explain

                        // 卖出规则说明
                        requireView().findViewById<TextView>(R.id.mTvSaleSubscribeExplain).text = safeData.subscribeExplain


                        // 持有期限费率列表
                        requireView().findViewById<LinearLayout>(R.id.mLlChildTableListContainer).removeAllViews()
                        // The container is emptied just above so that a second response does not
                        // duplicate rows, and a null redemption list leaves it empty.
                        safeData.redemptionChildTableList?.forEach { saleChildTableBean ->
                            val itemView = LayoutInflater.from(requireActivity()).inflate(R.layout.item_purchase_rate_description_list_layout, requireView().findViewById<LinearLayout>(R.id.mLlChildTableListContainer), false)
                            val mTvPurchaseRateMoney = itemView.findViewById<TextView>(R.id.mTvPurchaseRateMoney)
                            val mTvOriginalRate = itemView.findViewById<TextView>(R.id.mTvOriginalRate)
                            val mTvPreferredRate = itemView.findViewById<TextView>(R.id.mTvPreferredRate)


                            // Builds the holding-period label. A minlimit of "7" with a maxlimit
                            // of "30" gives "7≤持有期限<30". A missing bound drops its side, so a
                            // maxlimit of "7" alone gives "持有期限<7".
                            val mPurchaseRateMoneyBuilder = StringBuilder()
                            if (!TextUtils.isEmpty(saleChildTableBean.minlimit)) {
                                mPurchaseRateMoneyBuilder.append(saleChildTableBean.minlimit)
                                mPurchaseRateMoneyBuilder.append("≤")
                            }
                            mPurchaseRateMoneyBuilder.append("持有期限")
                            if (!TextUtils.isEmpty(saleChildTableBean.maxlimit)) {
                                mPurchaseRateMoneyBuilder.append("<")
                                mPurchaseRateMoneyBuilder.append(saleChildTableBean.maxlimit)
                            }
                            mTvPurchaseRateMoney.text = mPurchaseRateMoneyBuilder.toString()
                            mTvOriginalRate.text = saleChildTableBean.ratevalue

                            // The same row layout shows a crossed-out original rate and a
                            // discounted rate on the buy side. Here the single rate gets the
                            // color_333333 color without strike-through, and the discount view is
                            // hidden.
                            mTvOriginalRate.setTextColor(ColorUtils.getColor(R.color.color_333333))
                            mTvPreferredRate.visibility = View.GONE

                            requireView().findViewById<LinearLayout>(R.id.mLlChildTableListContainer).addView(itemView)
                        }

                        // 卖出费率说明
                        requireView().findViewById<LinearLayout>(R.id.mLlSaleRateExplainContainer).removeAllViews()
                        // The sale explanation is read from buyRateExplain and split on newlines
                        // into one row each. A null or empty value leaves the container empty, and
                        // a trailing newline adds an empty row.
                        if (!TextUtils.isEmpty(safeData.buyRateExplain)) {
                            val buyRateExplainArray = safeData.buyRateExplain.split("\n")
                            buyRateExplainArray.forEach {
                                val mBuyRateExplainTextView = LayoutInflater.from(requireActivity()).inflate(R.layout.item_buy_rate_explain_list_layout, requireView().findViewById<LinearLayout>(R.id.mLlSaleRateExplainContainer), false) as TextView
                                mBuyRateExplainTextView.text = it
                                requireView().findViewById<LinearLayout>(R.id.mLlSaleRateExplainContainer).addView(mBuyRateExplainTextView)
                            }
                        }
                    }
                }
            })
    }


    companion object {

        /**
         * Stores the fund code under "fundCode", the key onCreate reads, so the value is restored
         * when the system recreates the fragment.
         */
        @JvmStatic
        fun newInstance(fundCode: String?) =
            PublicOfficeSaleRulesFragment().apply {
                arguments = Bundle().apply {
                    putString("fundCode", fundCode)
                }
            }
    }
}
