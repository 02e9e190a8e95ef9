/*
 * Shows a paged list of products tied to the person id passed in through the fragment arguments,
 * and opens the matching detail screen when a row is tapped. After the view is built,
 * onActivityCreated sets up the list, registers the load-more and item-click callbacks, then
 * requests the first page. Each load-more call requests the page in mPageNum, which advances only
 * when a non-empty page arrives. The success handler maps each item's pfStyle text to
 * custom_itemType, and the click handler uses that value to choose a detail screen.
 */
package com.RalteNex.ebay.view.activity.fundmanager.fragment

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
import kotlinx.android.synthetic.main.fragment_fund_manager_product.*

/**
 * @description: Fund manager fragment
 */
class FundManagerProductFragment : BaseFragment() {
    // Stays null when the fragment has no arguments; it is still sent as personId in every
    // request.
    private var mPeopleId: String? = null

    // Starts with an empty list and is first built in initView; pages are later replaced into it
    // or appended to it.
    private val mApdater: FundManagerProductRecyAdapter by lazy { FundManagerProductRecyAdapter(ArrayList()) }
    private var mPageNum = 1
    // Also the full-page threshold: a page with fewer items than this ends load-more.
    private var mPageSize = 20

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null){
            // Reads the key that newInstance writes.
            mPeopleId = requireArguments().getString("peopleId")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_fund_manager_product, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initEvent()
        httpGetProductListByPersonIdOrPartyId()
    }

    // Uses mRlvList from the inflated layout, so it can only run after onCreateView has returned
    // the view.
    private fun initView(){
        mRlvList.layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
        mRlvList.itemAnimator = DefaultItemAnimator()
        mRlvList.adapter = mApdater
        mApdater.setEmptyView(R.layout.empty_view_layout_to_client_moudle, mRlvList)
    }

    // Load-more calls the same request as the first load, with whatever mPageNum currently holds.
    private fun initEvent(){
        mApdater.setOnLoadMoreListener({
            httpGetProductListByPersonIdOrPartyId()
        }, mRlvList)
        mApdater.setOnItemClickCallBack(object : FundManagerProductRecyAdapter.OnItemClickCallBack{
            override fun onItemClick(position: Int, item: NewProductItemBean) {
                // Any custom_itemType other than 0 to 4 does nothing on click.
                when(item.custom_itemType){
                    0,2,3,4->{
                        // Checks verification first, then risk assessment; each failed check shows
                        // a confirm dialog and stops without opening the product. Cancel does
                        // nothing.
                        if (!UserManager.getInstance().isHaveMiddlemanActivationStatus) {
                            //未认证
                            XPopup.setPrimaryColor(ColorUtils.getColor(R.color.app_main_color))
                            XPopup.Builder(requireActivity())
                                .asConfirm("实名认证", "暂未实名认证，是否去认证", "取消", "去认证",
                                    { ActivityUtils.startActivity(VerifiedActivity::class.java) }, {}, false)
                                .show()
                            return
                        }
                        if (!UserManager.getInstance().isHaveRiskLevel){
                            //认证了，但风险测评没有打标签
                            XPopup.setPrimaryColor(ColorUtils.getColor(R.color.app_main_color))
                            XPopup.Builder(requireActivity())
                                .asConfirm("风险测评", "暂未进行风险测评，是否去测评", "取消", "去测评",
                                    { ActivityUtils.startActivity(QualificationCommitmentActivity::class.java) }, {}, false)
                                .show()
                            return
                        }
                        // A null securityFrom fails this test and falls through to the second
                        // screen, which gets the short name instead of productCode.
                        if (item.securityFrom?.contains("zhongz") == true){//-- 中证登
                            val intent  = Intent(requireActivity(), PrivatePlacementProductDetailInfoActivity::class.java)
                            intent.putExtra("securityId", item.securityId)
                            intent.putExtra("productCode", item.productCode)
                            intent.putExtra("fundType", item.pfStyle)
                            ActivityUtils.startActivity(intent)
                        }else{//-- 通联
                            val intent = Intent(requireActivity(), TongLianFundDetailInfoActivity::class.java)
                            intent.putExtra("securityId", item.securityId)
                            intent.putExtra("fundType", item.pfStyle)
                            intent.putExtra("fundName", item.secShortName)
                            ActivityUtils.startActivity(intent)
                        }
                    }
                    // Type 1 skips both user checks and passes only fundCode.
                    1->{
                        val intent = Intent(requireActivity(), PublicOfferProductDetailDetailInfoActivity::class.java)
                        intent.putExtra("fundCode", item.fundCode)
                        ActivityUtils.startActivity(intent)
                    }
                }
            }
        })
    }

    companion object{
        /**
         * Stores peopleId under the key that onCreate reads back, so a null id yields a null
         * mPeopleId.
         */
        @JvmStatic
        fun newInstance(peopleId: String?): FundManagerProductFragment{
            val fragment = FundManagerProductFragment()
            val bundle = Bundle()
            bundle.putString("peopleId", peopleId)
            fragment.arguments = bundle
            return fragment
        }
    }

    // Page number, size and person id go into one map passed to the request.
    private fun httpGetProductListByPersonIdOrPartyId(){
        val map: MutableMap<String, Any?> = HashMap()
        map["pageNum"] = mPageNum
        map["pageSize"] = mPageSize
        map["personId"] = mPeopleId
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpGetProductListByPersonIdOrPartyId(map), bindToLifecycle())
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<GetProductListByPersonIdOrPartyIdBean>>(){
                override fun _onSuccess(t: MrytBaseResponse<GetProductListByPersonIdOrPartyIdBean>?) {
                    // An empty or null result leaves mPageNum unchanged and ends load-more.
                    if (!CollectionUtils.isEmpty(t?.data?.result)){
                        mPageNum++

                        t?.data?.result?.forEach {
                            // A pfStyle matching none of these values leaves custom_itemType as it
                            // was.
                            if (TextUtils.equals(it.pfStyle,"私募")){
                                //0私募，1公募，2资管，3信托，4雪球
                                it.custom_itemType=0
                            }else if (TextUtils.equals(it.pfStyle,"公募")){
                                it.custom_itemType=1
                            }else if (TextUtils.equals(it.pfStyle,"资管")){
                                it.custom_itemType=2
                            }else if (TextUtils.equals(it.pfStyle,"信托")){
                                it.custom_itemType=3
                            }else if(TextUtils.equals(it.pfStyle,"雪球")){
                                it.custom_itemType=4
                            }
                        }
                        // mPageNum has already been incremented, so a value of 2 means this was
                        // the first page and replaces the list. Example: page 1 returns 20 items,
                        // mPageNum goes 1 to 2, the list is replaced and load-more stays open;
                        // page 2 returns 5 items, mPageNum goes to 3, they are appended and
                        // load-more ends.
                        if (mPageNum == 2) mApdater.setNewData(t?.data?.result) else mApdater.addData(t?.data?.result!!)

                        // 20 items keep load-more open; 19 or fewer end it.
                        if (t?.data?.result?.size!! < mPageSize){
                            mApdater.loadMoreEnd()
                        }else{
                            mApdater.loadMoreComplete()
                        }
                    }else{
                        mApdater.loadMoreEnd()
                    }
                }
            })
    }
}
