/*
 * Shows the broker's client list with pull-to-refresh, paged load-more and a debounced search box,
 * then runs a two-step flow for the chosen client. A tap opens AddAssetActivity, its result is
 * passed on to ScaleInActivity, and success there closes this screen with RESULT_OK. Refresh and
 * load-more share mPage and the adapter state, and both read the current search text from
 * mEtSearchContent.
 */
package com.RalteNex.ebay.view.activity.fundaccountbook.page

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
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.MyClientListBean
import com.RalteNex.ebay.view.activity.fundaccountbook.adapter.recy.AddTransactionCustomerRecyAdapter
import com.blankj.utilcode.util.BarUtils
import com.jakewharton.rxbinding2.widget.RxTextView

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_add_transaction_customer.*

class AddTransactionCustomerActivity : BaseActivity() {

    // Next page to request. Refresh resets it to 1 and each non-empty response adds 1, so after a
    // first page of 20 rows it is 2 and load-more asks for page 2.
    private var mPage = 1
    // A response with fewer rows than this ends load-more.
    private val mPageSize = 20
    // Starts empty and is filled only by the two list requests below.
    private val mAdapter by lazy { AddTransactionCustomerRecyAdapter(ArrayList()) }


    //region override fun---------------------------------------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarUtils.setStatusBarLightMode(this, true)
        setContentView(R.layout.activity_add_transaction_customer)

        initView()
        initEvent()
    }

    // Request 1000 comes back from AddAssetActivity and request 2000 from ScaleInActivity. Any
    // other code, or any result other than RESULT_OK, is ignored.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when {
            requestCode == 1000 && resultCode == Activity.RESULT_OK -> {
                val intent =
                    Intent(this@AddTransactionCustomerActivity, ScaleInActivity::class.java)
                // If data is null, every extra taken from it is put as null.
                intent.putExtra("customerId", data?.getStringExtra("customerId"))
                // The broker id comes from UserManager, not from the returned data.
                intent.putExtra("brokerId", UserManager.getInstance().middlemanId)
                intent.putExtra("productName", data?.getStringExtra("productName"))
                intent.putExtra("productTypeCode", data?.getStringExtra("productTypeCode"))
                intent.putExtra("productTypeName", data?.getStringExtra("productTypeName"))
                intent.putExtra("productRecordCd", data?.getStringExtra("productRecordCd"))
                intent.putExtra("assetId", data?.getStringExtra("assetId"))
                startActivityForResult(intent, 2000)
            }
            requestCode == 2000 && resultCode == Activity.RESULT_OK -> {
                // Passes success back to this screen's caller once the whole chain has finished.
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    //endregion override fun------------------------------------------------------------------------

    private fun initView() {
        mRlvList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mRlvList.itemAnimator = DefaultItemAnimator()
        mRlvList.adapter = mAdapter
    }

    private fun initEvent() {
        mIvFinish.setOnClickListener { finish() }

        // 刷新、加载更多
        mSrlRefresh.setOnRefreshListener { httpGetMyClientList_refresh() }
        // The adapter calls this when mRlvList is scrolled to the end of the list.
        mAdapter.setOnLoadMoreListener(
            { httpGetMyClientList_loadmore() },
            mRlvList
        )

        // Only the customer id is passed on; the product and asset fields come back later through
        // onActivityResult with request 1000.
        mAdapter.setOnItemClickCallBack(object : AddTransactionCustomerRecyAdapter.OnItemClickCallBack {
            override fun onItemClick(item: MyClientListBean) {
                val intent = Intent(this@AddTransactionCustomerActivity, AddAssetActivity::class.java)
                intent.putExtra("customerId", item.id)
                startActivityForResult(intent, 1000)
            }
        })

        // Every settled change of the text leads to a refresh 300 ms after the last keystroke.
        // Non-empty text reaches onNext, and empty text triggers the refresh inside filter, so
        // clearing the box also reloads the full list.
        RxTextView.textChanges(mEtSearchContent)
            .debounce(300, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .subscribeOn(AndroidSchedulers.mainThread())
            .filter {
                // Empty text is handled here and dropped, so onNext only ever receives non-empty
                // text.
                if (TextUtils.isEmpty(it)) {
                    mSrlRefresh.autoRefresh()
                    false
                } else {
                    true
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .subscribe(object : Observer<CharSequence> {
                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {

                }

                // autoRefresh fires the refresh listener, which reads the search text straight
                // from the field rather than using t.
                override fun onNext(t: CharSequence) {
                    mSrlRefresh.autoRefresh()
                }

                override fun onError(e: Throwable) {

                }
            })
    }

    //region http-----------------------------------------------------------------------------------

    private fun httpGetMyClientList_refresh() {
        // Reset before building the request so that page 1 is queried for the current search text.
        mPage = 1
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java).httpGetMyClientList(
                UserManager.getInstance().middlemanId,
                mPage,
                mPageSize,
                mEtSearchContent?.text?.toString()
            ),
            bindToLifecycle()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<List<MyClientListBean>>>() {

            override fun hideLoading() {
                // Stops the pull-to-refresh spinner whenever the base observer hides loading.
                mSrlRefresh.finishRefresh()
            }

            override fun _onSuccess(t: MrytBaseResponse<List<MyClientListBean>>?) {
                t?.table?.let {
                    // A non-empty page replaces the list and advances mPage. With 20 rows
                    // load-more stays enabled; with 7 rows it ends.
                    if (it.isNotEmpty()) {
                        mPage += 1
                        mAdapter.setNewData(it)

                        if (it.size < mPageSize) {
                            mAdapter.loadMoreEnd()
                        } else {
                            mAdapter.loadMoreComplete()
                        }
                    } else {
                        // An empty result clears the list (for example, a search with no match)
                        // and turns off load-more.
                        mAdapter.setNewData(it)
                        mAdapter.loadMoreEnd()
                    }
                } ?: run {
                    // A null table leaves the current rows in place and only ends load-more.
                    mAdapter.loadMoreEnd()
                }
            }
        })
    }

    // Unlike refresh, this keeps mPage as the last success left it. If the search text changed
    // without a refresh, this page would come from a different query.
    private fun httpGetMyClientList_loadmore() {
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java).httpGetMyClientList(
                UserManager.getInstance().middlemanId,
                mPage,
                mPageSize,
                mEtSearchContent?.text?.toString()
            ),
            bindToLifecycle()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<List<MyClientListBean>>>() {
            override fun _onSuccess(t: MrytBaseResponse<List<MyClientListBean>>?) {
                t?.table?.let {
                    if (it.isNotEmpty()) {
                        mPage += 1
                        // Appends the new page after the existing rows instead of replacing them.
                        mAdapter.addData(it)

                        if (it.size < mPageSize) {
                            mAdapter.loadMoreEnd()
                        } else {
                            mAdapter.loadMoreComplete()
                        }
                    } else {
                        mAdapter.loadMoreEnd()
                    }
                } ?: run {
                    mAdapter.loadMoreEnd()
                }
            }

            // mPage is not advanced on failure, so a retry from the adapter asks for the same page
            // again.
            override fun _onError(errorMsg: MrytErrorMsg?) {
                super._onError(errorMsg)
                mAdapter.loadMoreFail()
            }
        })
    }

    // Registers the customer with the product type and record for the current broker, then closes
    // the screen with RESULT_OK on success.
    private fun httpAddCustomerToTransactionPage(customerId: String?, productType: String?, productRecordCd: String?) {
        RxObservable
            .getObservable(
                RxObservable
                    .createService(HttpApi::class.java)
                    .httpAddTransactionCustomer(
                        customerId,
                        productType,
                        productRecordCd,
                        UserManager.getInstance().middlemanId
                    ), bindToLifecycle()
            )
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<Any>>() {

                override fun showLoading() {
                    // Shows the activity's loading indicator while the request is in flight;
                    // hideLoading below clears it.
                    startLoading()
                }

                override fun hideLoading() {
                    endLoading()
                }

                override fun _onSuccess(t: MrytBaseResponse<Any>?) {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            })
    }

    //endregion http-------------------------------------------------------------------------------


}
