/*
 * Shows a paged, searchable list of MyExposureListBean rows for the current user's middleman id,
 * and opens the fund exposure list for a tapped row. Search edits, debounced by 300 ms, start the
 * SmartRefreshLayout's auto refresh, whose listener asks for page 1 and replaces the list. The
 * adapter's load-more callback asks for the following pages and appends them. mPageNum and
 * mLoadGeneration are shared by both requests: a refresh resets the page and bumps the generation,
 * so a load-more result from an earlier generation is not added. Both requests send the current
 * search text, and a page shorter than mPageSize ends paging.
 */
package com.RalteNex.ebay.view.activity.mine.exposure

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.http.error.MrytErrorMsg
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.MyExposureListBean
import com.RalteNex.ebay.view.adapter.MineExposureListRecyAdapter
import com.blankj.utilcode.util.ActivityUtils
import com.jakewharton.rxbinding2.widget.RxTextView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

/**
 * 我的曝光
 */
class MineExposureListActivity : BaseActivity() {
    /**
     * Next page to request: a refresh sends 1 and a successful one leaves it at 2, and each
     * successful load-more then adds one.
     */
    private var mPageNum : Int = 1
    /**
     * Both the page size sent to the server and the threshold for the end of the list.
     */
    private var mPageSize : Int = 20
    /**
     * Bumped on every refresh so that a load-more started for an earlier list is ignored.
     */
    private var mLoadGeneration : Int = 0
    /**
     * Starts with an empty mutable list; setNewData replaces its rows on refresh and addData
     * appends on load-more.
     */
    private val mAdapter : MineExposureListRecyAdapter by lazy {
        MineExposureListRecyAdapter(mutableListOf())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mine_exposure_list)
        initView()
        initEvent()
    }

    private fun initView(){
        // The title extra is optional; without it the layout's own title text stays.
        intent.getStringExtra("title")?.let {
            findViewById<TextView>(R.id.mTvTitle).text = it
        }
        findViewById<RecyclerView>(R.id.mRlvList).layoutManager = LinearLayoutManager(this,RecyclerView.VERTICAL,false)
        findViewById<RecyclerView>(R.id.mRlvList).itemAnimator = DefaultItemAnimator()
        findViewById<RecyclerView>(R.id.mRlvList).adapter = mAdapter
    }

    private fun initEvent(){
        findViewById<ImageView>(R.id.mIvFinish).setOnClickListener { finish() }
        // RxTextView.textChanges also emits the current text on subscribe, so the first list load
        // starts from here about 300 ms after creation, since onCreate does not refresh by itself.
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

                    // Goes through the refresh layout rather than calling the request directly, so
                    // the indicator shows and the refresh listener below runs the request.
                    override fun onNext(t: CharSequence) {
                        findViewById<SmartRefreshLayout>(R.id.mSrlRefresh).autoRefresh()
                    }

                    override fun onError(e: Throwable) {

                    }
                })
        findViewById<SmartRefreshLayout>(R.id.mSrlRefresh).setOnRefreshListener {
            httpGetCustomerCompanyInfoRefresh()
        }
        // Called by the adapter when the RecyclerView nears the end of its rows and paging has not
        // been ended.
        mAdapter.setOnLoadMoreListener({
            httpGetCustomerCompanyInfoLoadMore()
        },findViewById<RecyclerView>(R.id.mRlvList))
        mAdapter.setOnItemClickCallBack(object :MineExposureListRecyAdapter.OnItemClickCallBack{
            override fun onItemClick(item: MyExposureListBean) {
                // MineFundExposureListActivity reads the bean back with getSerializableExtra under
                // the same key, so the two key strings must match.
                val intent = Intent(this@MineExposureListActivity,MineFundExposureListActivity::class.java)
                intent.putExtra("MyExposureListBean",item)
                ActivityUtils.startActivity(intent)
            }
        })
    }

    /**
     * 获取客户信息列表
     */
    private fun httpGetCustomerCompanyInfoRefresh() {
        // The reset must come before the request is built, because mPageNum is sent as the page
        // argument.
        mPageNum = 1
        // Any load-more already in flight keeps the old value and is ignored when it returns.
        mLoadGeneration++

        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpGetCustomerCompanyInfo(
                UserManager.getInstance().getMiddlemanId(),
                mPageNum,mPageSize, findViewById<EditText>(R.id.mEtSearchContent).text?.toString()
        ), bindToLifecycle())
                .subscribe(object : MrytBaseObserver<MrytBaseResponse<List<MyExposureListBean>>>(){
                    // Stops the pull-to-refresh indicator started by autoRefresh or a user pull.
                    override fun hideLoading() {
                        findViewById<SmartRefreshLayout>(R.id.mSrlRefresh).finishRefresh()
                    }

                    override fun _onSuccess(t: MrytBaseResponse<List<MyExposureListBean>>?) {
                        // A null response or table ends paging and leaves the rows already shown
                        // unchanged.
                        if (t != null && t.table != null) {
                            mPageNum++
                            mAdapter.setNewData(t.table)
                            // With mPageSize 20, a reply of 13 rows means no more pages and ends
                            // paging, while exactly 20 rows allows another load-more.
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

    private fun httpGetCustomerCompanyInfoLoadMore() {
        // Captured before sending so the reply can be matched against a refresh that starts while
        // it is pending.
        val generation = mLoadGeneration

        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpGetCustomerCompanyInfo(
                UserManager.getInstance().getMiddlemanId(),
                mPageNum,mPageSize, findViewById<EditText>(R.id.mEtSearchContent).text?.toString()
        ), bindToLifecycle())
                .subscribe(object : MrytBaseObserver<MrytBaseResponse<List<MyExposureListBean>>>(){
                    override fun _onSuccess(t: MrytBaseResponse<List<MyExposureListBean>>?) {
                        if (t != null && t.table != null) {
                            // If a refresh ran meanwhile, these rows belong to the old search or
                            // page count and are dropped without changing mPageNum.
                            if (generation != mLoadGeneration) return
                            mPageNum++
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

                    // mPageNum is not advanced on failure, so the adapter's retry asks for the
                    // same page again.
                    override fun _onError(errorMsg: MrytErrorMsg?) {
                        super._onError(errorMsg)
                        mAdapter.loadMoreFail()
                    }
                })
    }
}
