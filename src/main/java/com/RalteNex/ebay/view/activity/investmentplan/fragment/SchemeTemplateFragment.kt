/*
 * Shows a paged list of investment scheme templates for the current user's middleman id. The list
 * has a manage mode for batch deletion and a create action that opens the configuration screen
 * with one chosen template. Each onResume triggers the refresh layout, whose listener loads page
 * 1; reaching the list's end calls load-more, which requests mPageNum and appends the results.
 * Refresh and load-more share mPageNum, and a page shorter than mPageSize ends loading. Selection
 * lives in each item's custom_selected flag in mAdapter.data, which the create, select-all and
 * delete handlers read and the select-all button mirrors.
 */
package com.RalteNex.ebay.view.activity.investmentplan.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseFragment
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.http.error.MrytErrorMsg
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.GetInvestmentSchemeListBean
import com.RalteNex.ebay.model.bean.InvestmentSchemeListItem
import com.RalteNex.ebay.model.body.GetInvestmentSchemeListBody
import com.RalteNex.ebay.model.body.GetInvestmentSchemeListBodyCondition
import com.RalteNex.ebay.view.activity.investmentplan.InvestmentPlanConfigurationModelActivity
import com.RalteNex.ebay.view.adapter.investmentplan.recy.InvestmentSchemeTemplateRecyAdapter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.CloneUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ToastUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import kotlinx.android.synthetic.main.fragment_scheme_template.*

class SchemeTemplateFragment : BaseFragment() {

    // newInstance stores fromPage in the arguments under "fromPage", and onCreate reads it back
    // into mFromPage. A null value is passed through unchanged to the configuration activity.
    companion object {
        @JvmStatic
        fun newInstance(fromPage: String?) =
            SchemeTemplateFragment().apply {
                val bundle = Bundle()
                bundle.putString("fromPage", fromPage)
                arguments = bundle
            }
    }

    // Holds the page that load-more requests next. After a full first page, refresh sets it to 2,
    // and each full load-more page adds one.
    private var mPageNum = 1

    // Sent as the page size on every request. A reply with fewer items counts as the last page;
    // for example, 20 items keeps load-more on, while 13 items calls loadMoreEnd.
    private var mPageSize = 20

    private var mFromPage: String? = null

    // Starts with an empty list, which the first successful refresh replaces through setNewData.
    private val mAdapter by lazy { InvestmentSchemeTemplateRecyAdapter(ArrayList()) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mFromPage = it.getString("fromPage")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_scheme_template, container, false)
    }

    // initView and initEvent reach views through the synthetic layout accessors, so they must run
    // after onCreateView has inflated the layout.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initEvent()
    }

    override fun onResume() {
        super.onResume()
        // Reloads page 1 each time the fragment becomes visible. This replaces any selection flags
        // and any pages appended by load-more.
        mSrlRefresh.autoRefresh()
    }

    private fun initView() {
        mRlvList.layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
        mRlvList.itemAnimator = DefaultItemAnimator()
        mRlvList.adapter = mAdapter
    }

    private fun initEvent() {
        mSrlRefresh.setOnRefreshListener {
            httpGetInvestmentSchemeListRefresh()
        }
        // The adapter calls this when the user scrolls to the end of mRlvList. It keeps doing so
        // until loadMoreEnd is called.
        mAdapter.setOnLoadMoreListener({
                                           httpGetInvestmentSchemeListLoadMore()
                                       }, mRlvList)
        mAdapter.setOnItemClickCallBack(object : InvestmentSchemeTemplateRecyAdapter.OnItemClickCallBack {
            override fun onItemSelected(position: Int, item: InvestmentSchemeListItem) {
                // Recomputes the select-all state from every item after any single toggle, so the
                // button shows as selected only when all items are selected. With an empty list
                // the loop does not run, and the flag stays true.
                var isSelectItemAll = true
                for (schemeTemplateItem in mAdapter.data) {
                    if (!schemeTemplateItem.custom_selected) {
                        isSelectItemAll = false
                    }
                }
                mTvSelectAll.isSelected = isSelectItemAll
            }
        })
        // Enters manage mode. The complete button restores the normal buttons, and neither switch
        // clears the items' selection flags.
        mTvManager.setOnClickListener {
            mTvManager.visibility = View.GONE
            mTvCreate.visibility = View.GONE
            mTvSelectAll.visibility = View.VISIBLE
            mTvDelete.visibility = View.VISIBLE
            mTvComplete.visibility = View.VISIBLE
        }
        mTvCreate.setOnClickListener {
            var selectCount = 0
            for (schemeTemplateItem in mAdapter.data) {
                if (schemeTemplateItem.custom_selected) {
                    selectCount++
                }
            }
            // Create needs exactly one selected item; zero or two or more each show a toast and
            // return. For example, with three items and one selected, the configuration screen
            // opens with that item's copy.
            if (selectCount <= 0) {
                ToastUtils.showShort("请选择方案模板!")
                return@setOnClickListener
            } else if (selectCount > 1) {
                ToastUtils.showShort("请选择1个方案模板!")
                return@setOnClickListener
            } else {
                for (schemeTemplateItem in mAdapter.data) {
                    if (schemeTemplateItem.custom_selected) {
                        val intent = Intent(requireActivity(), InvestmentPlanConfigurationModelActivity::class.java)
                        // The id is cleared on a copy, so the item in mAdapter.data keeps its id.
                        val templateCopy = CloneUtils.deepClone(schemeTemplateItem, InvestmentSchemeListItem::class.java)
                        templateCopy.id = ""
                        intent.putExtra(
                            "schemeTemplate", templateCopy
                        )
                        intent.putExtra("fromPage", mFromPage)
                        ActivityUtils.startActivity(intent)
                        break
                    }
                }
            }
        }
        mTvSelectAll.setOnClickListener {
            // The new state comes from the button, not from the items. If the button is
            // unselected, every item becomes selected, including any that already were.
            val isSelectAll = !mTvSelectAll.isSelected
            for (schemeTemplateItem in mAdapter.data) {
                schemeTemplateItem.custom_selected = isSelectAll
            }
            // The flags were changed in place on the item objects, so the whole list must be
            // redrawn.
            mAdapter.notifyDataSetChanged()
            mTvSelectAll.isSelected = isSelectAll
        }
        mTvDelete.setOnClickListener {
            val deleteList = ArrayList<InvestmentSchemeListItem>()
            for (schemeTemplateItem in mAdapter.data) {
                if (schemeTemplateItem.custom_selected) {
                    deleteList.add(schemeTemplateItem)
                }
            }
            // Delete needs at least one selected item; otherwise it shows a toast and sends no
            // request.
            if (deleteList.size <= 0) {
                ToastUtils.showShort("请选择要删除的方案模板!")
                return@setOnClickListener
            }
            httpDeleteInvestmentSchemeBatch(deleteList)
        }
        mTvComplete.setOnClickListener {
            mTvManager.visibility = View.VISIBLE
            mTvCreate.visibility = View.VISIBLE
            mTvSelectAll.visibility = View.GONE
            mTvDelete.visibility = View.GONE
            mTvComplete.visibility = View.GONE
        }
    }

    private fun httpGetInvestmentSchemeListRefresh() {
        // Refresh always asks for page 1. setNewData replaces the list, so items loaded by
        // earlier load-more calls are dropped; mPageNum changes only when page 1 arrives.
        val getInvestmentSchemeListBodyCondition = GetInvestmentSchemeListBodyCondition(
            UserManager.getInstance().middlemanId, "true"
        )

        val getInvestmentSchemeListBody = GetInvestmentSchemeListBody(
            getInvestmentSchemeListBodyCondition, 1, mPageSize
        )

        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java)
                .httpGetInvestmentSchemeList(getInvestmentSchemeListBody),
            bindToLifecycle()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<GetInvestmentSchemeListBean>>() {
            override fun hideLoading() {
                // Stops the pull-to-refresh spinner when the request ends. The `?.` allows for the
                // view being gone by then.
                mSrlRefresh?.finishRefresh()
            }

            override fun _onSuccess(t: MrytBaseResponse<GetInvestmentSchemeListBean>?) {
                // A null response or null data leaves the list and the page number as they were.
                t?.data?.let {
                    if (!CollectionUtils.isEmpty(it.result)) {
                        mAdapter.setNewData(it.result)
                        mAdapter.loadMoreComplete()
                        if (it.result.size >= mPageSize) {
                            mPageNum = 2
                        } else {
                            mAdapter.loadMoreEnd()
                        }
                    } else {
                        // An empty first page clears the list and turns off load-more.
                        mAdapter.setNewData(ArrayList())
                        mAdapter.loadMoreEnd()
                    }
                }
            }
        })
    }

    private fun httpGetInvestmentSchemeListLoadMore() {
        val getInvestmentSchemeListBodyCondition = GetInvestmentSchemeListBodyCondition(
            UserManager.getInstance().middlemanId, "true"
        )

        // Requests the stored mPageNum, not page 1. Before any full first page has arrived, this
        // is still the initial value of 1.
        val getInvestmentSchemeListBody = GetInvestmentSchemeListBody(
            getInvestmentSchemeListBodyCondition, mPageNum, mPageSize
        )

        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java)
                .httpGetInvestmentSchemeList(getInvestmentSchemeListBody),
            bindToLifecycle()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<GetInvestmentSchemeListBean>>() {
            override fun _onSuccess(t: MrytBaseResponse<GetInvestmentSchemeListBean>?) {
                t?.data?.let {
                    if (!CollectionUtils.isEmpty(it.result)) {
                        mAdapter.addData(it.result)
                        mAdapter.loadMoreComplete()
                        if (it.result.size >= mPageSize) {
                            // The page number advances only after a full page. After a short page,
                            // loadMoreEnd stops further calls and mPageNum stays where it is.
                            mPageNum++
                        } else {
                            mAdapter.loadMoreEnd()
                        }
                    } else {
                        mAdapter.loadMoreEnd()
                    }
                }
            }

            override fun _onError(errorMsg: MrytErrorMsg) {
                // Puts the adapter's load-more into its failed state. mPageNum is unchanged, so a
                // retry asks for the same page again.
                mAdapter.loadMoreFail()
            }
        })
    }

    private fun httpDeleteInvestmentSchemeBatch(deleteList: List<InvestmentSchemeListItem>) {
        // Collects the ids to send. Items whose id is null are skipped, so the request can hold
        // fewer ids than deleteList has items.
        val list = ArrayList<String>()
        for (it in deleteList) {
            it.id?.let(list::add)
        }
        RxObservable.getObservable(
            RxObservable.createService(
                HttpApi::class.java
            ).httpDeleteInvestmentSchemeBatch(list), bindToLifecycle()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<Any>>() {
            // This delete request drives the fragment's own loading indicator through startLoading
            // and endLoading, unlike the list requests.
            override fun showLoading() {
                startLoading()
            }

            override fun hideLoading() {
                endLoading()
            }

            override fun _onSuccess(t: MrytBaseResponse<Any>?) {
                ToastUtils.showShort("删除成功!")
                // Removes the same item objects that were collected when delete was clicked, so
                // the list updates without a reload. mPageNum is not adjusted for the removed
                // items.
                mAdapter.data.removeAll(deleteList)
                mAdapter.notifyDataSetChanged()
            }
        })
    }
}
