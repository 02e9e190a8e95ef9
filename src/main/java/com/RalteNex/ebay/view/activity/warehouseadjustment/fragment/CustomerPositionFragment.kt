/*
 * A fragment that shows the current middleman's customer positions in a RecyclerView wrapped by a
 * SmartRefreshLayout. Auto-refresh at activity creation fires the list request. If that returns an
 * empty list, a second request with a fixed broker id fills the list instead. Tapping a row
 * fetches its fund allocation detail and opens the step 1 activity with it. Tapping a customer
 * name fetches that customer's record and opens the client detail screen for a result. Every
 * request is bound to the fragment lifecycle.
 */
package com.RalteNex.ebay.view.activity.warehouseadjustment.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseFragment
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.SaveFundAllocationBodyBean
import com.RalteNex.ebay.model.bean.WarehouseAdjustmentCustomerPositionBean
import com.RalteNex.ebay.model.body.GetPositionCustomerListBody
import com.RalteNex.ebay.model.body.PositionCustomerListItem
import com.RalteNex.ebay.view.activity.mine.client.ClientDetailInfoActivity
import com.RalteNex.ebay.view.activity.warehouseadjustment.step.WarehouseAdjustmentStep1Activity
import com.RalteNex.ebay.view.adapter.warehouseadjustment.CustomerPositionRecyAdapter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.CollectionUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import java.io.Serializable

/**
 * 仓位调整 客户持仓
 */
class CustomerPositionFragment : BaseFragment() {

    companion object {
        @JvmStatic
        fun newInstance() =
            CustomerPositionFragment().apply {
                arguments = Bundle().apply {

                }
            }
    }

    /**
     * Created on first access in initView and starts with an empty list. setNewData later swaps in
     * each response.
     */
    private val mAdapter: CustomerPositionRecyAdapter by lazy {
        CustomerPositionRecyAdapter(ArrayList())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_customer_position, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initEvent()
        // autoRefresh triggers the refresh listener, so initEvent must have registered it first.
        // Otherwise nothing would be requested.
        requireView().findViewById<SmartRefreshLayout?>(R.id.mSrlRefresh)?.autoRefresh()
    }

    private fun initView(){
        // Each call looks up the same RecyclerView again. Layout manager, animator and adapter are
        // set before any data arrives.
        requireView().findViewById<RecyclerView>(R.id.mRlvList).layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
        //RecyclerView的items 修改的动画
        requireView().findViewById<RecyclerView>(R.id.mRlvList).itemAnimator = DefaultItemAnimator()
        requireView().findViewById<RecyclerView>(R.id.mRlvList).adapter = mAdapter
    }

    private fun initEvent(){
        requireView().findViewById<SmartRefreshLayout>(R.id.mSrlRefresh).setOnRefreshListener {
            httpGetFundAccountBookByBrokerId()
        }
        // The whole list arrives in one request, so any load-more trigger ends paging at once.
        mAdapter.setOnLoadMoreListener({
            //加载更多结束
            mAdapter.loadMoreEnd()
        }, requireView().findViewById<RecyclerView?>(R.id.mRlvList))
        mAdapter.setOnItemClickCallBack(object : CustomerPositionRecyAdapter.OnItemClickCallBack{
            override fun onUserNameClick(position: Int, item: WarehouseAdjustmentCustomerPositionBean) {
                httpGetMyCustomerList(item.customerId)
            }

            override fun onItemClick(position: Int, item: WarehouseAdjustmentCustomerPositionBean) {
                httpWhGetFundAllocationDetail(item)
            }

        })
    }

    /**
     * @description 获取客户持仓
     */
    private fun httpGetFundAccountBookByBrokerId(){
        // Uses the logged-in middlemanId from UserManager as the broker id.
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpGetFundAccountBookByBrokerId(UserManager.getInstance().middlemanId), bindToLifecycle())
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<List<WarehouseAdjustmentCustomerPositionBean>>>() {
                override fun _onSuccess(it: MrytBaseResponse<List<WarehouseAdjustmentCustomerPositionBean>>?) {
                    // If data is null, neither the list nor the load-more state changes. Only
                    // hideLoading stops the refresh indicator.
                    it?.data?.apply {
                        if(!CollectionUtils.isEmpty(this)){
                            mAdapter.setNewData(this)
                        }else{
                            // On an empty result the previous rows stay on screen until the
                            // fallback request replaces them.
                            httpGetFundAccountBookDemoData()
                        }
                        // Runs right after the fallback request is started, without waiting for it
                        // to return.
                        mAdapter.loadMoreEnd()
                    }
                }
                // Overridden to finish the pull-to-refresh indicator rather than show a loading
                // dialog, whenever the base observer calls hideLoading.
                override fun hideLoading() {
                    requireView().findViewById<SmartRefreshLayout?>(R.id.mSrlRefresh)?.finishRefresh()
                }
            })
    }

    /**
     * @description 获取demo数据
     */
    private fun httpGetFundAccountBookDemoData(){
        // Same endpoint and handling as the main list request, but with a fixed broker id instead
        // of the user's middlemanId.
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpGetFundAccountBookByBrokerId("999999999999999999999"), bindToLifecycle())
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<List<WarehouseAdjustmentCustomerPositionBean>>>() {
                override fun _onSuccess(it: MrytBaseResponse<List<WarehouseAdjustmentCustomerPositionBean>>?) {
                    it?.data?.apply {
                        // If this fallback is also empty, the list keeps whatever it showed
                        // before.
                        if(!CollectionUtils.isEmpty(this)){
                            mAdapter.setNewData(this)
                        }
                        mAdapter.loadMoreEnd()
                    }
                }
                override fun hideLoading() {
                    requireView().findViewById<SmartRefreshLayout?>(R.id.mSrlRefresh)?.finishRefresh()
                }
            })
    }


    /**
     * @description 仓位调整->第1步
     */
    private fun httpWhGetFundAllocationDetail(itemBean: WarehouseAdjustmentCustomerPositionBean?){
        // Sends the row's billingSource and customerId, the current middlemanId, and null for the
        // last argument. The row's fields may be null because itemBean is nullable.
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpWhGetFundAllocationDetail(itemBean?.billingSource,itemBean?.customerId, UserManager.getInstance().middlemanId,null), bindToLifecycle())
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<SaveFundAllocationBodyBean>>(){
                override fun _onSuccess(it: MrytBaseResponse<SaveFundAllocationBodyBean>?) {
                    it?.data?.apply {
                        val dataIntent = Intent(requireActivity(), WarehouseAdjustmentStep1Activity::class.java)
                        // The key "SaveFundAllocationBodyBean" must match the one the step 1
                        // activity reads, and the bean travels as a Serializable extra.
                        dataIntent.putExtra("SaveFundAllocationBodyBean", this as Serializable)
                        ActivityUtils.startActivity(dataIntent)
                    }
                }
                // Unlike the list requests, the detail requests show and hide the fragment's
                // loading indicator.
                override fun showLoading() {
                    startLoading()
                }
                override fun hideLoading() {
                    endLoading()
                }
            })
    }

    /**
     * @description 获取客户信息
     */
    private fun httpGetMyCustomerList(customerId: String?){
        // Only middlemanId and customerId are set, so the request filters by a single customer.
        // All other filter fields are null.
        val bean = GetPositionCustomerListBody(UserManager.getInstance().middlemanId, null, null, null, null, null, null, customerId)
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpGetMyCustomerList(bean), bindToLifecycle())
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<List<PositionCustomerListItem>>?>() {
                override fun _onSuccess(it: MrytBaseResponse<List<PositionCustomerListItem>>?) {
                    // Navigation happens only when the response has at least one customer, and
                    // only the first match is passed on.
                    if(!CollectionUtils.isEmpty(it?.data)){
                        val dataIntent = Intent(requireActivity(), ClientDetailInfoActivity::class.java)
                        dataIntent.putExtra("PositionCustomerListItem",it?.data?.get(0) as Serializable?)
                        // Started through the host activity with request code 3000, so the result
                        // goes to that activity's onActivityResult and not to this fragment's.
                        ActivityUtils.startActivityForResult(requireActivity() as Activity, dataIntent, 3000)
                    }
                }
                override fun showLoading() {
                    startLoading()
                }
                override fun hideLoading() {
                    endLoading()
                }
            })
    }

}
