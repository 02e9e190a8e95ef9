/*
 * Shows a customer's held positions in a list and starts the screens for adding a position or
 * opening one. The client info passed in the arguments fills the list first. Pull-to-refresh
 * reloads it from the server and replaces both the stored client info and the adapter data. Button
 * and row taps start screens with request codes 1000 and 3000, and a 1000 result leads on to a
 * 2000 screen. onActivityResult turns OK results into a ClientInfoScaleInSuccessEvent on EventBus.
 * In the 3000 case it also refreshes the list.
 */
package com.RalteNex.ebay.view.activity.mine.client.fragment.PositionRecord

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseFragment
import com.RalteNex.ebay.event.ClientInfoScaleInSuccessEvent
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.body.CustomerPositionItem
import com.RalteNex.ebay.model.body.PositionCustomerListItem
import com.RalteNex.ebay.view.activity.fundaccountbook.page.AddAssetActivity
import com.RalteNex.ebay.view.activity.fundaccountbook.page.CustomerTransactionDetailsActivity
import com.RalteNex.ebay.view.activity.fundaccountbook.page.ScaleInActivity
import com.RalteNex.ebay.view.activity.mine.client.adapter.ClientInfoPositionRecordTransactionRecyAdapter
import com.blankj.utilcode.util.ToastUtils

import kotlinx.android.synthetic.main.fragment_transaction.*

import org.greenrobot.eventbus.EventBus

class TransactionFragment : BaseFragment() {

    /**
     * Customer whose positions are shown. When the argument is missing it stays null until a
     * refresh succeeds, so the ids put into every intent and the request are null too. It is set
     * in onCreate and replaced after each successful refresh.
     */
    private var mClientInfo: PositionCustomerListItem? = null

    private val mAdapter: ClientInfoPositionRecordTransactionRecyAdapter by lazy { ClientInfoPositionRecordTransactionRecyAdapter(ArrayList()) }

    /**
     * Inflated with mRlvList only as the parent for layout params, without attaching it. It must
     * therefore not be read before the fragment's view exists; initData is its first use.
     */
    private val mEmptyView: View by lazy {
        LayoutInflater.from(requireActivity())
                .inflate(R.layout.empty_view_layout_client_position_assets, mRlvList, false)
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @return A new instance of fragment TransactionFragment.
         */
        @JvmStatic
        fun newInstance(clientInfo: PositionCustomerListItem?) =
                TransactionFragment().apply {
                    // The key must match the one read in onCreate; the item is stored as a
                    // Serializable.
                    arguments = Bundle().apply {
                        putSerializable("clientInfo", clientInfo)
                    }
                }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mClientInfo = it.getSerializable("clientInfo") as PositionCustomerListItem?
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_transaction, container, false)
    }

    /**
     * All three steps use the synthetic view references, which only resolve after onCreateView has
     * returned the layout. initView attaches the adapter before initData fills it and initEvent
     * wires its click callback.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initData()
        initEvent()
    }

    /**
     * 监听activity回调
     * @param requestCode Int
     * @param resultCode Int
     * @param data Intent?
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when {
            //选择基金名称/理财产品名称 后, 填写委托信息; requestCode 1000 ->  2000
            requestCode == 1000 && resultCode == Activity.RESULT_OK -> {
                // Forwards the product chosen in AddAssetActivity, read from the returned extras,
                // together with this customer's ids. Its OK result comes back as request 2000.
                val intent = Intent(requireActivity(), ScaleInActivity::class.java)
                intent.putExtra("customerId", mClientInfo?.customerId)
                intent.putExtra("brokerId", mClientInfo?.brokerId)
                intent.putExtra("productName", data?.getStringExtra("productName"))
                intent.putExtra("productTypeCode", data?.getStringExtra("productTypeCode"))
                intent.putExtra("productTypeName", data?.getStringExtra("productTypeName"))
                intent.putExtra("productRecordCd", data?.getStringExtra("productRecordCd"))
                intent.putExtra("assetId", data?.getStringExtra("assetId"))
                startActivityForResult(intent, 2000)
            }

            //委托信息 填写完成 -> 刷新客户详情
            requestCode == 2000 && resultCode == Activity.RESULT_OK -> {
                // Here only other listeners are told; this fragment's list is not reloaded, unlike
                // the 3000 case.
                EventBus.getDefault().post(ClientInfoScaleInSuccessEvent())
            }

            //持仓产品 点击 -> 客户交易详情页, 从客户交易详情页返回后通知刷新并刷新列表
            requestCode == 3000 && resultCode == Activity.RESULT_OK -> {
                EventBus.getDefault().post(ClientInfoScaleInSuccessEvent())
                // autoRefresh fires the refresh listener set in initEvent, which reloads the
                // positions. The safe call skips this when the view is gone.
                mSrlRefresh?.autoRefresh()
            }
        }
    }


    private fun initView() {
        mRlvList.layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        mRlvList.itemAnimator = DefaultItemAnimator()
        mRlvList.adapter = mAdapter
    }

    private fun initData() {
        with(mAdapter) {
            // Shows the positions carried in the arguments right away, without a network call. The
            // empty view appears when that list has no items.
            setNewData(mClientInfo?.customerPositions)
            emptyView = mEmptyView
        }
    }

    private fun initEvent() {
        // The only place the list is loaded from the server; the first data always comes from the
        // arguments.
        mSrlRefresh.setOnRefreshListener {
            httpGetCustomerPositionList()
        }

        mAdapter.setOnItemClickCallBack(object : ClientInfoPositionRecordTransactionRecyAdapter.OnItemClickCallBack {
            override fun onItemClick(position: Int, item: CustomerPositionItem) {
                val intent = Intent(requireActivity(), CustomerTransactionDetailsActivity::class.java)
                intent.putExtra("customerId", mClientInfo?.customerId)
                intent.putExtra("productName", item.productName)
                intent.putExtra("productTypeCode", item.productType)
                intent.putExtra("productTypeName", item.fundType)
                intent.putExtra("productRecordCd", item.productRecordCd)
                intent.putExtra("brokerId", mClientInfo?.brokerId)
                // The asset id sent is the position's own id, not its productRecordCd.
                intent.putExtra("assetId", item.id)
                intent.putExtra("syncFlag", item.syncFlag)
                startActivityForResult(intent, 3000)
            }
        })

        mIvSubscribe.setOnClickListener {
            val intent = Intent(requireActivity(), AddAssetActivity::class.java)
            intent.putExtra("customerId", mClientInfo?.customerId)
            startActivityForResult(intent, 1000)
        }

        mIvFixedInvestment.setOnClickListener {
            // This button only shows a toast and starts no screen.
            ToastUtils.showShort("暂无逻辑需求")
        }
    }

    private fun httpGetCustomerPositionList() { //客户详情
        val service = RxObservable.createService(HttpApi::class.java)
        // Requests positions for the current user's middlemanId and this customer. bindToLifecycle
        // ties the subscription to the fragment's lifecycle.
        RxObservable.getObservable(service.httpGetCustomerPositionList(UserManager.getInstance().middlemanId, mClientInfo?.customerId), bindToLifecycle()).subscribe(object : MrytBaseObserver<MrytBaseResponse<PositionCustomerListItem>>() {
            override fun _onSuccess(t: MrytBaseResponse<PositionCustomerListItem>?) {
                // A null response or null data leaves both mClientInfo and the list unchanged. The
                // spinner is still stopped in hideLoading.
                t?.data?.let {
                    this@TransactionFragment.mClientInfo = it
                    mAdapter.setNewData(it.customerPositions)
                }
            }

            // Ends the pull-to-refresh animation. The safe call covers a destroyed view.
            override fun hideLoading() {
                mSrlRefresh?.finishRefresh()
            }
        })
    }

}
