/*
 * Lets the user pick a product from one of two lists and returns it to the calling screen. Two
 * tabs, tagged 0 and 1, decide which list is loaded. The refresh listener reads the selected tab's
 * tag and calls either the other-product request or the private-fund request. Each request is
 * filtered by the search box text and by the user's middleman type, VIP level and org-manager flag
 * from UserManager. Tab changes and debounced search edits never fetch directly; they call
 * autoRefresh, so each load goes through the same refresh listener, which ends the spinner.
 * Tapping a row puts its bean in the result intent and finishes with RESULT_OK.
 */
package com.RalteNex.ebay.view.activity.mine.exposure

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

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
import com.RalteNex.ebay.model.bean.GetAllOtherProductBean
import com.RalteNex.ebay.model.bean.ListFundProductListBean
import com.RalteNex.ebay.model.bean.ListFundProductManagementBean
import com.RalteNex.ebay.model.body.ListFundProductManagementBody
import com.RalteNex.ebay.view.adapter.ExposureRecordSelectProductRecyAdapter
import com.androidkun.xtablayout.XTabLayout
import com.blankj.utilcode.util.BarUtils
import com.jakewharton.rxbinding2.widget.RxTextView

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_mine_new_exposure_record_select_product.*

/**
 * 选择产品页面
 */
class MineNewExposureRecordSelectProductActivity : BaseActivity() {

    // Page 1 with a page size of Integer.MAX_VALUE asks the private-fund endpoint for every match
    // in one page; neither value is reassigned in this class, so there is no paging.
    private var mPageNo = 1
    private var mPageSize = Integer.MAX_VALUE

    // Lazy, so the adapter is built on first use in initView; it starts empty, and each request
    // replaces its data wholesale through setNewData.
    private val mAdapter by lazy {
        ExposureRecordSelectProductRecyAdapter(listOf())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        BarUtils.setStatusBarLightMode(this, false)

        // Must run before initView and initEvent, because the synthetic view properties used there
        // look up their views in this layout.
        setContentView(R.layout.activity_mine_new_exposure_record_select_product)

        initView()

        initEvent()
    }

    private fun initView() {
        mRlvList.layoutManager = LinearLayoutManager(this)
        mRlvList.itemAnimator = DefaultItemAnimator()
        mRlvList.adapter = mAdapter
        // The refresh dispatch goes by these tags, not by tab positions: tag 0 loads the
        // other-product list and tag 1 the private-fund list.
        mTabContainer.addTab(mTabContainer.newTab().setText("其它产品").setTag(0))
        mTabContainer.addTab(mTabContainer.newTab().setText("私募产品").setTag(1))
    }

    private fun initEvent() {
        mIvFinish.setOnClickListener { finish() }
        // The two callbacks store the bean under different extra keys, so the caller can tell
        // which kind of product was chosen by which key is present.
        mAdapter.setOnOnItemClickCallBack(object : ExposureRecordSelectProductRecyAdapter.OnItemClickCallBack {
            override fun onItemSmProductClick(item: ListFundProductListBean) {
                val result = Intent()
                result.putExtra("ListFundProductListBean", item)
                setResult(Activity.RESULT_OK, result)
                finish()
            }

            override fun onItemOtherProductClick(item: GetAllOtherProductBean) {
                val result = Intent()
                result.putExtra("GetAllOtherProductBean", item)
                setResult(Activity.RESULT_OK, result)
                finish()
            }
        })
        mSrlRefresh.setOnRefreshListener {
            // A selected tab whose tag is neither 0 nor 1 matches no branch, and no request is
            // sent.
            when (mTabContainer.getTabAt(mTabContainer.selectedTabPosition)?.tag) {
                0 -> {
                    httpGetAllOtherProduct()
                }
                1 -> {
                    httpListFundProductManagementRefresh()
                }
            }
        }
        mTabContainer.addOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: XTabLayout.Tab) {
                // Switching tabs reloads through the refresh listener, which then reads the newly
                // selected tab's tag, so the list follows the active tab.
                mSrlRefresh.autoRefresh()
            }

            override fun onTabReselected(tab: XTabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: XTabLayout.Tab?) {

            }

        })

        // textChanges also emits the current text as soon as it is subscribed, so besides edits
        // this triggers one refresh shortly after start-up; debounce passes on a value only after
        // 300 ms with no newer change.
        RxTextView.textChanges(mEtSearchContent)
                .debounce(300, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                // every change passes, clearing the search included
                .filter {
                    TextUtils.isEmpty(it)
                    true
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(object : Observer<CharSequence> {
                    // The emitted text is not used here; both request methods read
                    // mEtSearchContent themselves when the refresh runs.
                    override fun onNext(t: CharSequence) {
                        mSrlRefresh.autoRefresh()
                    }

                    override fun onComplete() {

                    }

                    override fun onError(e: Throwable) {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                })
    }

    /**
     * 获取私募产品列表
     */
    private fun httpListFundProductManagementRefresh() {

        // The sort and filter options are left null; the name filter is the raw search text, which
        // may be empty, and the role fields come from UserManager.
        val body = ListFundProductManagementBody()
        body.pageNum = mPageNo
        body.pageSize = mPageSize
        body.isUpCommission = null
        body.roadshowAddress = null
        body.investmentStrategy = null
        body.isUpAnnualizedIncome = null
        body.isUpMaximumPullback = null
        body.likeName = mEtSearchContent.text?.toString()
        body.middlemanType = UserManager.getInstance().middlemanType
        body.levelCoding = UserManager.getInstance().vipLevelCode
        body.isOrgManager = UserManager.getInstance().isOrgManager

        // The spinner is ended on both paths: in onComplete after a normal result, and in onError
        // otherwise.
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpListFundProductManagement(body), bindToLifecycle())
                .subscribe(object : Observer<ListFundProductManagementBean> {
                    override fun onComplete() {
                        mSrlRefresh.finishRefresh()
                    }

                    override fun onError(e: Throwable) {
                        mSrlRefresh.finishRefresh()
                        // Replacing the data with null keeps a failed load from leaving rows from
                        // the other tab or an earlier search on screen.
                        mAdapter.setNewData(null)
                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(t: ListFundProductManagementBean) {
                        // loadMoreEnd marks the list as finished right after the data is set,
                        // which matches the single page of up to Integer.MAX_VALUE items requested
                        // above.
                        mAdapter.setNewData(t.result)
                        mAdapter.loadMoreEnd()
                    }
                })
    }

    /**
     * 获取其它产品列表
     */
    private fun httpGetAllOtherProduct() {
        // The search text goes in as the second argument, followed by the same three UserManager
        // values that the private-fund body carries; here the spinner is ended in hideLoading
        // rather than in the success or error handlers.
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpGetAllOtherProduct(null, mEtSearchContent.text?.toString(), UserManager.getInstance().middlemanType, UserManager.getInstance().vipLevelCode, UserManager.getInstance().isOrgManager), bindToLifecycle())
                .subscribe(object : MrytBaseObserver<MrytBaseResponse<List<GetAllOtherProductBean>?>>() {
                    override fun hideLoading() {
                        mSrlRefresh.finishRefresh()
                    }

                    override fun _onSuccess(t: MrytBaseResponse<List<GetAllOtherProductBean>?>?) {
                        // When the response or its data is null nothing is changed, so rows from
                        // the previous load stay visible.
                        val data = t?.data
                        data?.let {
                            mAdapter.setNewData(it)
                            mAdapter.loadMoreEnd()
                        }
                    }

                    override fun _onError(errorMsg: MrytErrorMsg?) {
                        super._onError(errorMsg)
                        // After the base class handles the error, the list is emptied the same way
                        // as in the private-fund error path.
                        mAdapter.setNewData(null)
                    }
                })
    }

}
