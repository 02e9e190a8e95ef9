/*
 * Shows one order's header details and its transaction records. onCreate reads the order id from
 * the intent, sets up the single-tab header and the record list, and then requests the order
 * detail. That order matters: the request uses mOrderId, and its callback writes into views and
 * the adapter prepared in initView. On success, one response fills both the header fields, through
 * initData, and the list, through the adapter, with a loading indicator shown around the request.
 */
package com.RalteNex.ebay.view.activity.mine.exposure

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.OrderListItem
import com.RalteNex.ebay.model.bean.OrderTransactionItem
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.NumberUtils
import com.blankj.utilcode.util.SizeUtils
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

import kotlinx.android.synthetic.main.activity_mine_fund_exposure_list_info.*

class MyOrderListDetailInfoActivity : BaseActivity() {

    private val mAdapter by lazy {
        OrderDetailRecyAdapter(ArrayList<OrderTransactionItem>())
    }
    // Taken from the "orderId" intent extra; it is null when the extra is missing and is sent to
    // the detail request as it is.
    private var mOrderId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        BarUtils.setStatusBarLightMode(this, false)

        setContentView(R.layout.activity_mine_fund_exposure_list_info)

        getIntentData()

        initView()

        initEvent()

        httpGetOrderDetailInfo()

    }

    private fun getIntentData() {
        mOrderId = intent.getStringExtra("orderId")
    }

    private fun initView() {
        mXTabContainer.addTab(mXTabContainer.newTab().setText("交易记录"))
        mRlvList.layoutManager = LinearLayoutManager(this)
        mRlvList.itemAnimator = DefaultItemAnimator()
        mRlvList.addItemDecoration(HorizontalDividerItemDecoration.Builder(this).colorResId(R.color.color_F3F4F8).build())
        mRlvList.adapter = mAdapter
    }

    // Does nothing for a null item; otherwise copies the order fields into the header views.
    private fun initData(item: OrderListItem?) {
        item?.let {
            mTvProductName.text = it.productName
            mTvProductNo.text = it.zzProductCode
            mTvBuyerName.text = it.brokerName
            // The amount is formatted to two decimals and 元 is appended, then only that unit
            // character is enlarged to 14dp: for 12.5 the text is 12.50元, the number has length 5,
            // and the span covers index 5 to 6, which is 元 alone.
            val orderAmount = NumberUtils.format(it.orderAmount, 2)
            val orderAmountSpannable = SpannableStringBuilder("${orderAmount}元")
            orderAmountSpannable.setSpan(AbsoluteSizeSpan(SizeUtils.dp2px(14f)), orderAmount.length, orderAmount.length + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            mTvOrderAmount.text = orderAmountSpannable
            mTvOrderStatus.text = it.orderStatusName
            mTvOrderTime.text = it.orderCreationDate
            mTvOrderNo.text = it.orderCode
            mTvOrderShare.text = it.currentShare
        }
    }

    private fun initEvent() {
        mIvFinish.setOnClickListener { finish() }
        // All transactions arrive with the detail response, so any load-more request is ended at
        // once instead of fetching another page.
        mAdapter.setOnLoadMoreListener({ mAdapter.loadMoreEnd() }, mRlvList)
    }

    /**
     * 查看订单详情的交易记录
     */
    private fun httpGetOrderDetailInfo() {
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpGetOrderDetailInfo(mOrderId), bindToLifecycle())
                .subscribe(object : MrytBaseObserver<MrytBaseResponse<OrderListItem>>() {

                    override fun showLoading() {
                        startLoading()
                    }

                    override fun hideLoading() {
                        endLoading()
                    }

                    override fun _onSuccess(t: MrytBaseResponse<OrderListItem>?) {
                        val data = t?.data
                        // A null response or null data leaves both the header and the list empty,
                        // because nothing else fills them.
                        data?.let {
                            initData(it)
                            mAdapter.setNewData(it.orderTransactions)
                        }
                    }
                })

    }
}
