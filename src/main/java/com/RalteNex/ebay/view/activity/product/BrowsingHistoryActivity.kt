/*
 * Shows four paged lists of the current user's browsing records, chosen by tab, and lets the user
 * turn a record into a new client entry. Every tab switch clears the adapter and starts a
 * pull-to-refresh; the refresh and load-more listeners then read the selected tab's tag and call
 * one of eight request methods. Refresh methods fetch page 1 and reset the shared page counter;
 * load-more methods fetch the next page and append it. mPageNum, mTabSeq and the single adapter
 * are shared by all tabs, so load-more answers are checked against mTabSeq before they touch the
 * list.
 */
package com.RalteNex.ebay.view.activity.product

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
import com.RalteNex.ebay.model.bean.GetBrowsingHistoryListBean
import com.RalteNex.ebay.model.body.GetBrowsingHistoryListBody
import com.RalteNex.ebay.model.body.GetBrowsingHistoryListCondition
import com.RalteNex.ebay.view.activity.mine.client.AddMyClientActivity
import com.RalteNex.ebay.view.adapter.product.BrowsingHistoryRecyAdapter
import com.androidkun.xtablayout.XTabLayout
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils
import com.lxj.xpopup.XPopup
import kotlinx.android.synthetic.main.activity_browsing_history.*

/**
 * 浏览历史页面
 */

class BrowsingHistoryActivity : BaseActivity() {
    // Next page to request on load-more, shared by all four tabs. A successful refresh sets it to
    // 2 and each successful load-more raises it by one, so after a refresh and two more pages it
    // is 4.
    private var mPageNum =1
    // Page size sent with every request and also the threshold for ending paging: a reply shorter
    // than this marks the list complete.
    private var mPageSize =20
    // Raised on every tab switch, so a load-more answer from an earlier tab is ignored.
    private var mTabSeq =0

    // One adapter serves every tab; its mType is overwritten with the tab index on each successful
    // reply, so rows render for whichever tab last answered.
    private val mAdapter: BrowsingHistoryRecyAdapter by lazy {
        BrowsingHistoryRecyAdapter(mutableListOf())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarUtils.setStatusBarLightMode(
            this,
            false)
        // The content view must be set before initView and initEvent, since both reach the
        // layout's synthetic view properties.
        setContentView(R.layout.activity_browsing_history)
        initView()
        initEvent()
        // Called after initEvent, so the refresh listener is already registered and can load the
        // first page of the initially selected tab.
        mSrlRefresh.autoRefresh()//页面初始化显示加载动画
    }

    // Tabs are added here, before initEvent attaches the tab listener, so the selection of the
    // first added tab does not start a second refresh.
    private fun initView() {
        mRlvList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false)
        mRlvList.itemAnimator = DefaultItemAnimator()
        mRlvList.adapter = mAdapter
        // Each tag is an Int from 0 to 3; the listeners read it back with toString().toInt() to
        // pick the request and the flag, so changing a tag or the tab order changes which list
        // loads.
        mTabContainer.addTab(mTabContainer.newTab().setText("文章记录").setTag(0))
        mTabContainer.addTab(mTabContainer.newTab().setText("产品记录").setTag(1))
        mTabContainer.addTab(mTabContainer.newTab().setText("基金经理记录").setTag(2))
        mTabContainer.addTab(mTabContainer.newTab().setText("基金公司记录").setTag(3))
    }

    // Wires the back button, row button, tab switch, refresh and load-more; each list callback
    // re-reads the selected tab at the moment it fires rather than caching it.
    private fun initEvent() {
        mIvFinish.setOnClickListener {
            finish()
        }

        mAdapter.setOnItemClickCallBack(object : BrowsingHistoryRecyAdapter.OnItemClickCallBack{
            // A record whose customerId is non-empty only raises a notice and returns early, so no
            // add-client screen opens for it.
            override fun onBtnClick(item: GetBrowsingHistoryListBean) {
                //跳转我的客户页面
                if(!TextUtils.isEmpty(item.customerId)){
                    //状态颜色配置
                    XPopup.setPrimaryColor(ColorUtils.getColor(R.color.app_main_color))
                    // The primary color is set globally on XPopup just before building this
                    // confirm dialog; both button actions are empty lambdas, so the dialog only
                    // informs.
                    XPopup.Builder(this@BrowsingHistoryActivity)
                        .asConfirm("温馨提示","当前客户已经添加","取消", "确认", {}, {},true)
                        .show()
                    return
                }

                // If no tab is found at the selected position the tag chain yields null, no branch
                // matches and nothing opens.
                when(mTabContainer.getTabAt(mTabContainer.selectedTabPosition)?.tag?.toString()?.toInt()) {
                    0 -> {//文章记录
                        val intent = Intent(this@BrowsingHistoryActivity, AddMyClientActivity::class.java)
                        intent.putExtra("GetBrowsingHistoryListBean",item)
                        // Article records pass flag 1; the three other tabs below all pass flag 2,
                        // so AddMyClientActivity sees no difference between product, fund manager
                        // and fund company records.
                        intent.putExtra("flag",1)
                        ActivityUtils.startActivity(intent)
                    }

                    1 -> {//产品记录
                        val intent = Intent(this@BrowsingHistoryActivity, AddMyClientActivity::class.java)
                        intent.putExtra("GetBrowsingHistoryListBean",item)
                        // Same bean extra key as the article branch; only the flag differs.
                        intent.putExtra("flag",2)
                        ActivityUtils.startActivity(intent)
                    }

                    2 -> {//基金经理记录
                        val intent = Intent(this@BrowsingHistoryActivity, AddMyClientActivity::class.java)
                        intent.putExtra("GetBrowsingHistoryListBean",item)
                        intent.putExtra("flag",2)
                        ActivityUtils.startActivity(intent)
                    }

                    3 -> {//基金公司记录
                        val intent = Intent(this@BrowsingHistoryActivity, AddMyClientActivity::class.java)
                        intent.putExtra("GetBrowsingHistoryListBean",item)
                        intent.putExtra("flag",2)
                        ActivityUtils.startActivity(intent)
                    }
                }
            }

        })



        // Only onTabSelected acts; tapping the current tab again does nothing because
        // onTabReselected is empty.
        mTabContainer.setOnTabSelectedListener(object :XTabLayout.OnTabSelectedListener{
            override fun onTabSelected(p0: XTabLayout.Tab?) {
                // Raising the counter first makes any load-more still in flight for the old tab
                // see a different value and drop its reply.
                mTabSeq++
                mAdapter.setNewData(mutableListOf())
                // The list is emptied before the refresh so rows from the old tab do not stay
                // visible while the new tab loads.
                mSrlRefresh.autoRefresh()//页面刷新，分类切换了以后，重新刷新
            }

            override fun onTabUnselected(p0: XTabLayout.Tab?) {}

            override fun onTabReselected(p0: XTabLayout.Tab?) {}

        })

        //刷新
        mSrlRefresh.setOnRefreshListener {
            // Picks the refresh request from the tab tag; a null or unmatched tag starts no
            // request.
            when(mTabContainer.getTabAt(mTabContainer.selectedTabPosition)?.tag?.toString()?.toInt()) {
                0->{//文章记录
                    httpGetBrowsingHistoryListRefresh()
                }
                1->{//产品记录
                    httpGetProductHistoryListRefresh()
                }
                2->{//基金经理记录
                    httpGetFundManagerHistoryListRefresh()
                }
                3->{//基金公司记录
                    httpGetFundCompanyHistoryListRefresh()
                }
            }
        }

        //加载更多
        mAdapter.setOnLoadMoreListener({
            // Same tag dispatch as refresh, but each branch requests page mPageNum and appends.
            when(mTabContainer.getTabAt(mTabContainer.selectedTabPosition)?.tag?.toString()?.toInt()) {
                0->{//浏览记录
                    httpGetBrowsingHistoryListLoadMore()
                }
                1->{//产品记录
                    httpGetProductHistoryListLoadMore()
                }
                2->{//基金经理记录
                    httpGetFundManagerHistoryListLoadMore()
                }
                3->{//基金公司记录
                    httpGetFundCompanyHistoryListLoadMore()
                }
            }

        }, mRlvList)
    }

    //文章记录下拉刷新
    private fun httpGetBrowsingHistoryListRefresh() {
        //初始化数据
        // A null type is sent for article records, while the other tabs send a type string.
        val httpGetBrowsingHistoryListCondition = GetBrowsingHistoryListCondition(UserManager.getInstance().middlemanId,null)
        // Refresh always asks for page 1, whatever mPageNum holds, then the counter is reset on
        // success.
        val httpGetBrowsingHistoryListBody = GetBrowsingHistoryListBody(1, mPageSize, httpGetBrowsingHistoryListCondition)

        // bindToLifecycle ties the request to the activity, and the observer below only touches
        // the view through its overrides.
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java).httpGetBrowsingHistoryList(
                httpGetBrowsingHistoryListBody),bindToLifecycle()).subscribe(object :MrytBaseObserver<MrytBaseResponse<List<GetBrowsingHistoryListBean>>>(){
            // Stops the pull-to-refresh animation; only refresh observers override this, load-more
            // ones leave it alone.
            override fun hideLoading() {
                mSrlRefresh.finishRefresh()
            }

            override fun _onSuccess(t: MrytBaseResponse<List<GetBrowsingHistoryListBean>>?) {
                // Tells the adapter which tab's layout to use for these rows.
                mAdapter.mType = 0
                if(t?.table!=null){
                    // Page 1 has just arrived, so the next load-more asks for page 2.
                    mPageNum = 2
                    mAdapter.setNewData(t.table)
                    // With mPageSize 20, a reply of 7 rows calls loadMoreEnd and stops paging,
                    // while a reply of exactly 20 calls loadMoreComplete and allows another load;
                    // a null table also ends paging and leaves the current rows unchanged.
                    if(t.table.size<mPageSize){
                        //完成
                        mAdapter.loadMoreEnd()
                    }else{
                        //加载成功
                        mAdapter.loadMoreComplete()
                    }
                }else{
                    //完成
                    mAdapter.loadMoreEnd()
                }
            }
        })
    }

    //文章记录上拉加载
    private fun httpGetBrowsingHistoryListLoadMore() {
        // Captures the tab sequence at request time; the reply is compared against it.
        val seq = mTabSeq
        //初始化数据
        val httpGetBrowsingHistoryListCondition = GetBrowsingHistoryListCondition(UserManager.getInstance().middlemanId,null)
        // Uses mPageNum as it stands now, so two overlapping load-mores would both ask for the
        // same page.
        val httpGetBrowsingHistoryListBody = GetBrowsingHistoryListBody(mPageNum, mPageSize, httpGetBrowsingHistoryListCondition)

        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpGetBrowsingHistoryList(httpGetBrowsingHistoryListBody),bindToLifecycle()).subscribe(object :MrytBaseObserver<MrytBaseResponse<List<GetBrowsingHistoryListBean>>>(){
            override fun _onSuccess(t: MrytBaseResponse<List<GetBrowsingHistoryListBean>>?) {
                // A reply that arrives after a tab switch is discarded, so articles are not
                // appended to another tab's list and mPageNum is not raised for it.
                if (seq != mTabSeq) return
                mAdapter.mType = 0
                if(t?.table!=null){
                    // The counter moves only after a non-null reply, so a failed or empty reply
                    // retries the same page next time.
                    mPageNum++
                    mAdapter.addData(t.table)
                    if(t.table.size<mPageSize){
                        //完成
                        mAdapter.loadMoreEnd()
                    }else{
                        //加载成功
                        mAdapter.loadMoreComplete()
                    }
                }else{
                    //完成
                    mAdapter.loadMoreEnd()
                }
            }

            // Lets the base observer handle the error first, then marks load-more as failed so the
            // adapter can offer another attempt for the same page.
            override fun _onError(errorMsg: MrytErrorMsg?) {
                super._onError(errorMsg)
                mAdapter.loadMoreFail()
            }
        })
    }

    //产品记录下拉刷新
    private fun httpGetProductHistoryListRefresh() {
        //初始化数据
        // "product_history" selects product records on the shared product-history endpoint.
        val httpGetBrowsingHistoryListCondition = GetBrowsingHistoryListCondition(UserManager.getInstance().middlemanId,"product_history")
        // Product records start from page 1 with the same size and user id as the article tab but
        // call httpGetProductHistoryList.
        val httpGetBrowsingHistoryListBody = GetBrowsingHistoryListBody(1, mPageSize, httpGetBrowsingHistoryListCondition)

        // Refresh replies carry no mTabSeq check, so they are applied whenever they arrive.
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java).httpGetProductHistoryList(httpGetBrowsingHistoryListBody),bindToLifecycle()).subscribe(object :MrytBaseObserver<MrytBaseResponse<List<GetBrowsingHistoryListBean>>>(){
            override fun hideLoading() {
                mSrlRefresh.finishRefresh()
            }

            override fun _onSuccess(t: MrytBaseResponse<List<GetBrowsingHistoryListBean>>?) {
                // Index 1 matches the product tab's tag.
                mAdapter.mType = 1
                if(t?.table!=null){
                    mPageNum = 2
                    mAdapter.setNewData(t.table)
                    if(t.table.size<mPageSize){
                        //完成
                        mAdapter.loadMoreEnd()
                    }else{
                        //加载成功
                        mAdapter.loadMoreComplete()
                    }
                }else{
                    //完成
                    mAdapter.loadMoreEnd()
                }
            }
        })
    }

    //产品记录上拉加载
    private fun httpGetProductHistoryListLoadMore() {
        // Same stale-reply guard as the article load-more, snapshotting mTabSeq before the call.
        val seq = mTabSeq
        //初始化数据
        val httpGetBrowsingHistoryListCondition = GetBrowsingHistoryListCondition(UserManager.getInstance().middlemanId,"product_history")
        val httpGetBrowsingHistoryListBody = GetBrowsingHistoryListBody(mPageNum, mPageSize, httpGetBrowsingHistoryListCondition)

        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpGetProductHistoryList(httpGetBrowsingHistoryListBody),bindToLifecycle()).subscribe(object :MrytBaseObserver<MrytBaseResponse<List<GetBrowsingHistoryListBean>>>(){
            override fun _onSuccess(t: MrytBaseResponse<List<GetBrowsingHistoryListBean>>?) {
                // Drops product pages that arrive after the user moved to another tab.
                if (seq != mTabSeq) return
                mAdapter.mType = 1
                if(t?.table!=null){
                    mPageNum++
                    mAdapter.addData(t.table)
                    if(t.table.size<mPageSize){
                        //完成
                        mAdapter.loadMoreEnd()
                    }else{
                        //加载成功
                        mAdapter.loadMoreComplete()
                    }
                }else{
                    //完成
                    mAdapter.loadMoreEnd()
                }
            }

            override fun _onError(errorMsg: MrytErrorMsg?) {
                super._onError(errorMsg)
                mAdapter.loadMoreFail()
            }
        })
    }

    //基金经理记录下拉刷新
    private fun httpGetFundManagerHistoryListRefresh() {
        //初始化数据
        // Same endpoint as the product tab, told apart only by "fund_manager_history".
        val httpGetBrowsingHistoryListCondition = GetBrowsingHistoryListCondition(UserManager.getInstance().middlemanId,"fund_manager_history")
        // Fund manager records reuse the product request and page 1, differing only in the
        // condition's type string.
        val httpGetBrowsingHistoryListBody = GetBrowsingHistoryListBody(1, mPageSize, httpGetBrowsingHistoryListCondition)

        // The reply type is the same bean list as the other tabs, so the same adapter can hold it.
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpGetProductHistoryList(httpGetBrowsingHistoryListBody),bindToLifecycle()).subscribe(object :MrytBaseObserver<MrytBaseResponse<List<GetBrowsingHistoryListBean>>>(){
            override fun hideLoading() {
                mSrlRefresh.finishRefresh()
            }

            override fun _onSuccess(t: MrytBaseResponse<List<GetBrowsingHistoryListBean>>?) {
                // Index 2 matches the fund manager tab's tag.
                mAdapter.mType = 2
                if(t?.table!=null){
                    mPageNum = 2
                    mAdapter.setNewData(t.table)
                    if(t.table.size<mPageSize){
                        //完成
                        mAdapter.loadMoreEnd()
                    }else{
                        //加载成功
                        mAdapter.loadMoreComplete()
                    }
                }else{
                    //完成
                    mAdapter.loadMoreEnd()
                }
            }
        })
    }

    //基金经理记录上拉加载
    private fun httpGetFundManagerHistoryListLoadMore() {
        val seq = mTabSeq
        //初始化数据
        val httpGetBrowsingHistoryListCondition = GetBrowsingHistoryListCondition(UserManager.getInstance().middlemanId,"fund_manager_history")
        val httpGetBrowsingHistoryListBody = GetBrowsingHistoryListBody(mPageNum, mPageSize, httpGetBrowsingHistoryListCondition)

        // Appends the next fund manager page to the current list once the mTabSeq check passes.
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpGetProductHistoryList(httpGetBrowsingHistoryListBody),bindToLifecycle()).subscribe(object :MrytBaseObserver<MrytBaseResponse<List<GetBrowsingHistoryListBean>>>(){
            override fun _onSuccess(t: MrytBaseResponse<List<GetBrowsingHistoryListBean>>?) {
                if (seq != mTabSeq) return
                mAdapter.mType = 2
                if(t?.table!=null){
                    mPageNum++
                    mAdapter.addData(t.table)
                    if(t.table.size<mPageSize){
                        //完成
                        mAdapter.loadMoreEnd()
                    }else{
                        //加载成功
                        mAdapter.loadMoreComplete()
                    }
                }else{
                    //完成
                    mAdapter.loadMoreEnd()
                }
            }

            override fun _onError(errorMsg: MrytErrorMsg?) {
                super._onError(errorMsg)
                mAdapter.loadMoreFail()
            }
        })
    }

    //基金公司记录下拉刷新
    private fun httpGetFundCompanyHistoryListRefresh() {
        //初始化数据
        // Same endpoint as the product tab, told apart only by "company_browsing_history".
        val httpGetBrowsingHistoryListCondition = GetBrowsingHistoryListCondition(UserManager.getInstance().middlemanId, "company_browsing_history")
        // Fund company records follow the same page-1 refresh path through
        // httpGetProductHistoryList.
        val httpGetBrowsingHistoryListBody = GetBrowsingHistoryListBody(1, mPageSize, httpGetBrowsingHistoryListCondition)

        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpGetProductHistoryList(httpGetBrowsingHistoryListBody),bindToLifecycle()).subscribe(object :MrytBaseObserver<MrytBaseResponse<List<GetBrowsingHistoryListBean>>>(){
            override fun hideLoading() {
                mSrlRefresh.finishRefresh()
            }

            override fun _onSuccess(t: MrytBaseResponse<List<GetBrowsingHistoryListBean>>?) {
                // Index 3 matches the fund company tab's tag.
                mAdapter.mType = 3
                if(t?.table!=null){
                    mPageNum = 2
                    mAdapter.setNewData(t.table)
                    if(t.table.size<mPageSize){
                        //完成
                        mAdapter.loadMoreEnd()
                    }else{
                        //加载成功
                        mAdapter.loadMoreComplete()
                    }
                }else{
                    //完成
                    mAdapter.loadMoreEnd()
                }
            }
        })
    }

    //基金公司记录上拉加载
    private fun httpGetFundCompanyHistoryListLoadMore() {
        val seq = mTabSeq
        //初始化数据
        val httpGetBrowsingHistoryListCondition = GetBrowsingHistoryListCondition(UserManager.getInstance().middlemanId,"company_browsing_history")
        val httpGetBrowsingHistoryListBody = GetBrowsingHistoryListBody(mPageNum, mPageSize, httpGetBrowsingHistoryListCondition)

        // Requests page mPageNum for fund companies; the counter and list change only if mTabSeq
        // is unchanged when the reply arrives.
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpGetProductHistoryList(httpGetBrowsingHistoryListBody),bindToLifecycle()).subscribe(object :MrytBaseObserver<MrytBaseResponse<List<GetBrowsingHistoryListBean>>>(){
            override fun _onSuccess(t: MrytBaseResponse<List<GetBrowsingHistoryListBean>>?) {
                if (seq != mTabSeq) return
                mAdapter.mType = 3
                if(t?.table!=null){
                    mPageNum++
                    mAdapter.addData(t.table)
                    if(t.table.size<mPageSize){
                        //完成
                        mAdapter.loadMoreEnd()
                    }else{
                        //加载成功
                        mAdapter.loadMoreComplete()
                    }
                }else{
                    //完成
                    mAdapter.loadMoreEnd()
                }
            }

            // On failure mPageNum is left as is, so the next load-more asks for the same fund
            // company page again.
            override fun _onError(errorMsg: MrytErrorMsg?) {
                super._onError(errorMsg)
                mAdapter.loadMoreFail()
            }
        })
    }
}
