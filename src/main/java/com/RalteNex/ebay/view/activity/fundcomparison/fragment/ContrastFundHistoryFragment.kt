/*
 * Lists the current middleman's past fund comparisons page by page, with pull to refresh, load
 * more at the list end, delete per row, and a tap that opens the comparison detail. mPageNum is
 * the state the two fetches share. A refresh resets it to 1 and replaces the list, while load more
 * requests its current value and appends. Each non-empty page advances it. A refresh runs on every
 * onResume, so the list reloads from page 1 whenever the fragment comes back.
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
import com.RalteNex.ebay.http.error.MrytErrorMsg
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.PkFundComparisonHistoryBean
import com.RalteNex.ebay.view.activity.fundcomparison.FundComparisonDetailInfoActivity
import com.RalteNex.ebay.view.adapter.fundcomparison.recy.ContrastFundHistoryRecyAdapter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import kotlinx.android.synthetic.main.fragment_contrast_fund_history.*

/**
 * 对比历史
 */
class ContrastFundHistoryFragment : BaseFragment() {

    // The next page to request; it starts at 1 and is advanced only after a non-empty page
    // arrives.
    private var mPageNum: Int = 1
    // A page shorter than this is treated as the last one.
    private var mPageSize: Int = 10
    private val mAdapter: ContrastFundHistoryRecyAdapter by lazy {
        ContrastFundHistoryRecyAdapter(ArrayList())
    }

    companion object {

        @JvmStatic
        fun newInstance(): ContrastFundHistoryFragment {
            val args = Bundle()
            val fragment = ContrastFundHistoryFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_contrast_fund_history, container, false)
    }

    // Runs after the view is inflated, which the synthetic view references in initView and
    // initEvent require.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initEvent()
    }

    override fun onResume() {
        super.onResume()
        // autoRefresh fires the listener set in initEvent, so each resume reloads page 1; the safe
        // call skips it when the view reference is null.
        mSrlRefresh?.autoRefresh()
    }

    private fun initView() {
        mRlvList.layoutManager =
            LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        mRlvList.itemAnimator = DefaultItemAnimator()
        mRlvList.addItemDecoration(
            HorizontalDividerItemDecoration.Builder(requireActivity())
                .margin(SizeUtils.dp2px(16f), SizeUtils.dp2px(16f))
                .color(com.blankj.utilcode.util.ColorUtils.string2Int("#F3F4F8"))
                .build()
        )
        mRlvList.adapter = mAdapter
    }

    private fun initEvent() {
        mSrlRefresh.setOnRefreshListener {
            httpGetFundCompareHistory()
        }
        mAdapter.setOnLoadMoreListener({
            httpGetFundCompareHistoryLoadMore()
        }, mRlvList)
        mAdapter.setOnItemClickCallBack(object : ContrastFundHistoryRecyAdapter.OnItemClickCallBack {
            override fun onDeleteBtnClick(position: Int, item: PkFundComparisonHistoryBean) {
                // Passes the clicked row's position on to the delete request; the row is removed
                // only after the server reports success.
                httpDeleteFundCompareHistoryById(item.id, position)
            }

            override fun onFundItemClick(position: Int, item: PkFundComparisonHistoryBean) {
                ActivityUtils.startActivity(
                    Intent(
                        requireActivity(),
                        FundComparisonDetailInfoActivity::class.java
                    ).also {
                        // Passes the whole history item to the detail screen as an extra under
                        // this key.
                        it.putExtra("PkFundComparisonHistoryBean", item)
                    }
                )
            }

        })
    }

    private fun httpGetFundCompareHistory() {
        // Resets the page before the request, so a refresh always asks for the first page.
        mPageNum = 1
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java)
                .httpGetFundCompareHistory(
                    UserManager.getInstance().middlemanId,
                    mPageNum,
                    mPageSize
                ), bindToLifecycle()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<List<PkFundComparisonHistoryBean>>>() {
            // Only the refresh indicator is stopped here; this observer does not override
            // _onError, so on failure the existing rows are not replaced.
            override fun hideLoading() {
                mSrlRefresh?.finishRefresh()
            }

            override fun _onSuccess(t: MrytBaseResponse<List<PkFundComparisonHistoryBean>>?) {
                if (!CollectionUtils.isEmpty(t?.data)) {
                    mAdapter.setNewData(t!!.data)
                    mPageNum++
                    if (t.data.size < mPageSize) {
                        mAdapter.loadMoreEnd()
                    } else {
                        mAdapter.loadMoreComplete()
                    }
                } else {
                    // An empty or missing result clears the list and closes load more.
                    mAdapter.setNewData(ArrayList())
                    mAdapter.loadMoreEnd()
                }
            }
        })
    }

    private fun httpGetFundCompareHistoryLoadMore() {
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java)
                .httpGetFundCompareHistory(
                    UserManager.getInstance().middlemanId,
                    mPageNum,
                    mPageSize
                ), bindToLifecycle()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<List<PkFundComparisonHistoryBean>>>() {
            // Appends and advances the page the same way the refresh does. For example, after a
            // full first page, page 2 returning 4 items makes mPageNum 3 and ends load more.
            override fun _onSuccess(t: MrytBaseResponse<List<PkFundComparisonHistoryBean>>?) {
                if (!CollectionUtils.isEmpty(t?.data)) {
                    mAdapter.addData(t!!.data)
                    mPageNum++
                    if (t.data.size < mPageSize) {
                        mAdapter.loadMoreEnd()
                    } else {
                        mAdapter.loadMoreComplete()
                    }
                } else {
                    // An empty page leaves mPageNum unchanged and stops further loading.
                    mAdapter.loadMoreEnd()
                }
            }

            override fun _onError(errorMsg: MrytErrorMsg?) {
                // mPageNum was not advanced, so the next load more requests the same page again.
                mAdapter.loadMoreFail()
            }
        })
    }

    // Deletes one history record on the server, with startLoading and endLoading wrapped around
    // the request.
    private fun httpDeleteFundCompareHistoryById(id: String?, position: Int) {
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java)
                .httpDeleteFundCompareHistoryById(
                    id
                ), bindToLifecycle()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<Any>>() {
            override fun showLoading() {
                startLoading()
            }

            override fun hideLoading() {
                endLoading()
            }

            override fun _onSuccess(t: MrytBaseResponse<Any>?) {
                // Uses the position captured at click time; because removal happens only on
                // success, a failed delete leaves the row in place.
                mAdapter.remove(position)
                ToastUtils.showShort("删除成功")
            }
        })
    }

}
