/*
 * Shows the signed-in broker's settlement accounts in a list that reloads from the server each
 * time the screen resumes. onResume starts the pull-to-refresh, and its listener sends the
 * request. A successful reply replaces the adapter rows and re-attaches an add-card footer.
 * hideLoading stops the refresh indicator. Tapping a row opens the detail screen with that row's
 * bean, and tapping the footer opens the edit screen; returning from either screen passes through
 * onResume, so the list reloads.
 */
package com.RalteNex.ebay.view.activity.mine.bank

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.UserSettlementBean
import com.RalteNex.ebay.view.adapter.mine.BankCardListRecyAdapter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils

import kotlinx.android.synthetic.main.activity_bank_card.*

class BankCardListActivity : BaseActivity() {

    // Inflated with the list as parent only to get matching layout params (attachToRoot false). It
    // enters the list only when the success callback adds it as a footer, so it is not shown until
    // the first load succeeds.
    private val mAddCardFotter by lazy {
        LayoutInflater.from(this@BankCardListActivity).inflate(R.layout.fotter_bank_card_list_add_card, mRlvBankCardList, false)
    }

    private val mAdapter by lazy {
        BankCardListRecyAdapter(mutableListOf())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        BarUtils.setStatusBarLightMode(this@BankCardListActivity, false)
        setContentView(R.layout.activity_bank_card)
        initView()
        initEvent()
    }

    override fun onResume() {
        super.onResume()

        // Runs on first display and again on every return from the edit or detail screens, so
        // changes made there appear without a manual pull.
        mSrlRefresh.autoRefresh()
    }

    /**
     * 初始化视图
     */
    private fun initView() {
        mRlvBankCardList.layoutManager = LinearLayoutManager(this@BankCardListActivity, LinearLayoutManager.VERTICAL, false)
        mRlvBankCardList.itemAnimator = DefaultItemAnimator()
        mRlvBankCardList.adapter = mAdapter
    }

    /**
     * 初始化事件
     */
    private fun initEvent() {
        mIvFinish.setOnClickListener {
            finish()
        }
        mSrlRefresh.setOnRefreshListener {
            httpGetUserSettlementList()
        }
        mAddCardFotter.setOnClickListener {
            ActivityUtils.startActivity(Intent(this@BankCardListActivity, BankCardEditActivity::class.java))
        }
        mAdapter.setOnItemClickCallBack(object : BankCardListRecyAdapter.OnItemClickCallBack {
            override fun onItemClick(position: Int, item: UserSettlementBean) {
                ActivityUtils.startActivity(Intent(this@BankCardListActivity, BankCardInfoActivity::class.java)
                        .putExtra("UserSettlementBean", item))
            }
        })
    }

    /**
     * 接口：获得列表
     */
    private fun httpGetUserSettlementList() {
        val map = HashMap<String, Any?>()
        // The server filters the list by the broker number kept in UserManager.
        map["brokerCode"] = UserManager.getInstance().middlemanNumber

        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpGetUserSettlementList(map), this@BankCardListActivity.bindToLifecycle()).subscribe(object : MrytBaseObserver<MrytBaseResponse<List<UserSettlementBean>>>() {
            protected override fun _onSuccess(t: MrytBaseResponse<List<UserSettlementBean>>?) {
                // A null body or null data keeps the previous rows instead of clearing them.
                t?.data?.let { mAdapter.setNewData(it) }

                // The same footer view is added after every refresh, so removing all footers first
                // keeps exactly one.
                mAdapter.removeAllFooterView()
                mAdapter.addFooterView(mAddCardFotter)
            }

            // Stops the refresh indicator started by autoRefresh in onResume or by a manual pull.
            override fun hideLoading() {
                mSrlRefresh.finishRefresh()
            }
        })
    }
}
