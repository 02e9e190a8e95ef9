/*
 * Shows a searchable list of institutions and returns the tapped one to the caller as a
 * Serializable extra with RESULT_OK. Typing in the search box is debounced and triggers the
 * refresh layout, whose listener reloads page 1 with the current search text. Scrolling to the end
 * asks for the next page. mPageNum is shared by the two loaders: a successful refresh sets it to 2
 * and each successful load-more advances it, so load-more asks only for pages after the last one
 * received.
 */
package com.RalteNex.ebay.view.activity.mine.client

import android.app.Activity
import android.content.Intent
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
import com.RalteNex.ebay.http.error.MrytErrorMsg
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.GetCompanyInfoListBean
import com.RalteNex.ebay.model.body.GetCompanyInfoListBody
import com.RalteNex.ebay.model.body.GetCompanyInfoListCondition
import com.RalteNex.ebay.view.adapter.AddClientSelectCompanyRecyAdapter
import com.jakewharton.rxbinding2.widget.RxTextView
import kotlinx.android.synthetic.main.activity_add_client_select_company.*

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

class RecommendClientSelectCompanyActivity : BaseActivity() {
    /**
     * Created on first use in initView and then filled by the refresh and load-more handlers.
     */
    private val mAdapter by lazy {
        AddClientSelectCompanyRecyAdapter(mutableListOf())
    }
    //刷新条件
    private var mPageNum = 1//刷新加载参数
    /**
     * Every request asks for up to 1000 rows, while the end-of-list test in both loaders compares
     * against 20.
     */
    private var mPageSize = 1000//刷新加载参数

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_client_select_company)
        initView()
        initEvent()
    }

    private fun initView() {
        // 垂直布局
        mRlvList.layoutManager = LinearLayoutManager(this@RecommendClientSelectCompanyActivity, RecyclerView.VERTICAL, false)
        mRlvList.itemAnimator = DefaultItemAnimator()
        mRlvList.adapter = mAdapter
    }

    private fun initEvent() {
        mIvFinish.setOnClickListener {
            finish()
        }
        // The picked bean goes back under the key GetCompanyInfoListBean with RESULT_OK, which is
        // the key and code the recommending screen checks for request 1000.
        mAdapter.setOnOnItemClickCallBack(object : AddClientSelectCompanyRecyAdapter.OnItemClickCallBack {
            override fun onItemClick(item: GetCompanyInfoListBean) {
                val intent = Intent()
                intent.putExtra("GetCompanyInfoListBean", item)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        })
        //逻辑初始化
        RxTextView.textChanges(mEtSearchContent).debounce(300, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribeOn(AndroidSchedulers.mainThread()).filter { !TextUtils.isEmpty(it) || TextUtils.isEmpty(it) }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle()).subscribe(object : Observer<CharSequence> {
            // textChanges emits the current text on subscribe and then each edit, and after a 300
            // ms pause the latest value arrives here. That first emission is what loads the list
            // when the screen opens. The filter accepts empty and non-empty text alike, so
            // clearing the box also reloads.
            override fun onNext(t: CharSequence) {
                // This goes through the refresh layout, so its listener runs the loader and the
                // refresh indicator is shown.
                mSrlRefresh.autoRefresh()
            }

            // Errors from the text stream are dropped, and the Disposable is not kept because
            // bindToLifecycle ends the stream.
            override fun onError(e: Throwable) {}

            override fun onComplete() {}

            override fun onSubscribe(d: Disposable) {}
        })
        //刷新
        mSrlRefresh.setOnRefreshListener {
            httpGetCompanyInfoListRefresh()
        }
        //加载更多
        mAdapter.setOnLoadMoreListener({
            // The adapter calls this when the list reaches its end while load-more is still open.
            httpGetCompanyInfoListLoadMore()
        }, mRlvList)

    }

    private fun httpGetCompanyInfoListRefresh() {
        // Refresh always asks for page 1 again. The page is set only after a successful
        // response.
        val condition = GetCompanyInfoListCondition(
            mEtSearchContent.text?.toString()
        )
        // The search text is read when the request is built, so it matches what the debounce just
        // delivered.
        val body = GetCompanyInfoListBody(1, mPageSize, condition)
        val service = RxObservable.createService(HttpApi::class.java)
        val observable = RxObservable.getObservable(
            service.httpGetCompanyInfoList(body),
            bindToLifecycle()
        )
        observable.subscribe(object : MrytBaseObserver<MrytBaseResponse<List<GetCompanyInfoListBean>>>() {
            override fun hideLoading() {
                // This observer only stops the refresh indicator and does not touch the adapter on
                // failure, so a failed refresh keeps the rows already shown.
                mSrlRefresh.finishRefresh()
            }

            override fun _onSuccess(t: MrytBaseResponse<List<GetCompanyInfoListBean>>?) {
                if (t != null && t.table != null) {
                    // Set to 2 so that the next load-more asks for the page after the one just
                    // shown.
                    mPageNum = 2
                    mAdapter.setNewData(t.table)
                    // Fewer than 20 rows means no more pages: 15 rows calls loadMoreEnd, while 20
                    // or more leaves load-more open. A null table also ends load-more but keeps
                    // the old rows.
                    if (t.table.size < 20) mAdapter.loadMoreEnd()
                    else mAdapter.loadMoreComplete()
                } else mAdapter.loadMoreEnd()
            }
        })
    }

    private fun httpGetCompanyInfoListLoadMore() {
        val condition = GetCompanyInfoListCondition(
            mEtSearchContent.text?.toString()
        )
        // mPageNum is 2 after a refresh and grows by one with each successful page.
        val body = GetCompanyInfoListBody(mPageNum, mPageSize, condition)
        val service = RxObservable.createService(HttpApi::class.java)
        val observable = RxObservable.getObservable(
            service.httpGetCompanyInfoList(body),
            bindToLifecycle()
        )
        observable.subscribe(object : MrytBaseObserver<MrytBaseResponse<List<GetCompanyInfoListBean>>>() {
            override fun _onSuccess(t: MrytBaseResponse<List<GetCompanyInfoListBean>>?) {
                if (t != null && t.table != null) {
                    // The page advances only on success; a failure leaves it unchanged, so a retry
                    // asks for the same page again.
                    mPageNum++
                    mAdapter.addData(t.table)
                    // This is the same 20-row test as the refresh; a full page keeps load-more
                    // open so the next call asks for page mPageNum.
                    if (t.table.size < 20) mAdapter.loadMoreEnd()
                    else mAdapter.loadMoreComplete()
                } else mAdapter.loadMoreEnd()
            }

            override fun _onError(errorMsg: MrytErrorMsg) {
                super._onError(errorMsg)
                // loadMoreFail leaves the adapter ready to retry this page.
                mAdapter.loadMoreFail()
            }
        })
    }


}
