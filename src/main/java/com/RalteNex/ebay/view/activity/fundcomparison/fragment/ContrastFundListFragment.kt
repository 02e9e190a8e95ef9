/*
 * Keeps two lists in step: every fund brought in, and the picked subset, shown in pick order in a
 * strip. A fund's custom_selected flag mirrors whether it is in the picked list. Each path that
 * adds, deletes or toggles a fund updates both adapters and then calls updateSelectedUi to refresh
 * the counter and the strip's visibility. addComparisonFund can run before the views exist, so
 * updateSelectedUi reaches the views only through null-safe calls. Starting the PK checks the
 * minimum, maps the picked funds to history items, posts them with the user's middlemanId, and
 * then opens the detail screen with the saved entry.
 */
package com.RalteNex.ebay.view.activity.fundcomparison.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseFragment
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.FundProductResultItem
import com.RalteNex.ebay.model.bean.PkFundComparisonHistoryBean
import com.RalteNex.ebay.model.body.FundCompareHistoryItem
import com.RalteNex.ebay.model.body.SaveFundCompareHistoryBody
import com.RalteNex.ebay.view.activity.fundcomparison.FundComparisonDetailInfoActivity
import com.RalteNex.ebay.view.adapter.fundcomparison.recy.ContrastFundAddRecyAdapter
import com.RalteNex.ebay.view.adapter.fundcomparison.recy.ContrastFundListRecyAdapter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import kotlinx.android.synthetic.main.fragment_contrast_fund_list.*

/**
 * 对比基金: the funds brought in from the add-fund screen or the asset pool. The user picks two to
 * five of them; starting the PK saves them as a comparison history and opens its detail screen.
 */
class ContrastFundListFragment : BaseFragment() {

    // All funds brought in so far; custom_selected marks the ones picked for the PK.
    private val mAdapter: ContrastFundListRecyAdapter by lazy {
        // Starts empty; funds arrive only through addComparisonFund.
        ContrastFundListRecyAdapter(ArrayList())
    }

    // The picked funds, in the order they were picked. Tapping one unpicks it.
    private val mSelectedAdapter: ContrastFundAddRecyAdapter by lazy {
        // Holds the same item objects as mAdapter, so indexOf finds a fund in either list and a
        // change to its flag shows in both.
        ContrastFundAddRecyAdapter(ArrayList())
    }

    companion object {
        // Same limits as the detail screen: at least two funds, at most five.
        private const val MIN_SELECTED_COUNT = 2
        private const val MAX_SELECTED_COUNT = 5

        @JvmStatic
        fun newInstance(): ContrastFundListFragment {
            val args = Bundle()
            val fragment = ContrastFundListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_contrast_fund_list, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initEvent()
        // Funds added before the views existed changed only the adapter data, so the counter and
        // strip are brought up to date now.
        updateSelectedUi()
    }

    /**
     * Adds funds to the list, skipping those already in it (FundProductResultItem.equals). New funds
     * are picked while fewer than five are picked.
     */
    fun addComparisonFund(list: List<FundProductResultItem>) {
        list.forEach {
            if (!mAdapter.data.contains(it)) {
                // A new fund is picked only while fewer than five are picked. For example, with
                // four picked and three new funds, the first is picked and the other two are added
                // unpicked.
                it.custom_selected = mSelectedAdapter.data.size < MAX_SELECTED_COUNT
                mAdapter.addData(it)
                if (it.custom_selected) mSelectedAdapter.addData(it)
            }
        }
        updateSelectedUi()
    }

    private fun initView() {
        mRlvList.layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        mRlvList.itemAnimator = DefaultItemAnimator()
        mRlvList.adapter = mAdapter
        mAdapter.setEmptyView(R.layout.empty_view_layout, mRlvList)

        mRlvSelectedList.layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false)
        mRlvSelectedList.itemAnimator = DefaultItemAnimator()
        mRlvSelectedList.adapter = mSelectedAdapter
    }

    private fun initEvent() {
        mAdapter.setOnItemBtnClickCallBack(object : ContrastFundListRecyAdapter.OnItemBtnClickCallBack {
            override fun onDeleted(position: Int, item: FundProductResultItem) {
                // Negative positions are ignored, since remove needs a valid index.
                if (position < 0) return
                mAdapter.remove(position)
                // The picked list is searched by item and not by position, because the two lists
                // order the funds differently.
                val selectedPosition = mSelectedAdapter.data.indexOf(item)
                if (selectedPosition >= 0) mSelectedAdapter.remove(selectedPosition)
                updateSelectedUi()
            }

            override fun onSelected(position: Int, checked: Boolean, item: FundProductResultItem) {
                if (position < 0) return
                // Only picking is capped at five; unpicking always goes through.
                if (checked && mSelectedAdapter.data.size >= MAX_SELECTED_COUNT) {
                    ToastUtils.showShort("基金PK最多选择${MAX_SELECTED_COUNT}只基金!")
                    return
                }
                item.custom_selected = checked
                // Rebinds the row after its flag changes.
                mAdapter.notifyItemChanged(position)
                if (checked) {
                    mSelectedAdapter.addData(item)
                } else {
                    val selectedPosition = mSelectedAdapter.data.indexOf(item)
                    if (selectedPosition >= 0) mSelectedAdapter.remove(selectedPosition)
                }
                updateSelectedUi()
            }
        })

        mSelectedAdapter.setOnItemBtnClickCallBack(object : ContrastFundAddRecyAdapter.OnItemBtnClickCallBack {
            override fun onDeleted(position: Int, item: FundProductResultItem) {
                if (position < 0) return
                mSelectedAdapter.remove(position)
                // Clears the flag and rebinds the matching row in the full list, so both views
                // agree once the fund leaves the strip.
                item.custom_selected = false
                val listPosition = mAdapter.data.indexOf(item)
                if (listPosition >= 0) mAdapter.notifyItemChanged(listPosition)
                updateSelectedUi()
            }
        })

        mTvStartPk.setOnClickListener {
            // With fewer than two picked funds, no request is made.
            if (mSelectedAdapter.data.size < MIN_SELECTED_COUNT) {
                ToastUtils.showShort("基金PK至少需要选择${MIN_SELECTED_COUNT}只基金!")
                return@setOnClickListener
            }
            // History items follow pick order, because they come from the picked list.
            val fundCompareHistory = mSelectedAdapter.data.map {
                FundCompareHistoryItem(it.securityId, it.fundName, it.fundType)
            }
            httpSaveFundCompareHistory(fundCompareHistory)
        }
    }

    // The views may not exist yet when funds arrive from the host before this page is created.
    private fun updateSelectedUi() {
        // For example, with three funds picked the counter reads 已选 3/5 只 and the strip shows;
        // with none picked, the strip is gone.
        mTvSelectedCount?.text = "已选 ${mSelectedAdapter.data.size}/$MAX_SELECTED_COUNT 只"
        mRlvSelectedList?.visibility = if (mSelectedAdapter.data.isEmpty()) View.GONE else View.VISIBLE
    }

    // A new history entry (no id): the server answers with the saved entry, which the detail
    // screen shows and keeps updating.
    private fun httpSaveFundCompareHistory(fundCompareHistory: List<FundCompareHistoryItem>) {
        // The request is handed to the fragment's lifecycle transformer, and RxObservable runs it
        // on io and delivers the reply on the main thread.
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java)
                .httpSaveFundCompareHistory(
                    SaveFundCompareHistoryBody(
                        fundCompareHistory,
                        UserManager.getInstance().middlemanId
                    )
                ), bindToLifecycle()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<PkFundComparisonHistoryBean>>() {
            override fun showLoading() {
                startLoading()
            }

            override fun hideLoading() {
                endLoading()
            }

            override fun _onSuccess(t: MrytBaseResponse<PkFundComparisonHistoryBean>?) {
                // Nothing opens when the reply or its data is null; otherwise the saved entry goes
                // to the detail screen under the key PkFundComparisonHistoryBean.
                t?.data?.let {
                    ActivityUtils.startActivity(
                        Intent(requireActivity(), FundComparisonDetailInfoActivity::class.java).also { intent ->
                            intent.putExtra("PkFundComparisonHistoryBean", it)
                        }
                    )
                }
            }
        })
    }
}
