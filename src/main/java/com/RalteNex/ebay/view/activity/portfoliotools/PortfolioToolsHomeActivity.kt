/*
 * Shows the current user's fund portfolio combinations in a list, reloading it each time the
 * screen resumes. onResume clicks the refresh icon, which starts the pull-to-refresh layout, whose
 * listener sends the list request; the observer's hideLoading ends the refresh animation. A
 * non-empty server result replaces the adapter data, and an empty result shows demo data from
 * DemoDataManager instead. An adapter observer hides the bottom menu whenever the data is empty,
 * while the empty view offers its own create button that opens the same chooser as the menu's.
 */
package com.RalteNex.ebay.view.activity.portfoliotools

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.manager.DemoDataManager
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.FundCombineListItem
import com.RalteNex.ebay.model.bean.GetFundCombineListBean
import com.RalteNex.ebay.model.body.GetFundCombineListBody
import com.RalteNex.ebay.view.activity.portfoliotools.dialog.ChooseCreateMethodBottomDialog
import com.RalteNex.ebay.view.adapter.portfoliotools.PortfolioToolsHomeRecyAdapter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.CollectionUtils
import kotlinx.android.synthetic.main.activity_portfolio_tools_home.*

class PortfolioToolsHomeActivity : BaseActivity() {
    /** 页码 */
    private var mPageNum = 1

    /** 每页条数 */
    private var mPageSize = Int.MAX_VALUE

    // Inflated against the list only to get layout params, not attached; lazy so it waits until
    // initView runs after setContentView, when mRlvCombinationList exists.
    private val mEmptyView: View by lazy {
        LayoutInflater.from(this).inflate(
            R.layout.empty_portfolio_tools_list_layout,
            mRlvCombinationList, false
        )
    }
    // Looked up inside the empty view, not the activity layout, so this is the create button shown
    // only when the list is empty.
    private val mTvCreatePortfolio: TextView by lazy {
        mEmptyView.findViewById(R.id.mTvCreatePortfolio)
    }

    // Starts with an empty list; data arrives only through setNewData in the request callback.
    private val mAdapter: PortfolioToolsHomeRecyAdapter by lazy { PortfolioToolsHomeRecyAdapter(arrayListOf()) }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarUtils.setStatusBarLightMode(this, true)
        setContentView(R.layout.activity_portfolio_tools_home)

        initView()
        initEvent()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so portfolios created or changed in screens opened from here
        // appear on return.
        mIvRefresh.performClick()
    }

    private fun initView() {
        mRlvCombinationList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mRlvCombinationList.itemAnimator = DefaultItemAnimator()
        mRlvCombinationList.adapter = mAdapter
        mAdapter.setEmptyView(mEmptyView)

    }

    private fun initEvent() {
        // Only whole-data change notifications are handled; range inserts or removals do not
        // update the bottom menu.
        mAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                super.onChanged()
                if (CollectionUtils.isEmpty(mAdapter.data)) {
                    mLlBottomMenuContainer.visibility = View.GONE
                } else {
                    mLlBottomMenuContainer.visibility = View.VISIBLE
                }
            }
        })
        // 返回
        mIvFinish.setOnClickListener { finish() }
        // 刷新
        mIvRefresh.setOnClickListener { mSrlRefresh.autoRefresh() }
        // The single place the list request starts; both the icon and onResume reach it through
        // autoRefresh.
        mSrlRefresh.setOnRefreshListener { httpGetFundCombinedToolListS() }
        // 组合列表点击
        mAdapter.setOnItemClickCallBack(object : PortfolioToolsHomeRecyAdapter.OnItemClickCallBack {
            override fun onItemClick(position: Int, item: FundCombineListItem) {
                val intent =
                    Intent(this@PortfolioToolsHomeActivity, PortfolioToolsCombinedDetailActivity::class.java)
                // The detail screen receives the clicked portfolio's id under the key "id".
                intent.putExtra("id", item.id)
                ActivityUtils.startActivity(intent)
            }

        })
        // 创建按钮
        mTvCreatePortfolio.setOnClickListener {
            // Both create buttons share one chooser so manual creation and copying a client stay
            // in one flow.
            chooseCreatePortfolioMethod()
        }
        mTvCreate.setOnClickListener { chooseCreatePortfolioMethod() }
        // 管理按钮
        mTvManager.setOnClickListener {
            startActivity(
                Intent(this, PortfolioToolsManagerActivity::class.java)
            )
        }
    }

    /** 选择创建投资组合方式 */
    private fun chooseCreatePortfolioMethod() {
        val chooseCreateMethodBottomDialog: ChooseCreateMethodBottomDialog =
            ChooseCreateMethodBottomDialog.newInstance()
        chooseCreateMethodBottomDialog.setOnBtnClickCallBack(object :
            ChooseCreateMethodBottomDialog.OnBtnClickCallBack {
            override fun onCreateManually() {
                val intent =
                    Intent(this@PortfolioToolsHomeActivity, PortfolioToolsCreateManuallyActivity::class.java)
                startActivity(intent)
            }

            override fun onCopyClient() {
                val intent =
                    Intent(this@PortfolioToolsHomeActivity, PortfolioToolsCopyClientActivity::class.java)
                startActivity(intent)
            }

        })
        // Each click creates and shows a new dialog instance under this tag.
        chooseCreateMethodBottomDialog.show(this.supportFragmentManager, "ChooseCreateMethodBottomDialog")
    }

    private fun httpGetFundCombinedToolListS() {
        // mPageNum is never changed here and mPageSize is Int.MAX_VALUE, so every call asks page 1
        // for all items at once. bindToLifecycle ties the request to this activity's lifecycle.
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java).httpGetFundCombinedToolListS(
                GetFundCombineListBody(
                    UserManager.getInstance().middlemanId, mPageNum, mPageSize
                )
            ), this.bindToLifecycle()
        )
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<GetFundCombineListBean>>() {
                override fun hideLoading() {
                    // Ends the refresh animation started by autoRefresh.
                    mSrlRefresh.finishRefresh()
                }

                override fun _onSuccess(t: MrytBaseResponse<GetFundCombineListBean>?) {
                    // A null response or null data leaves the current list unchanged.
                    t?.data?.let { data ->
                        if (!CollectionUtils.isEmpty(data.result)) {
                            mAdapter.setNewData(data.result)
                        } else {
                            // An empty or missing result falls back to demo data; if that is also
                            // null, the previous list stays.
                            DemoDataManager.getInstance().fundPortfolioToolsListDemoData?.let {
                                mAdapter.setNewData(it.result)
                            }
                        }
                    }
                }

            })
    }
}
