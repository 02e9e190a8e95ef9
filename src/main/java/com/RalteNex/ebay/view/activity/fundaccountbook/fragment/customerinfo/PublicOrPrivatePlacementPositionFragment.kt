/*
 * Lists one customer's holdings for a given productType, with summary totals shown above a
 * RecyclerView. Every load goes through the refresh layout: autoRefresh fires the refresh
 * listener, which calls httpGetFundAccountBookAssets. That happens on first creation, whenever the
 * fragment is shown again, and when a started screen returns RESULT_OK for request 2000 or 3000.
 * Tapping a row opens its transaction details with request 2000. The add button opens
 * AddAssetActivity with request 1000, and an OK result from it chains straight into
 * ScaleInActivity with request 3000. The customer, broker and product type values come only from
 * the arguments set by newInstance.
 */
package com.RalteNex.ebay.view.activity.fundaccountbook.fragment.customerinfo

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
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.FundAccountBookListItem
import com.RalteNex.ebay.model.bean.GetFundAcountBookDetailBean
import com.RalteNex.ebay.view.activity.fundaccountbook.adapter.recy.BookkeepAssetsFragmentRecyAdapter
import com.RalteNex.ebay.view.activity.fundaccountbook.page.AddAssetActivity
import com.RalteNex.ebay.view.activity.fundaccountbook.page.CustomerTransactionDetailsActivity
import com.RalteNex.ebay.view.activity.fundaccountbook.page.ScaleInActivity
import com.blankj.utilcode.util.NumberUtils

import kotlinx.android.synthetic.main.fragment_bookkeep_assets.*
import kotlinx.android.synthetic.main.fragment_bookkeep_assets.view.*

class PublicOrPrivatePlacementPositionFragment : BaseFragment() {

    companion object {
        @JvmStatic
        fun newInstance(customerId: String?, brokerId: String?, productType: String?): PublicOrPrivatePlacementPositionFragment {
            val fragment = PublicOrPrivatePlacementPositionFragment()
            Bundle().run {
                putString("customerId", customerId)
                putString("brokerId", brokerId)
                putString("productType", productType)
                fragment.arguments = this
            }
            return fragment
        }
    }

    private var mCustomerId: String? = null
    private var mBrokerId: String? = null
    private var mProductType: String? = null

    // Created on first use in initView with an empty list; the same instance is refilled by every
    // successful load.
    private val mAdapter: BookkeepAssetsFragmentRecyAdapter by lazy {
        BookkeepAssetsFragmentRecyAdapter(arrayListOf())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            mCustomerId = getString("customerId")
            mBrokerId = getString("brokerId")
            mProductType = getString("productType")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_bookkeep_assets, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initEvent()
        // This runs after initEvent because autoRefresh reaches the network only through the
        // refresh listener set there.
        view?.mSrlRefresh?.autoRefresh()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // When the fragment is toggled by hide and show rather than replaced, onActivityCreated
        // does not run again, so this reloads the data each time the fragment becomes visible.
        if (!hidden) {
            view?.mSrlRefresh?.autoRefresh()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // After an asset was added, continue to the scale-in screen for it
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            // brokerId here comes from UserManager.instance.middlemanId, not from mBrokerId, and
            // the product extras are copied from AddAssetActivity's result; if data is null, they
            // are all put as null.
            Intent(requireActivity(), ScaleInActivity::class.java).run {
                putExtra("customerId", mCustomerId)
                putExtra("brokerId", UserManager.instance.middlemanId)
                putExtra("productName", data?.getStringExtra("productName"))
                putExtra("productTypeCode", data?.getStringExtra("productTypeCode"))
                putExtra("productTypeName", data?.getStringExtra("productTypeName"))
                putExtra("productRecordCd", data?.getStringExtra("productRecordCd"))
                putExtra("assetId", data?.getStringExtra("assetId"))
                startActivityForResult(this, 3000)
            }
        }

        // Both the details screen (2000) and the scale-in screen (3000) trigger a reload only on
        // RESULT_OK; a cancelled return leaves the current list in place.
        if (requestCode == 2000 && resultCode == Activity.RESULT_OK) {
            view?.mSrlRefresh?.autoRefresh()
        }
        if (requestCode == 3000 && resultCode == Activity.RESULT_OK) {
            view?.mSrlRefresh?.autoRefresh()
        }

    }

    private fun initView() {
        mRlvList.apply {
            layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
            itemAnimator = DefaultItemAnimator()
            adapter = mAdapter
        }
    }

    private fun initEvent() {

        // This listener is the only path to the assets request; every autoRefresh call in this
        // fragment ends up here.
        mSrlRefresh.setOnRefreshListener {
            httpGetFundAccountBookAssets()
        }

        mAdapter.setOnItemClickCallBack(object : BookkeepAssetsFragmentRecyAdapter.OnItemClickCallBack {
            override fun onItemClick(position: Int, item: FundAccountBookListItem) {
                // Product fields come from the tapped row, with assetId taken from the item's
                // positionId, while customer and broker come from this fragment's arguments.
                Intent(requireActivity(), CustomerTransactionDetailsActivity::class.java).run {
                    putExtra("customerId", mCustomerId)
                    putExtra("productName", item.productName)
                    putExtra("productTypeCode", item.productTypeCode)
                    putExtra("productRecordCd", item.productRecordCd)
                    putExtra("brokerId", mBrokerId)
                    putExtra("assetId", item.positionId)
                    putExtra("productTypeName", item.productTypeName)
                    putExtra("syncFlag", item.syncFlag)
                    startActivityForResult(this, 2000)
                }
            }

            override fun onProductClick(position: Int, item: FundAccountBookListItem) {

            }

        })

        // Only customerId is sent; the broker used for the following scale-in step is taken from
        // UserManager when this screen returns.
        mTvAddAsset.setOnClickListener {
            Intent(requireActivity(), AddAssetActivity::class.java).run {
                putExtra("customerId", mCustomerId)
                startActivityForResult(this, 1000)
            }
        }

    }

    private fun httpGetFundAccountBookAssets() {
        // The request is bound to the lifecycle through bindToLifecycle; if getObservable returns
        // null, no request is made and hideLoading is never reached, so the refresh indicator
        // stays open.
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java)
                .httpGetFundAccountBookAssets(mCustomerId, mBrokerId, mProductType),
            bindToLifecycle()
        )?.subscribe(object : MrytBaseObserver<MrytBaseResponse<GetFundAcountBookDetailBean>>() {

            override fun _onSuccess(t: MrytBaseResponse<GetFundAcountBookDetailBean>?) {
                t?.data?.apply {

                    mTvBookkeepTotalAssets.text = sumPosition.toString()

                    mTvBookkeepPositionIncome.text = positionEarnings.toString()

                    // Only the yield is formatted: NumberUtils.format with 2 fraction digits plus
                    // a percent sign, so a positionYield of 3.14159 reads 3.14%; the other figures
                    // use toString.
                    mTvBookkeepPositionIncomeRate.text = NumberUtils.format(positionYield, 2) + "%"

                    mTvBookkeepCumulativeIncome.text = accumulativeEarnings.toString()

                    mTvBookkeepLastWeek.text = lastWeekYield.toString()

                    // This replaces the whole list with the response's products, and loadMoreEnd
                    // follows at once because this fragment never requests a further page.
                    mAdapter.setNewData(accountBookProductList)

                    mAdapter.loadMoreEnd()

                }
            }

            override fun hideLoading() {
                // Null-safe because the response can arrive after the view is gone; this closes
                // the indicator opened by autoRefresh or a pull.
                view?.mSrlRefresh?.finishRefresh()
            }

        })
    }

}
