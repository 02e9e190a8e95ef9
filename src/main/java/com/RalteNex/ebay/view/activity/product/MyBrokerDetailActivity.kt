/*
 * Shows one middleman's profile header and the list of orders under that middleman. The middleman
 * record arrives as a serializable intent extra; initView fills the header from it, and its id
 * drives the network request. onCreate wires the views, registers the refresh listener, and then
 * triggers an automatic refresh, so the first request goes out through that listener. Each refresh
 * fetches the orders, swaps the adapter's data, and ends the refresh animation.
 */
package com.RalteNex.ebay.view.activity.product

import android.os.Bundle
import android.text.TextUtils

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.GetMyMiddlemanUserAndOrderInfoBean
import com.RalteNex.ebay.model.bean.GetMyMiddlemanUserListBean
import com.RalteNex.ebay.utils.ImageLoadUtil
import com.RalteNex.ebay.utils.TimeUtil
import com.RalteNex.ebay.view.adapter.product.MyBorkerDetailsRecyAdapter
import com.bumptech.glide.Glide

import kotlinx.android.synthetic.main.activity_my_broker_detail.*

class MyBrokerDetailActivity : BaseActivity() {

    // This stays null if the extra is missing; the header is then left unfilled and the request is
    // sent with a null id.
    private var mGetMyMiddlemanUserListBean: GetMyMiddlemanUserListBean? = null

    // The adapter starts empty and gets its rows only from successful refreshes.
    private val mAdapter by lazy { MyBorkerDetailsRecyAdapter(mutableListOf()) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_broker_detail)
        getIntentData()
        initView()
        initEvent()
        // This must come after initEvent, because the first load only happens through the refresh
        // listener registered there.
        mSrlRefresh?.autoRefresh()
    }

    private fun getIntentData() {
        // The cast is to a nullable type, so a missing extra gives null instead of throwing.
        mGetMyMiddlemanUserListBean = intent.getSerializableExtra("GetMyMiddlemanUserListBean") as GetMyMiddlemanUserListBean?
    }

    private fun initView() {
        mRlvList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mRlvList.itemAnimator = DefaultItemAnimator()
        mRlvList.adapter = mAdapter

        mGetMyMiddlemanUserListBean?.let {
            // The adapter receives the middleman type before any rows arrive.
            mAdapter.middlemanType = it.middlemanType
            Glide.with(mCivUserHeadImg).load(ImageLoadUtil.handleFileUrl(it.headPortraitUrl)).centerCrop().into(mCivUserHeadImg)
            // Only the type equal to this literal also shows the organisation after a bar. Both
            // branches fall back to name when middlemanName is null.
            if (!TextUtils.equals("引流经纪人", it.middlemanType)) {
                mTvNameAndCompany.text = it.middlemanName ?: it.name
            } else {
                mTvNameAndCompany.text = "${it.middlemanName ?: it.name} | ${it.middlemanOrg}"
            }
            mTvBorkerType.text = it.middlemanType
            mTvTime.text = TimeUtil.handleTime(it.creationDate)
        }
    }

    private fun initEvent() {
        mIvFinish.setOnClickListener { finish() }

        mSrlRefresh.setOnRefreshListener {
            httpGetMyMiddlemanUserAndOrderInfo()
        }
    }

    /**
     * 获取单个经纪人名下客和下单信息
     */
    private fun httpGetMyMiddlemanUserAndOrderInfo() {
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java)
                .httpGetMyMiddlemanUserAndOrderInfo(mGetMyMiddlemanUserListBean?.id), bindToLifecycle()).subscribe(object :
            MrytBaseObserver<MrytBaseResponse<GetMyMiddlemanUserAndOrderInfoBean>>() {

            // Ends the pull-to-refresh animation, which serves as this request's loading state.
            override fun hideLoading() {
                mSrlRefresh.finishRefresh()
            }

            override fun _onSuccess(t: MrytBaseResponse<GetMyMiddlemanUserAndOrderInfoBean>?) {
                t?.data?.let {
                    // setNewData replaces the rows rather than appending to them. A response with
                    // null data leaves the previous rows on screen.
                    mAdapter.setNewData(it.orderList)
                }
            }
        })
    }
}
