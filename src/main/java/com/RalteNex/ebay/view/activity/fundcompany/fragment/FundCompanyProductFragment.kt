/*
 * Shows a paged list of products for one party and opens a detail screen when a product is tapped.
 * The party id comes in through the fragment arguments. A first request runs once the activity is
 * created, and each load-more event from the adapter calls the same request method. mPageNum
 * tracks which page comes next. The response handler tags each product with an item type taken
 * from its pfStyle text. The click handler reads that tag, checks the user's activation and
 * risk-level status, and then picks which detail activity to start.
 */
package com.RalteNex.ebay.view.activity.fundcompany.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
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
import com.RalteNex.ebay.model.bean.GetProductListByPersonIdOrPartyIdBean
import com.RalteNex.ebay.model.bean.NewProductItemBean
import com.RalteNex.ebay.view.activity.product.PrivatePlacementProductDetailInfoActivity
import com.RalteNex.ebay.view.activity.product.PublicOfferProductDetailDetailInfoActivity
import com.RalteNex.ebay.view.activity.product.TongLianFundDetailInfoActivity
import com.RalteNex.ebay.view.activity.verified.QualificationCommitmentActivity
import com.RalteNex.ebay.view.activity.verified.VerifiedActivity
import com.RalteNex.ebay.view.adapter.FundManagerProductRecyAdapter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ColorUtils
import com.lxj.xpopup.XPopup
import kotlinx.android.synthetic.main.fragment_fund_company_product.*

class FundCompanyProductFragment : BaseFragment() {

    // Set in onCreate from the "partyId" argument and sent with every page request; it stays null
    // if the fragment has no arguments.
    private var mPartyId: String? = null
    // One adapter instance serves as the list adapter, the holder of the empty view and the source
    // of load-more callbacks; it starts with an empty list.
    private val mApdater by lazy { FundManagerProductRecyAdapter(ArrayList()) }
    // Number of the next page to request, starting at 1. It only goes up after a non-empty page
    // arrives, so an empty response leaves it unchanged.
    private var mPageNum: Int = 1
    // Sent as the page size, and also the threshold the response handler uses to decide whether
    // the last page has been reached.
    private var mPageSize: Int = 20

    companion object {
        /**
         * Stores partyId under the "partyId" key, which onCreate reads back.
         */
        @JvmStatic
        fun newInstance(partyId: String?) =
            FundCompanyProductFragment().apply {
                arguments = Bundle().apply {
                    putString("partyId", partyId)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mPartyId = it.getString("partyId")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_fund_company_product, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // initView has to run before initEvent and the first request, because both of those use
        // mRlvList and the adapter that initView attaches to it.
        initView()

        initEvent()

        httpGetProductListByPersonIdOrPartyId()
    }

    private fun initView() {
        mRlvList.layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
        mRlvList.itemAnimator = DefaultItemAnimator()
        mRlvList.adapter = mApdater
        mApdater.setEmptyView(R.layout.empty_view_layout_to_client_moudle, mRlvList)
    }

    private fun initEvent() {
        // Load more calls the same request method; the current mPageNum decides which page is
        // fetched.
        mApdater.setOnLoadMoreListener({ httpGetProductListByPersonIdOrPartyId() }, mRlvList)
        mApdater.setOnItemClickCallBack(object: FundManagerProductRecyAdapter.OnItemClickCallBack {
            override fun onItemClick(position: Int, item: NewProductItemBean) {
                // custom_itemType is assigned from pfStyle in the response handler; types outside
                // 0 to 4 do nothing when tapped.
                when (item.custom_itemType) {
                    0, 2, 3, 4 -> {
                        // For types 0, 2, 3 and 4, activation status is checked first, then risk
                        // level; the detail screen opens only when both checks pass, and otherwise
                        // a confirm dialog offers the matching setup screen.
                        if (!UserManager.instance.isHaveMiddlemanActivationStatus) {
                            XPopup.setPrimaryColor(ColorUtils.getColor(R.color.app_main_color))
                            XPopup.Builder(requireActivity()).asConfirm(
                                "实名认证",
                                "暂未实名认证，是否去认证",
                                "取消",
                                "去认证",
                                { ActivityUtils.startActivity(VerifiedActivity::class.java) },
                                { }, false
                            ).show()
                        } else if (!UserManager.instance.isHaveRiskLevel) {
                            XPopup.setPrimaryColor(ColorUtils.getColor(R.color.app_main_color))
                            XPopup.Builder(requireActivity()).asConfirm(
                                "风险测评",
                                "暂未进行风险测评，是否去测评",
                                "取消",
                                "去测评",
                                { ActivityUtils.startActivity(QualificationCommitmentActivity::class.java) },
                                { }, false
                            ).show()
                        } else {
                            // The safe call compared with true sends a null securityFrom to the
                            // else branch. Only a source containing "zhongz" opens the screen that
                            // also receives productCode.
                            if (item.securityFrom?.contains("zhongz") == true) {
                                val intent = Intent(requireActivity(), PrivatePlacementProductDetailInfoActivity::class.java)
                                intent.putExtra("securityId", item.securityId)
                                intent.putExtra("productCode", item.productCode)
                                intent.putExtra("fundType", item.pfStyle)
                                ActivityUtils.startActivity(intent)
                            } else {
                                val intent = Intent(requireActivity(), TongLianFundDetailInfoActivity::class.java)
                                intent.putExtra("securityId", item.securityId)
                                intent.putExtra("fundType", item.pfStyle)
                                intent.putExtra("fundName", item.secShortName)
                                ActivityUtils.startActivity(intent)
                            }
                        }
                    }
                    // Type 1 skips the activation and risk checks and opens its detail screen by
                    // fundCode alone.
                    1 -> {
                        val intent = Intent(requireActivity(), PublicOfferProductDetailDetailInfoActivity::class.java)
                        intent.putExtra("fundCode", item.fundCode)
                        ActivityUtils.startActivity(intent)
                    }
                    else -> {}
                }
            }
        })
    }

    // Sends pageNum, pageSize and partyId as a map; the request is bound to the fragment lifecycle
    // through bindToLifecycle.
    private fun httpGetProductListByPersonIdOrPartyId() {
        val map = HashMap<String, Any?>()
        map["pageNum"] = mPageNum
        map["pageSize"] = mPageSize
        map["partyId"] = mPartyId

        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java)
            .httpGetProductListByPersonIdOrPartyId(map), bindToLifecycle()
        ).subscribe(object: MrytBaseObserver<MrytBaseResponse<GetProductListByPersonIdOrPartyIdBean>>() {
            override fun _onSuccess(t: MrytBaseResponse<GetProductListByPersonIdOrPartyIdBean>?) {
                // This check covers a null response, null data, and a null or empty result list,
                // so the non-null assertions below only run on a non-empty list.
                if (!CollectionUtils.isEmpty(t?.data?.result)) {
                    // The increment happens before the branch below, so the first page is
                    // recognised by mPageNum == 2.
                    mPageNum++

                    t?.data?.result?.forEach { bean ->
                        when {
                            // Each pfStyle text maps to a fixed type from 0 to 4, in the order
                            // shown; an item whose style matches none of them keeps whatever
                            // custom_itemType it already had.
                            TextUtils.equals(bean.pfStyle, "私募") -> {
                                bean.custom_itemType = 0
                            }
                            TextUtils.equals(bean.pfStyle, "公募") -> {
                                bean.custom_itemType = 1
                            }
                            TextUtils.equals(bean.pfStyle, "资管") -> {
                                bean.custom_itemType = 2
                            }
                            TextUtils.equals(bean.pfStyle, "信托") -> {
                                bean.custom_itemType = 3
                            }
                            TextUtils.equals(bean.pfStyle, "雪球") -> {
                                bean.custom_itemType = 4
                            }
                        }
                    }
                    // The first page replaces the adapter contents, and later pages are appended.
                    // For example, page 1 arrives, mPageNum becomes 2 and setNewData runs; page 2
                    // arrives, mPageNum becomes 3 and addData runs.
                    if (mPageNum == 2) {
                        mApdater.setNewData(t?.data?.result)
                    } else {
                        mApdater.addData(t!!.data!!.result!!)
                    }
                    // A short page means nothing is left. With mPageSize 20, a page of 12 ends
                    // load more, while a page of exactly 20 lets another request follow, and that
                    // request may come back empty and end it there.
                    if (t!!.data!!.result!!.size < mPageSize) {
                        mApdater.loadMoreEnd()
                    } else {
                        mApdater.loadMoreComplete()
                    }
                } else {
                    //暂无数据
                    mApdater.loadMoreEnd()
                }
            }
        })
    }


}
