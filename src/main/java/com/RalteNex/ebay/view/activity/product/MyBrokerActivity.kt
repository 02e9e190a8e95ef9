/*
 * Shows a paged, searchable list of middlemen for UserManager's middlemanId and opens a detail
 * screen for a tapped row. Three inputs drive loading: the debounced search box, pull-to-refresh
 * and the adapter's load-more trigger. The refresh paths reset mPageNo to 1 and replace the list,
 * while load-more appends the page at mPageNo. Each successful response advances mPageNo, and a
 * page shorter than mPageSize ends paging. The search box text is read on every request, so it
 * filters both refreshes and load-more.
 */
package com.RalteNex.ebay.view.activity.product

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
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.GetMyMiddlemanUserListBean
import com.RalteNex.ebay.view.adapter.product.MyBorkerRecyAdapter
import com.blankj.utilcode.util.ActivityUtils
import com.jakewharton.rxbinding2.widget.RxTextView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Function: 我的中间人
 */
class MyBrokerActivity : BaseActivity() {

    /**
     * Starts empty and is filled only by the request callbacks below.
     */
    internal val mAdapter : MyBorkerRecyAdapter by lazy { MyBorkerRecyAdapter(mutableListOf()) }

    /**
     * Number of the next page to request. Refresh resets it to 1, and only a response with a
     * non-null table advances it.
     */
    var mPageNo = 1
    private val mPageSize = 20

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_broker)

        initView()
        initEvent()
    }

    private fun initView() {
        val mRlvList = findViewById<RecyclerView>(R.id.mRlvList)
        mRlvList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mRlvList.itemAnimator = DefaultItemAnimator()
        mRlvList.adapter = mAdapter
    }

    private fun initEvent() {
        findViewById<ImageView>(R.id.mIvFinish).setOnClickListener { finish() }

        // 输入框监听
        RxTextView.textChanges(findViewById<EditText>(R.id.mEtSearchContent))
            .debounce(300, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .subscribeOn(AndroidSchedulers.mainThread())
            .filter { charSequence ->
                if (TextUtils.isEmpty(charSequence)) {
                    // An empty search box does not search. It triggers autoRefresh, which runs the
                    // refresh listener and reloads the unfiltered list without the loading dialog.
                    // RxBinding's textChanges also emits the box's current text on subscribe, so
                    // the initial empty text loads the list when the screen opens, after the 300
                    // ms debounce.
                    findViewById<SmartRefreshLayout>(R.id.mSrlRefresh).autoRefresh()
                    return@filter false
                } else return@filter true
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .subscribe(object : Observer<CharSequence> {
                override fun onSubscribe(d: Disposable) {}

                override fun onNext(charSequence: CharSequence) {
                    // Non-empty text that has not changed for 300 ms refreshes from page 1 with
                    // the loading dialog shown. The text itself is read again when the request is
                    // built.
                    httpGetMyMiddlemanUserListByIdRefresh(true)
                }

                override fun onError(e: Throwable) {}

                override fun onComplete() {}

            })

        findViewById<SmartRefreshLayout>(R.id.mSrlRefresh).setOnRefreshListener {
            // A pull reloads page 1 without the loading dialog. The spinner is stopped in that
            // request's hideLoading.
            httpGetMyMiddlemanUserListByIdRefresh(false)
        }

        // Load-more is tied to mRlvList and continues from the current mPageNo.
        mAdapter.setOnLoadMoreListener(
            { httpGetMyMiddlemanUserListByIdLoadMore() },
            findViewById<RecyclerView>(R.id.mRlvList)
        )

        mAdapter.setOnItemClickCallBack(object : MyBorkerRecyAdapter.OnItemClickCallBack{
            override fun onItemClick(bean: GetMyMiddlemanUserListBean) {
                val intent = Intent(this@MyBrokerActivity, MyBrokerDetailActivity::class.java)
                // Passes the whole bean under this key for MyBrokerDetailActivity.
                intent.putExtra("GetMyMiddlemanUserListBean", bean)
                ActivityUtils.startActivity(intent)
            }
        })
    }

    /**
     * 我的中间人分页列表刷新
     */
    private fun httpGetMyMiddlemanUserListByIdRefresh(isShowLoading: Boolean) {
        // Reset before building the request so it fetches page 1. After a successful response it
        // becomes 2, the page the next load-more asks for.
        mPageNo = 1
        val service = RxObservable.createService(HttpApi::class.java)
        RxObservable.getObservable(
            service.httpGetMyMiddlemanUserListById(
                UserManager.getInstance().middlemanId,
                mPageNo,
                mPageSize,
                findViewById<EditText>(R.id.mEtSearchContent).text.toString()
            ), bindToLifecycle()
        )
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<List<GetMyMiddlemanUserListBean>>>() {
                override fun showLoading() {
                    if (isShowLoading) {
                        startLoading()
                    }
                }

                override fun hideLoading() {
                    if (isShowLoading) {
                        endLoading()
                    }
                    // Called whether or not the dialog was shown, since both the search path and
                    // the pull path end here.
                    findViewById<SmartRefreshLayout>(R.id.mSrlRefresh).finishRefresh()
                }

                override fun _onSuccess(t: MrytBaseResponse<List<GetMyMiddlemanUserListBean>>?) {
                    // Refresh replaces the list. A null response or null table keeps the old rows
                    // but ends load-more.
                    if (t != null && t.table != null) {
                        // 分页加1
                        mPageNo++

                        mAdapter.setNewData(t.table)

                        // A page shorter than mPageSize is treated as the last one. For example,
                        // 13 rows ends paging, while exactly 20 allows one more request. If that
                        // request comes back with 0 rows, paging ends then.
                        if (t.table!!.size < mPageSize) {
                            mAdapter.loadMoreEnd()
                        } else {
                            mAdapter.loadMoreComplete()
                        }
                    } else {
                        mAdapter.loadMoreEnd()
                    }
                }
            })
    }

    /**
     * 我的中间人分页列表加载更多
     */
    private fun httpGetMyMiddlemanUserListByIdLoadMore() {
        // Unlike refresh, this does not reset mPageNo, which already points at the page after the
        // last one loaded.
        val service = RxObservable.createService(HttpApi::class.java)
        RxObservable.getObservable(
            service.httpGetMyMiddlemanUserListById(
                UserManager.getInstance().middlemanId,
                mPageNo,
                mPageSize,
                findViewById<EditText>(R.id.mEtSearchContent).text.toString()
            ), bindToLifecycle()
        )
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<List<GetMyMiddlemanUserListBean>>>() {
                override fun _onSuccess(t: MrytBaseResponse<List<GetMyMiddlemanUserListBean>>?) {
                    // The new page is appended to the rows already shown, and the same short-page
                    // rule as refresh decides whether paging ends.
                    if (t != null && t.table != null) {
                        // 分页加1
                        mPageNo++

                        mAdapter.addData(t.table!!)

                        if (t.table!!.size < mPageSize) {
                            mAdapter.loadMoreEnd()
                        } else {
                            mAdapter.loadMoreComplete()
                        }
                    } else {
                        mAdapter.loadMoreEnd()
                    }
                }

                override fun _onError(errorMsg: MrytErrorMsg) {
                    super._onError(errorMsg)
                    // Runs after the base error handling and marks load-more as failed. Since
                    // mPageNo was not advanced, a later load-more asks for the same page again.
                    mAdapter.loadMoreFail()
                }
            })
    }
}
