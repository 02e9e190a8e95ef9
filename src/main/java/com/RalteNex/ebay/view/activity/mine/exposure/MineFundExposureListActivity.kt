/*
 * Shows one customer's orders as a paged, searchable list and opens the order detail for a tapped
 * row. The customer comes from the MyExposureListBean passed in the intent: its customerId and
 * fundInstitutionName go with the search text and paging values into every request. Pull to
 * refresh, the explicit autoRefresh in onCreate and debounced search edits all run the page-1
 * request, which replaces the rows. The adapter's load-more callback appends the following pages.
 * The field mPage is shared between both requests, and a page shorter than mPageSize ends paging.
 */
package com.RalteNex.ebay.view.activity.mine.exposure

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import android.widget.ImageView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.http.error.MrytErrorMsg
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.MyExposureListBean
import com.RalteNex.ebay.model.bean.OrderListByCustomerIdBean
import com.RalteNex.ebay.view.adapter.MineFundExposureListRecyAdapter
import com.blankj.utilcode.util.ActivityUtils
import com.jakewharton.rxbinding2.widget.RxTextView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

/**
 * 客户银行
 */
class MineFundExposureListActivity : BaseActivity() {

    /**
     * Null if the intent carried no bean, in which case both customer fields are sent as null.
     */
    private var mMyExposureListBean : MyExposureListBean? = null

    private val mAdapter : MineFundExposureListRecyAdapter by lazy {
        MineFundExposureListRecyAdapter(mutableListOf())
    }

    /**
     * Page to request next: reset to 1 by refresh and increased after each successful reply with a
     * table.
     */
    private var mPage : Int = 1
    /**
     * Used both as the request size and to detect the last page.
     */
    private var mPageSize : Int = 20


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fund_exposure_list_info)
        // Must run before any request is triggered, since both requests read mMyExposureListBean.
        getIntentData()
        initView()
        initEvent()
        // Loads the first page at once; textChanges also emits the starting text, so a second
        // refresh follows about 300 ms later.
        findViewById<SmartRefreshLayout>(R.id.mSrlRefresh).autoRefresh()
    }

    private fun getIntentData() {
        // Reads the bean put under this key by MineExposureListActivity; a missing extra gives
        // null.
        mMyExposureListBean = intent.getSerializableExtra("MyExposureListBean") as MyExposureListBean?
    }

    private fun initView() {
        findViewById<RecyclerView>(R.id.mRlvList).layoutManager = LinearLayoutManager(this,RecyclerView.VERTICAL,false)
        findViewById<RecyclerView>(R.id.mRlvList).itemAnimator = DefaultItemAnimator()
        findViewById<RecyclerView>(R.id.mRlvList).adapter = mAdapter
    }

    private fun initEvent(){

        findViewById<ImageView>(R.id.mIvFinish).setOnClickListener { finish() }

        // Any edit, including clearing the field, restarts the list from page 1 through the
        // refresh layout.
        RxTextView.textChanges(findViewById<EditText>(R.id.mEtSearchContent))
                .debounce(300,TimeUnit.MILLISECONDS,AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .filter {
                    // every change passes, so clearing the search also refreshes
                    TextUtils.isEmpty(it)
                    true
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(object :Observer<CharSequence>{
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(t: CharSequence) {
                        findViewById<SmartRefreshLayout>(R.id.mSrlRefresh).autoRefresh()
                    }

                    override fun onError(e: Throwable) {

                    }

                })

        findViewById<SmartRefreshLayout>(R.id.mSrlRefresh).setOnRefreshListener {
            httpGetOrderListByCustomerIdRefresh()
        }

        // Fetches the page held in mPage and appends it under the rows already shown.
        mAdapter.setOnLoadMoreListener({
            httpGetOrderListByCustomerIdLoadMore()
        },findViewById<RecyclerView>(R.id.mRlvList))

        mAdapter.setOnItemClickCallBack(object :MineFundExposureListRecyAdapter.OnItemClickCallBack{
            override fun onItemClick(item: OrderListByCustomerIdBean) {
                val intent = Intent(this@MineFundExposureListActivity,MyOrderListDetailInfoActivity::class.java)
                // The detail screen gets only the order id as "orderId", not the whole row.
                intent.putExtra("orderId",item.id)
                ActivityUtils.startActivity(intent)
            }
        })
    }

    private fun httpGetOrderListByCustomerIdRefresh() {
        // Must be reset before the request is built because mPage is sent as the page argument.
        mPage = 1

        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpGetOrderListByCustomerId(
                mMyExposureListBean?.customerId,mPage,mPageSize, findViewById<EditText>(R.id.mEtSearchContent).text?.toString(),
                mMyExposureListBean?.fundInstitutionName
        ), bindToLifecycle())
                .subscribe(object : MrytBaseObserver<MrytBaseResponse<List<OrderListByCustomerIdBean>>>(){
                    // Ends the refresh indicator for this request.
                    override fun hideLoading() {
                        findViewById<SmartRefreshLayout>(R.id.mSrlRefresh).finishRefresh()
                    }

                    override fun _onSuccess(t: MrytBaseResponse<List<OrderListByCustomerIdBean>>?) {
                        // A null response or table ends paging and keeps the current rows.
                        if (t != null && t.table != null) {
                            mPage++
                            mAdapter.setNewData(t.table)
                            // With mPageSize 20, a reply of 20 rows leaves load-more open and 19
                            // or fewer closes it.
                            if (t.table.size < mPageSize){
                                mAdapter.loadMoreEnd()
                            }else{
                                mAdapter.loadMoreComplete()
                            }
                        } else {
                            mAdapter.loadMoreEnd()
                        }
                    }
                })
    }

    private fun httpGetOrderListByCustomerIdLoadMore() {

        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpGetOrderListByCustomerId(
                mMyExposureListBean?.customerId,mPage,mPageSize, findViewById<EditText>(R.id.mEtSearchContent).text?.toString(),
                mMyExposureListBean?.fundInstitutionName
        ), bindToLifecycle())
                .subscribe(object : MrytBaseObserver<MrytBaseResponse<List<OrderListByCustomerIdBean>>>(){
                    // On success mPage moves to the next page; for example after refresh and one
                    // load-more it holds 3.
                    override fun _onSuccess(t: MrytBaseResponse<List<OrderListByCustomerIdBean>>?) {
                        if (t != null && t.table != null) {
                            mPage++
                            mAdapter.addData(t.table)
                            if (t.table.size < mPageSize){
                                mAdapter.loadMoreEnd()
                            }else{
                                mAdapter.loadMoreComplete()
                            }
                        } else {
                            mAdapter.loadMoreEnd()
                        }
                    }

                    // mPage is left as it was, so retrying the failed load-more requests the same
                    // page.
                    override fun _onError(errorMsg: MrytErrorMsg?) {
                        super._onError(errorMsg)
                        mAdapter.loadMoreFail()
                    }
                })

    }

}
