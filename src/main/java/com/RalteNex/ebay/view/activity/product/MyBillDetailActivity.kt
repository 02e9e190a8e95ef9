/*
 * Shows one broker statement, first from the BrokerStatementItem passed in the intent and then
 * from the server's copy of it. onCreate reads the extra, sets up the list and the header, and
 * registers the listeners. Only after that does it call autoRefresh, which fires the refresh
 * listener that requests the detail by the item's id. On success the header is redrawn and the
 * adapter gets the broker name and the statement lines. The refresh indicator is stopped in
 * hideLoading.
 */
package com.RalteNex.ebay.view.activity.product

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.BrokerStatementItem
import com.RalteNex.ebay.model.bean.GetBrokerStatementTdInfoBean
import com.RalteNex.ebay.view.adapter.product.MyBillDetailRecyAdapter
import com.blankj.utilcode.util.ColorUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * Function: 我的账单详情
 */
class MyBillDetailActivity : BaseActivity() {

    /**
     * Read once from the intent. When the extra is absent it stays null, so the header is not
     * filled from it and the request is sent with a null id.
     */
    private var mBean: BrokerStatementItem? = null

    /**
     * Starts empty, and rows arrive only through setNewData after a successful request.
     */
    private val mAdapter : MyBillDetailRecyAdapter by lazy { MyBillDetailRecyAdapter(arrayListOf()) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_bill_detail)

        getIntentData()
        initView()
        initEvent()

        // This must follow initEvent, because autoRefresh runs the refresh listener registered
        // there, and that listener sends the first detail request.
        findViewById<SmartRefreshLayout>(R.id.mSrlRefresh).autoRefresh()
    }

    private fun getIntentData() {
        // The cast to a nullable type lets a missing extra give null instead of throwing.
        mBean = intent.getSerializableExtra("BrokerStatementItem") as BrokerStatementItem?
    }

    private fun initView() {
        val mRlvList = findViewById<RecyclerView>(R.id.mRlvList)
        mRlvList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mRlvList.itemAnimator = DefaultItemAnimator()
        mRlvList.adapter = mAdapter
        
        if (mBean != null) {
            findViewById<TextView>(R.id.mTvProductName).text = mBean?.statementNumber
            findViewById<TextView>(R.id.mTvOrderTime).text = mBean?.settlementDate
            findViewById<TextView>(R.id.mTvOrderStatus).text = mBean?.billingStatusName

            val mCvStatusBgColor = findViewById<CardView>(R.id.mCvStatusBgColor)
            // Branch order matters because contains is a substring test. A status such as
            // "unrecorded" also contains "recorded", so the unrecord check must come first for it
            // to get color_F34C40. Matching is case-sensitive, so "Settled" and "settlement" are
            // separate tests, and anything unmatched, including a null status, gets color_999999.
            when {
                mBean?.billingStatus?.contains("unrecord") == true -> mCvStatusBgColor.setCardBackgroundColor(
                    ColorUtils.getColor(R.color.color_F34C40)
                )
                mBean?.billingStatus?.contains("recorded") == true -> mCvStatusBgColor.setCardBackgroundColor(
                    ColorUtils.string2Int("#F5A622")
                )
                mBean?.billingStatus?.contains("settlement") == true -> mCvStatusBgColor.setCardBackgroundColor(
                    ColorUtils.string2Int("#5CD2CE")
                )
                mBean?.billingStatus?.contains("Settled") == true -> mCvStatusBgColor.setCardBackgroundColor(
                    ColorUtils.getColor(R.color.app_main_color)
                )
                else -> mCvStatusBgColor.setCardBackgroundColor(ColorUtils.getColor(R.color.color_999999))
            }

            findViewById<TextView>(R.id.mTvSettlementAmountBeforeBedtime).text = mBean?.settlementAmount1
            // Appends a percent sign to the raw tax value, so 13 is shown as "13%".
            findViewById<TextView>(R.id.mTvTaxRate).text = "${mBean?.tax}%"
            findViewById<TextView>(R.id.mTvSettlementAmountAfterBedtime).text = mBean?.settlementAmountTax
        }
    }

    private fun initEvent() {
        findViewById<ImageView>(R.id.mIvFinish).setOnClickListener { finish() }

        findViewById<SmartRefreshLayout>(R.id.mSrlRefresh).setOnRefreshListener {
            httpGetBrokerStatementTdInfo()
        }
    }

    private fun httpGetBrokerStatementTdInfo() {
        val service = RxObservable.createService(HttpApi::class.java)
        // The intent item's id selects the statement, and the call is passed bindToLifecycle()
        // from BaseActivity.
        RxObservable.getObservable(service.httpGetBrokerStatementTdInfo(mBean?.id), bindToLifecycle())
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<GetBrokerStatementTdInfoBean>>() {
                override fun hideLoading() {
                    // Stops the pull-to-refresh indicator started by autoRefresh or by a user
                    // pull. When this runs is decided by MrytBaseObserver.
                    findViewById<SmartRefreshLayout>(R.id.mSrlRefresh).finishRefresh()
                }

                override fun _onSuccess(t: MrytBaseResponse<GetBrokerStatementTdInfoBean>?) {
                    // A null response or null data leaves the intent-based header and the list as
                    // they were.
                    t?.data?.let {
                        findViewById<TextView>(R.id.mTvProductName).text = it.statementNumber
                        findViewById<TextView>(R.id.mTvOrderTime).text = it.settlementDate
                        findViewById<TextView>(R.id.mTvOrderStatus).text = it.billingStatusName

                        val mCvStatusBgColor = findViewById<CardView>(R.id.mCvStatusBgColor)
                        // Uses the same substring tests and branch order as initView, so a status
                        // containing "unrecord" is caught before the "recorded" test.
                        when {
                            it.billingStatus?.contains("unrecord") == true -> mCvStatusBgColor.setCardBackgroundColor(
                                ColorUtils.getColor(R.color.color_F34C40)
                            )
                            it.billingStatus?.contains("recorded") == true -> mCvStatusBgColor.setCardBackgroundColor(
                                ColorUtils.string2Int("#F5A622")
                            )
                            it.billingStatus?.contains("settlement") == true -> mCvStatusBgColor.setCardBackgroundColor(
                                ColorUtils.string2Int("#5CD2CE")
                            )
                            it.billingStatus?.contains("Settled") == true -> mCvStatusBgColor.setCardBackgroundColor(
                                ColorUtils.getColor(R.color.app_main_color)
                            )
                            else -> mCvStatusBgColor.setCardBackgroundColor(ColorUtils.getColor(R.color.color_999999))
                        }

                        findViewById<TextView>(R.id.mTvSettlementAmountBeforeBedtime).text = it.settlementAmount1
                        // The tax rate still comes from the intent item, not from the response, so
                        // it keeps the value shown at start.
                        findViewById<TextView>(R.id.mTvTaxRate).text = "${mBean?.tax}%"
                        findViewById<TextView>(R.id.mTvSettlementAmountAfterBedtime).text = it.settlementAmountTax

                        // Assigned before setNewData, so it is already in place when the new list
                        // is handed to the adapter.
                        mAdapter.brokerName = it.brokerName
                        mAdapter.setNewData(it.statementLineList)
                    }
                }
            })
    }
}
