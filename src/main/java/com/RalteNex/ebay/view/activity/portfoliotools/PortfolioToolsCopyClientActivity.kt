/*
 * Lists fund holdings for the current broker and lets one be copied into a new manually built
 * combination. onCreate sets up the list and its listeners, then triggers a refresh whose listener
 * fetches holdings by middlemanId and fills the adapter. Pressing a row's button sends that row's
 * fundIdList to the server. Every returned public and private fund is flagged selected, and both
 * lists are passed to PortfolioToolsCreateManuallyActivity. Load-more is always ended right away,
 * since holdings arrive in one response.
 */
package com.RalteNex.ebay.view.activity.portfoliotools

import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.FundProductResultItem
import com.RalteNex.ebay.model.bean.GetFundListByProductIdListBean
import com.RalteNex.ebay.model.bean.GetPortfolioToolsHotFundListBean
import com.RalteNex.ebay.view.adapter.portfoliotools.PortfolioToolsCopyClientRecyAdapter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ToastUtils
import kotlinx.android.synthetic.main.activity_portfolio_tools_copy_client.*

class PortfolioToolsCopyClientActivity : BaseActivity() {

    // Starts empty, and rows arrive only through setNewData in the holdings callback.
    private val mAdapter: PortfolioToolsCopyClientRecyAdapter by lazy { PortfolioToolsCopyClientRecyAdapter(arrayListOf()) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarUtils.setStatusBarLightMode(this, true)
        setContentView(R.layout.activity_portfolio_tools_copy_client)
        initView()
        initEvent()
        // Called after initEvent, so the refresh listener is already in place when the first load
        // fires.
        mSrlRefresh.autoRefresh()
    }

    private fun initView() {
        mRlvClientList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mRlvClientList.itemAnimator = DefaultItemAnimator()
        mRlvClientList.adapter = mAdapter
        // The empty view appears whenever setNewData leaves the adapter with no rows.
        mAdapter.setEmptyView(R.layout.empty_view_layout_to_client_moudle, mRlvClientList)
    }

    private fun initEvent() {
        mIvFinish.setOnClickListener { finish() }
        mIvRefresh.setOnClickListener { mSrlRefresh.autoRefresh() }

        mSrlRefresh.setOnRefreshListener {
            httpGetFundByAccountBook()
        }

        // No paging here: any load-more request is closed at once.
        mAdapter.setOnLoadMoreListener({
            mAdapter.loadMoreEnd()
        }, mRlvClientList)

        mAdapter.setOnItemBtnClickCallBack(object : PortfolioToolsCopyClientRecyAdapter.OnItemBtnClickCallBack {
            // Only the tapped item's fund ids drive the copy request; position is not used.
            override fun onItemBtnClick(position: Int, item: GetFundListByProductIdListBean) {
                httpGetFundListByProductIdList(item)
            }
        })
    }

    /**
     * 获取客户持仓
     */
    private fun httpGetFundByAccountBook() {
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java)
                .httpGetFundByAccountBook(UserManager.instance.middlemanId),
            bindToLifecycle()
        )
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<List<GetFundListByProductIdListBean>>>() {
                // Stops the pull-to-refresh animation, which stands in for a loading dialog on
                // this request.
                override fun hideLoading() {
                    mSrlRefresh.finishRefresh()
                }

                override fun _onSuccess(entity: MrytBaseResponse<List<GetFundListByProductIdListBean>>?) {
                    // Null or empty data clears the rows already shown.
                    if (!CollectionUtils.isEmpty(entity?.data)) {
                        mAdapter.setNewData(entity?.data)
                        mAdapter.loadMoreEnd()
                    } else {
                        mAdapter.setNewData(null)
                        mAdapter.loadMoreEnd()
                    }
                }
            })
    }

    /**
     * 根据fundId集合获取基金列表
     */
    private fun httpGetFundListByProductIdList(item: GetFundListByProductIdListBean?) {
        // Unlike the holdings load, this request shows the loading dialog while it runs.
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java)
                .httpGetFundListByProductIdList(item?.fundIdList),
            bindToLifecycle()
        )
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<GetPortfolioToolsHotFundListBean>>() {
                override fun showLoading() {
                    startLoading()
                }

                override fun hideLoading() {
                    endLoading()
                }

                override fun _onSuccess(entity: MrytBaseResponse<GetPortfolioToolsHotFundListBean>?) {
                    entity?.apply {
                        data?.apply {
                            // A null or empty result shows the no-holdings toast and does not
                            // navigate.
                            if (!CollectionUtils.isEmpty(result)) {
                                val publicFundData = arrayListOf<FundProductResultItem>()
                                val privateFundData = arrayListOf<FundProductResultItem>()

                                // Only the first result entry is copied. For example, a result
                                // with two entries sends just the funds of the first.
                                result?.get(0)?.apply {
                                    /**
                                     * 公募基金
                                     */
                                    tpPublicFundList?.forEach {
                                        // Each copied fund is flagged custom_selected before it
                                        // goes into the outgoing list.
                                        it.custom_selected = true
                                        publicFundData.add(it)
                                    }
                                    /**
                                     * 私募基金
                                     */
                                    tpPrivateFundList?.forEach {
                                        it.custom_selected = true
                                        privateFundData.add(it)
                                    }
                                }

                                val intent = Intent(
                                    this@PortfolioToolsCopyClientActivity,
                                    PortfolioToolsCreateManuallyActivity::class.java
                                )
                                // These keys match the ones the complete-information screen reads.
                                // Both ArrayLists travel as Serializable extras, and they are
                                // non-null even when empty.
                                intent.putExtra("publicSelectProductList", publicFundData) //公募已选中产品列表
                                intent.putExtra("privateSelectProductList", privateFundData) //私募已选中产品列表

                                // This activity is not finished, so going back returns to the
                                // holdings list.
                                ActivityUtils.startActivity(intent)
                            } else {
                                ToastUtils.showShort("暂无持仓可复制!")
                            }
                        }
                    }
                }
            })
    }
}
