/*
 * Shows the current middleman's held funds in a list with pull-to-refresh and a search box. Each
 * refresh, whether pulled or set off by typing, requests positions for UserManager's middleman id
 * filtered by the box text, and the reply replaces the adapter's rows. An empty reply with no
 * search term is swapped for demo data. onActivityCreated runs initView, which attaches the
 * adapter and its empty view, and then initEvent, which wires the refresh, the search stream and
 * the row callbacks. Expand taps flip a bean's flag and redraw that row, and customer taps open
 * the customer info page.
 */
package com.RalteNex.ebay.view.activity.fundaccountbook.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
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
import com.RalteNex.ebay.manager.DemoDataManager
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.PositionFunBean
import com.RalteNex.ebay.model.bean.PositionFunItem
import com.RalteNex.ebay.view.activity.fundaccountbook.adapter.recy.HoldingFundRecyAdapter
import com.RalteNex.ebay.view.activity.fundaccountbook.page.FundAccountBookCustomerInfoActivity
import com.blankj.utilcode.util.ActivityUtils
import com.jakewharton.rxbinding2.widget.RxTextView

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.fragment_holding_fund.*

class HoldingFundFragment : BaseFragment() {

    companion object {
        @JvmStatic
        fun newInstance() = HoldingFundFragment().apply {
            arguments = Bundle().apply {

            }
        }
    }

    // Created once, on first use in initView, so the data, callback and empty view all go to the
    // same instance.
    private val mAdapter: HoldingFundRecyAdapter by lazy {
        HoldingFundRecyAdapter(mutableListOf())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {

        }
    }

    // The synthetic view references such as mRlvList resolve against this inflated view, so they
    // can only be used after this returns, which is why setup waits for onActivityCreated.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_holding_fund, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        initView()

        initEvent()

    }

    private fun initView() {
        mRlvList.apply {
            layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)

            itemAnimator = DefaultItemAnimator()

            adapter = mAdapter

            // The empty layout shows whenever the adapter holds no rows, for example after a
            // search that matches nothing.
            mAdapter.setEmptyView(R.layout.empty_view_layout, mRlvList)
        }
    }

    private fun initEvent() {
        mSrlRefresh.setOnRefreshListener {
            // The current box text is read at refresh time; if the view is gone, productName is
            // null and the request runs with no filter.
            httpGetPositionFun(mEtSearchContent?.text?.toString())
        }

        // RxBinding sends the box's current text when the stream subscribes, so the first load
        // comes from here about 300 ms after setup, with an empty term.
        RxTextView.textChanges(mEtSearchContent)
            .debounce(300, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .subscribeOn(AndroidSchedulers.mainThread())
            .filter {
                when {
                    //用户输入为null或空
                    TextUtils.isEmpty(it) -> {
                        true
                    }
                    else -> {
                        true
                    }
                }
            }
            .subscribeOn(Schedulers.io())

            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .subscribe(object : Observer<CharSequence> {
                override fun onSubscribe(d: Disposable) {

                }
                override fun onNext(t: CharSequence) {

                    // Searches go through the refresh layout, not a direct call to
                    // httpGetPositionFun, so typing and pulling share one path that reads the box
                    // and ends in finishRefresh.
                    mSrlRefresh?.autoRefresh()

                }
                override fun onError(e: Throwable) {

                }
                override fun onComplete() {

                }
            })

        mAdapter.setOnItemClickCallBack(object : HoldingFundRecyAdapter.OnItemClickCallBack {
            override fun onExpandBuyer(position: Int, item: PositionFunBean) {
                // This changes the bean the adapter holds; notifyItemChanged makes convert read
                // the new flag for both the arrow and the nested list's visibility.
                item.custom_expand = !item.custom_expand
                mAdapter.notifyItemChanged(position)
            }

            override fun onProductClick(position: Int, item: PositionFunBean) {

            }

            // This is fired from inside a nested customer list, because the adapter passes this
            // callback to each nested adapter.
            override fun onCustomerItemClick(position: Int, item: PositionFunItem) {
                //跳转客户ms页面
                val intent = Intent(requireActivity(), FundAccountBookCustomerInfoActivity::class.java)
                    .apply {
                        putExtra("customerId", item.customerId)
                        // The brokerId extra is the same middleman id that the position request
                        // uses.
                        putExtra("brokerId", UserManager.instance.getMiddlemanId())
                    }
                ActivityUtils.startActivity(intent)
            }
        })
    }

    /**
     * 持仓基金
     */
    private fun httpGetPositionFun(productName: String?) {
        // bindToLifecycle ties the request to this fragment's lifecycle, so a reply that arrives
        // after the view is torn down does not reach the adapter.
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java)
                .httpGetPositionFun(
                    UserManager.instance.getMiddlemanId(),
                    productName
                ),
            bindToLifecycle()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<List<PositionFunBean>>>() {
            // Worked cases: data [] with productName "abc" keeps the empty list and shows the
            // empty view; data null with productName null gets the demo list; a non-empty list is
            // used as it is, whatever the term.
            override fun _onSuccess(t: MrytBaseResponse<List<PositionFunBean>>?) {

                //兼容
                if (t?.data?.size != null && t.data!!.size > 0) {
                    //有数据
                } else if (productName.isNullOrEmpty()) {
                    //没有数据使用假数据; a search that matches nothing shows the empty view
                    t?.data = DemoDataManager.instance.getHoldingFundFragmentDemoData()
                }

                // When data is still null here (a null response, or null data with a search term),
                // the adapter keeps the rows it already had.
                t?.data?.let {
                    mAdapter.setNewData(it)

                    // Every reply is treated as the last page, so the list never asks to load
                    // more.
                    mAdapter.loadMoreEnd()
                }
            }

            override fun hideLoading() {
                // Ends the refresh animation whether the request succeeded or not; the safe call
                // skips this when the view no longer exists.
                mSrlRefresh?.finishRefresh()
            }
        })
    }

}
