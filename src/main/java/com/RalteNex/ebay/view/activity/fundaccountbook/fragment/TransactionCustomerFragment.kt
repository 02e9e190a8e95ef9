/*
 * Shows a broker's trading customers: summary totals at the top, then a customer list that can be
 * sorted by three header tabs and refreshed by pulling down. Each refresh sends the broker id from
 * UserManager and a sortUp/sortDown field name to HttpApi, then fills both the totals and the list
 * from one response. A tab click first marks the tab as selected, then updates the three option
 * flags and arrow icons in handleTopOptions, and then triggers a refresh that reads those flags.
 * Deleting a row and adding a customer also lead back to the same refresh path.
 */
package com.RalteNex.ebay.view.activity.fundaccountbook.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseFragment
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.TurnoverCustomerBean
import com.RalteNex.ebay.model.bean.TurnoverCustomerListItem
import com.RalteNex.ebay.view.activity.fundaccountbook.adapter.recy.TransactionCustomerRecyAdapter
import com.RalteNex.ebay.view.activity.fundaccountbook.page.AddTransactionCustomerActivity
import com.RalteNex.ebay.view.activity.fundaccountbook.page.FundAccountBookCustomerInfoActivity
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.NumberUtils
import kotlinx.android.synthetic.main.fragment_transaction_customer.*

/**
 * <pre>
 *     desc   : 资金记账本 -> 交易客户列表
 * </pre>
 */
class TransactionCustomerFragment : BaseFragment() {

    // Created once with an empty list; every load replaces its contents through setNewData instead
    // of building a new adapter.
    private val mAdapter by lazy { TransactionCustomerRecyAdapter(mutableListOf()) }
    // Each of the three flags has three states: null means its tab is not the sort key and shows
    // the default icon, true sends that field as sortUp, and false sends it as sortDown.
    private var mOptionZzc: Boolean? = null
    private var mOptionLjsy: Boolean? = null
    private var mOptionCcsy: Boolean? = null

    companion object {
        @JvmStatic
        fun newInstance(): TransactionCustomerFragment {
            // The Bundle stays empty, so the fragment needs no arguments.
            val args = Bundle()
            val fragment = TransactionCustomerFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_transaction_customer, container, false)
    }

    // The synthetic view references are used here after onCreateView has inflated the layout. The
    // refresh listener is set in initEvent before autoRefresh, so the first load goes through
    // httpGetTurnoverCustomerList.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initEvent()
        mSrlRefresh.autoRefresh()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 1000 is the request code used when opening AddTransactionCustomerActivity below.
        // Only RESULT_OK reloads the list, so a cancelled add leaves the current data in place.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK)
            mSrlRefresh?.autoRefresh()
    }

    private fun initView() {
        mRlvCustomList.layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        mRlvCustomList.itemAnimator = DefaultItemAnimator()
        mRlvCustomList.adapter = mAdapter
        mAdapter.setEmptyView(R.layout.empty_view_layout, mRlvCustomList)
    }

    private fun initEvent() {
        // The selection and bold flags must be set before handleTopOptions runs, because it works
        // out the sort state from isSelected and not from the id it is given. Example: the first
        // tap on mTvZzc turns mOptionZzc from null to true (up arrow), and a second tap turns it
        // to false. Tapping mTvLjsy afterwards sets mOptionZzc to null and mOptionLjsy to true.
        mTvZzc.setOnClickListener {
            mTvZzc.isSelected = true
            mTvZzc.paint.isFakeBoldText = true
            mTvLjsy.isSelected = false
            mTvLjsy.paint.isFakeBoldText = false
            mTvCcsy.isSelected = false
            mTvCcsy.paint.isFakeBoldText = false
            handleTopOptions(it.id)
            mSrlRefresh?.autoRefresh()
        }

        mTvLjsy.setOnClickListener {
            mTvZzc.isSelected = false
            mTvZzc.paint.isFakeBoldText = false
            mTvLjsy.isSelected = true
            mTvLjsy.paint.isFakeBoldText = true
            mTvCcsy.isSelected = false
            mTvCcsy.paint.isFakeBoldText = false
            handleTopOptions(it.id)
            mSrlRefresh?.autoRefresh()
        }

        mTvCcsy.setOnClickListener {
            mTvZzc.isSelected = false
            mTvZzc.paint.isFakeBoldText = false
            mTvLjsy.isSelected = false
            mTvLjsy.paint.isFakeBoldText = false
            mTvCcsy.isSelected = true
            mTvCcsy.paint.isFakeBoldText = true
            handleTopOptions(it.id)
            mSrlRefresh?.autoRefresh()
        }

        // Every refresh fetches the whole list again with the current sort flags; there is no
        // paging.
        mSrlRefresh.setOnRefreshListener { httpGetTurnoverCustomerList() }

        mAdapter.setOnItemClickCallBack(object : TransactionCustomerRecyAdapter.OnItemClickCallBack {
            override fun onItemClick(position: Int, item: TurnoverCustomerListItem) {
                val intent = Intent(
                    requireActivity(),
                    FundAccountBookCustomerInfoActivity::class.java
                )
                // The customer id and the broker id are passed as the "customerId" and "brokerId"
                // extras of the detail screen.
                intent.putExtra("customerId", item.customerId)
                intent.putExtra("brokerId", UserManager.getInstance().middlemanId)
                ActivityUtils.startActivity(intent)
            }

            override fun onDeleteBtnClick(position: Int, item: TurnoverCustomerListItem) {
                // The row position from the click is carried to the delete call, so the success
                // handler can remove that row locally without reloading.
                httpDeleteAccountBook(position, UserManager.getInstance().middlemanId, item.customerId)
            }

        })


        mTvAddCustomer.setOnClickListener {
            startActivityForResult(
                Intent(
                    requireActivity(),
                    AddTransactionCustomerActivity::class.java
                ), 1000
            )
        }
    }

    /**
     * 持仓收益/持仓回报率/较上周/累计收益
     * 红涨绿跌 盈亏为正（含0）就显示红色 为负就显示绿色
     */
    private fun handleTextViewColorRules(view: TextView, number: Double) {
        // Zero counts as non-negative and gets color_F34C40, the same as gains. Example: 0.0 is
        // shown in color_F34C40, and -0.01 is shown in color_20AC75.
        if (number >= 0) {
            view.setTextColor(ColorUtils.getColor(R.color.color_F34C40))
        } else {
            view.setTextColor(ColorUtils.getColor(R.color.color_20AC75))
        }
    }

    /**
     * 处理顶部排序选项
     */
    private fun handleTopOptions(viewId: Int) {
        // A selected tab flips its flag, or starts at true if it was null. An unselected tab is
        // reset to null, so switching tabs always starts the new one ascending. Because the click
        // handlers select exactly one tab, at most one flag is non-null afterwards.
        when {
            mTvZzc.isSelected -> {
                mOptionZzc = if (mOptionZzc == null) true else !mOptionZzc!!
            }
            else -> {
                mOptionZzc = null
            }
        }

        when {
            mTvLjsy.isSelected -> {
                mOptionLjsy = if (mOptionLjsy == null) true else !mOptionLjsy!!
            }
            else -> {
                mOptionLjsy = null
            }
        }

        when {
            mTvCcsy.isSelected -> {
                mOptionCcsy = if (mOptionCcsy == null) true else !mOptionCcsy!!
            }
            else -> {
                mOptionCcsy = null
            }
        }

        // 箭头选项
        when (mOptionZzc) {
            // The icon goes in the right-hand compound drawable slot, so each tab's arrow sits
            // after its text and follows its flag: default for null, up for true, down for false.
            null -> mTvZzc.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                resources.getDrawable(R.drawable.icon_gk_sort_defalut),
                null
            )
            true -> mTvZzc.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                resources.getDrawable(R.drawable.icon_gk_sort_up),
                null
            )
            false -> mTvZzc.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                resources.getDrawable(R.drawable.icon_gk_sort_down),
                null
            )
        }
        when (mOptionLjsy) {
            null -> mTvLjsy.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                resources.getDrawable(R.drawable.icon_gk_sort_defalut),
                null
            )
            true -> mTvLjsy.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                resources.getDrawable(R.drawable.icon_gk_sort_up),
                null
            )
            false -> mTvLjsy.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                resources.getDrawable(R.drawable.icon_gk_sort_down),
                null
            )
        }
        when (mOptionCcsy) {
            null -> mTvCcsy.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                resources.getDrawable(R.drawable.icon_gk_sort_defalut),
                null
            )
            true -> mTvCcsy.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                resources.getDrawable(R.drawable.icon_gk_sort_up),
                null
            )
            false -> mTvCcsy.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                resources.getDrawable(R.drawable.icon_gk_sort_down),
                null
            )
        }
    }

    /**
     * 获取客户列表
     */
    @SuppressLint("SetTextI18n")
    private fun httpGetTurnoverCustomerList() {
        // 箭头向下的排序字段
        var sortDown: String? = null
        // 箭头向上的排序字段
        var sortUp: String? = null

        // Since at most one flag is non-null, at most one of sortUp and sortDown gets a field
        // name. When all three flags are null, as before any tab is tapped, both are sent as null.
        when (mOptionZzc) {
            null -> {
                sortDown = null
            }
            true -> {
                sortUp = "sumPosition"
            }
            false -> {
                sortDown = "sumPosition"
            }
        }

        when (mOptionLjsy) {
            null -> {
            }
            true -> {
                sortUp = "accumulativeEarnings"
            }
            false -> {
                sortDown = "accumulativeEarnings"
            }
        }

        when (mOptionCcsy) {
            null -> {
            }
            true -> {
                sortUp = "positionEarnings"
            }
            false -> {
                sortDown = "positionEarnings"
            }
        }

        // bindToLifecycle ties the subscription to the fragment's lifecycle, and the observer's
        // hideLoading hook stops the pull-to-refresh animation.
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java)
                .httpGetTurnoverCustomerList(
                    UserManager.getInstance().middlemanId,
                    sortDown,
                    sortUp
                ),
            bindToLifecycle()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<TurnoverCustomerBean>>() {
            override fun hideLoading() {
                mSrlRefresh?.finishRefresh()
            }

            override fun _onSuccess(t: MrytBaseResponse<TurnoverCustomerBean>?) {
                // A response with no data leaves the totals and the list as they were.
                t?.data?.let { iT ->
                    mTvTotalAssets.text = iT.sumPosition // 资产总览
                    mTvPositionIncome.text = iT.positionEarnings.toString()// 持仓收益
                    handleTextViewColorRules(mTvPositionIncome, iT.positionEarnings)
                    // The yield is formatted to two decimal places before the percent sign is
                    // added, for example 3.456 becomes "3.46%". The other figures use the raw
                    // toString of the number.
                    mTvReturnPosition.text = NumberUtils.format(iT.positionYield, 2) + "%" // 持仓回报率
                    handleTextViewColorRules(mTvReturnPosition, iT.positionYield)
                    mTvComparedLastWeek.text = iT.lastWeekYield.toString() // 较上周
                    handleTextViewColorRules(mTvComparedLastWeek, iT.lastWeekYield)
                    mTvCumulativeIncome.text = iT.accumulativeEarnings.toString() // 累计收益
                    handleTextViewColorRules(mTvCumulativeIncome, iT.accumulativeEarnings)
                    mTvTotalCustomers.text = iT.customerCount.toString()
                    mTvHeldFunds.text = iT.productCount.toString()
                    // The full list arrives in one response, so loadMoreEnd tells the adapter that
                    // no further page follows.
                    mAdapter.setNewData(iT.customerAccountBookList)
                    mAdapter.loadMoreEnd()
                }
            }
        })
    }

    /**
     * 删除客户
     */
    private fun httpDeleteAccountBook(position: Int, brokerId: String, customerId: String?) {
        // Unlike the list load, this call shows the fragment's own loading indicator through
        // startLoading and endLoading.
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java)
                .httpDeleteAccountBook(brokerId, customerId),
            bindToLifecycle()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<Any>>() {
            override fun showLoading() {
                startLoading()
            }

            override fun hideLoading() {
                endLoading()
            }

            override fun _onSuccess(t: MrytBaseResponse<Any>?) {
                // The row is removed at the position captured when it was clicked, and no reload
                // follows. Only when the last row is gone does a refresh run, which reloads the
                // totals and lets the adapter show its empty view.
                mAdapter.remove(position)
                if (mAdapter.data.size <= 0)
                    mSrlRefresh?.autoRefresh()
            }

        })
    }
}
