/*
 * Shows a paged, searchable order list for the current middleman, with filters for order time and
 * order type. Every reload goes through the pull-to-refresh control: search changes and filter
 * picks call autoRefresh, whose listener fetches page 1 and replaces the list, while the adapter's
 * load-more callback appends later pages. Both fetch methods share mPage as the next page to
 * request. Both read the filters at request time from the tags of the two filter TextViews and
 * from the search box text, so filter state lives in those views rather than in fields. Tapping a
 * row opens the order detail screen.
 */
package com.RalteNex.ebay.view.activity.product

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.http.error.MrytErrorMsg
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.FriendTopTagBean
import com.RalteNex.ebay.model.bean.OrderListBean
import com.RalteNex.ebay.model.bean.OrderListItem
import com.RalteNex.ebay.view.activity.mine.exposure.MyOrderListDetailInfoActivity
import com.RalteNex.ebay.view.adapter.ProductFundExposureListRecyAdapter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ColorUtils
import com.jakewharton.rxbinding2.widget.RxTextView
import com.lxj.xpopup.XPopup

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_product_exposure_list_activity.*

import java.util.ArrayList
import java.util.concurrent.TimeUnit

class MyOrderListActivity : BaseActivity() {

    /**
     * Starts with an empty list. A refresh replaces its data and a load-more appends to it.
     */
    private val mAdapter: ProductFundExposureListRecyAdapter by lazy {
        ProductFundExposureListRecyAdapter(ArrayList())
    }

    // 分页
    private var mPage: Int = 1
    /**
     * mPage above is the next page to request and mPageSize is both the request size and the end
     * test: a page with fewer rows than this, for example 13 < 20, means there is nothing more to
     * load.
     */
    private var mPageSize = 20

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        BarUtils.setStatusBarLightMode(this, true)

        setContentView(R.layout.activity_product_exposure_list_activity)

        // The adapter is attached to mRlvList here before initEvent registers the load-more
        // listener that is handed the same RecyclerView.
        initView()
        initEvent()
    }

    private fun initView() {
        //初始化列表
        mRlvList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mRlvList.itemAnimator = DefaultItemAnimator()
        mRlvList.adapter = mAdapter
        // Shown whenever the adapter holds no rows, for example after a refresh that returned
        // nothing.
        mAdapter.setEmptyView(R.layout.empty_view_layout_to_client_moudle, mRlvList)
    }

    private fun initEvent() {
        mIvFinish.setOnClickListener {
            finish()
        }

        // Swaps the title for the search box; the shown code does not swap it back.
        mIvSearch.setOnClickListener {
            mTvTitle.visibility = View.GONE
            mEtSearchContent.visibility = View.VISIBLE
        }

        // RxBinding's textChanges emits the current text on subscribe, so an empty box still
        // causes a refresh 300 ms after start. The debounce waits until typing pauses for 300 ms,
        // so each settled change reloads page 1 once.
        RxTextView.textChanges(mEtSearchContent)
                .debounce(300, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .filter {
                    // Empty text refreshes here and returns false, so onNext below only sees
                    // non-empty text; both paths end in the same reload.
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
                    override fun onNext(t: CharSequence) {
                        mSrlRefresh.autoRefresh()
                    }

                    override fun onComplete() {
                    }

                    // An error ends this subscription, after which text changes no longer trigger
                    // refreshes.
                    override fun onError(e: Throwable) {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                })

        // 设置下拉刷新监听事件
        mSrlRefresh.setOnRefreshListener {
            // Reached both by a pull-down gesture and by every autoRefresh call in this class.
            httpCustomerOrderListByMiddlemanIdRefresh()
        }

        mTvFilterOrderType.setOnClickListener {
            // The option list is fetched on every tap, and the popup appears only after the
            // response arrives.
            httpQueryByDictionaryCode("productcategories")
        }

        mTvFilterOrderTime.setOnClickListener {
            val dialog = TimeFilterScreenDialog(MyOrderListActivity@ this)
            // The dialog preselects by matching the label currently shown, not the stored tag.
            dialog.setDefaultSelected(mTvFilterOrderTime.text.toString())
            dialog.setOnItemBtnClickCallBack(object : TimeFilterScreenDialog.OnItemBtnClickCallBack {
                override fun onItemBtnClick(name: String?, tag: String?) {
                    mTvFilterOrderTime.text = name
                    // The tag is what the next request sends as the time filter. The colour change
                    // marks the filter as set.
                    mTvFilterOrderTime.tag = tag
                    mTvFilterOrderTime.setTextColor(ColorUtils.getColor(R.color.app_main_color))
                    mSrlRefresh?.autoRefresh()
                }
            })
            XPopup.Builder(MyOrderListActivity@ this)
                    .isDestroyOnDismiss(true)
                    .atView(it)
                    .hasShadowBg(false)
                    .asCustom(dialog)
                    .show()
        }

        // 设置加载更多监听时间
        mAdapter.setOnLoadMoreListener({
            httpCustomerOrderListByMiddlemanIdLoadMore()
        }, mRlvList)

        mAdapter.setOnItemClickCallBack(object : ProductFundExposureListRecyAdapter.OnItemClickCallBack {
            override fun onItemClick(position: Int, item: OrderListItem) {
                val intent = Intent(this@MyOrderListActivity, MyOrderListDetailInfoActivity::class.java)
                // The detail screen receives the row's id under the key "orderId".
                intent.putExtra("orderId", item.id)
                ActivityUtils.startActivity(intent)
            }

        })
    }

    private fun httpCustomerOrderListByMiddlemanIdRefresh() {
        // Resetting to 1 makes a refresh start over, however many pages load-more had already
        // fetched.
        mPage = 1
        // A view with no tag yields null through the safe calls, so that filter parameter is sent
        // as null.
        RxObservable.getObservable(
                RxObservable.createService(HttpApi::class.java)
                        .httpCustomerOrderListByMiddlemanId(
                                UserManager.getInstance().middlemanId,
                                mPage,
                                mPageSize,
                                mTvFilterOrderTime?.tag?.toString(),
                                mTvFilterOrderType?.tag?.toString(),
                                mEtSearchContent?.text?.toString()
                        ),
                bindToLifecycle()
        )
                .subscribe(object : MrytBaseObserver<MrytBaseResponse<OrderListBean>>() {
                    override fun hideLoading() {
                        // Runs when the request ends, so the pull-down spinner stops on success
                        // and on failure alike.
                        mSrlRefresh.finishRefresh()
                    }

                    override fun _onSuccess(t: MrytBaseResponse<OrderListBean>?) {
                        if (!CollectionUtils.isEmpty(t?.data?.result)) {
                            // After page 1 arrives mPage becomes 2, so the next load-more asks for
                            // page 2.
                            mPage++
                            mAdapter.setNewData(t?.data?.result)
                            // A full page of 20 calls loadMoreComplete so another page can be
                            // requested; 7 rows calls loadMoreEnd.
                            if (t?.data?.result?.size!! < mPageSize) {
                                mAdapter.loadMoreEnd()
                            } else {
                                mAdapter.loadMoreComplete()
                            }
                        } else {
                            // A null or empty result clears any old rows, which brings up the
                            // empty view, and stops further load-more.
                            mAdapter.setNewData(ArrayList())
                            mAdapter.loadMoreEnd()
                        }
                    }
                })
    }

    /**
     * Uses mPage as left by the previous success and the current filter views; any filter change
     * has already triggered a refresh that reset mPage.
     */
    private fun httpCustomerOrderListByMiddlemanIdLoadMore() {
        RxObservable.getObservable(
                RxObservable.createService(HttpApi::class.java)
                        .httpCustomerOrderListByMiddlemanId(
                                UserManager.getInstance().middlemanId,
                                mPage,
                                mPageSize,
                                mTvFilterOrderTime?.tag?.toString(),
                                mTvFilterOrderType?.tag?.toString(),
                                mEtSearchContent?.text?.toString()
                        ),
                bindToLifecycle()
        )
                .subscribe(object : MrytBaseObserver<MrytBaseResponse<OrderListBean>>() {
                    override fun _onSuccess(t: MrytBaseResponse<OrderListBean>?) {
                        if (!CollectionUtils.isEmpty(t?.data?.result)) {
                            // mPage advances only on a non-empty page, so an empty or failed load
                            // does not skip a page number.
                            mPage++
                            mAdapter.addData(t?.data?.result!!)
                            if (t?.data?.result?.size!! < mPageSize) {
                                mAdapter.loadMoreEnd()
                            } else {
                                mAdapter.loadMoreComplete()
                            }
                        } else {
                            mAdapter.loadMoreEnd()
                        }
                    }

                    override fun _onError(errorMsg: MrytErrorMsg?) {
                        super._onError(errorMsg)
                        // mPage is unchanged here, so a retry asks for the same page again.
                        mAdapter.loadMoreFail()
                    }
                })
    }

    private fun httpQueryByDictionaryCode(dictionaryCode: String) {
        RxObservable.getObservable(
                RxObservable.createService(HttpApi::class.java)
                        .httpQueryByDictionaryCode(dictionaryCode),
                bindToLifecycle()
        )
                .subscribe(object : MrytBaseObserver<MrytBaseResponse<List<FriendTopTagBean>>>() {
                    // This request shows the screen's loading indicator, unlike the list requests,
                    // which rely on the refresh spinner.
                    override fun showLoading() {
                        startLoading()
                    }

                    override fun hideLoading() {
                        endLoading()
                    }

                    override fun _onSuccess(t: MrytBaseResponse<List<FriendTopTagBean>>?) {
                        // With null data no popup is shown.
                        t?.data?.let { data ->
                            val dialog = OrderTypeScreenDialog(this@MyOrderListActivity)
                            dialog.setOptionListData(data)
                            dialog.setDefaultSelected(mTvFilterOrderType.text.toString())
                            dialog.setOnItemBtnClickCallBack(object : OrderTypeScreenDialog.OnItemBtnClickCallBack {
                                override fun onItemBtnClick(name: String?, tag: String?) {
                                    mTvFilterOrderType.text = name
                                    // A null tag, as sent by the dialog's 全部 row, puts a null type
                                    // parameter in the next request.
                                    mTvFilterOrderType.tag = tag
                                    mTvFilterOrderType.setTextColor(ColorUtils.getColor(R.color.app_main_color))
                                    mSrlRefresh?.autoRefresh()
                                }
                            })
                            XPopup.Builder(this@MyOrderListActivity)
                                    .isDestroyOnDismiss(true)
                                    .atView(mTvFilterOrderType)
                                    .hasShadowBg(false)
                                    .asCustom(dialog)
                                    .show()

                        }
                    }
                })
    }

}
