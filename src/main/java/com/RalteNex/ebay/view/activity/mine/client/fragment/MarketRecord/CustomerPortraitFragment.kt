/*
 * Shows a client's behavior analysis as a list of cards under a summary header, filled by a chain
 * of network requests that a pull-to-refresh starts. Each refresh first looks up a linked WeChat
 * id. The general analysis then clears the list and hides the header rows. Each later request
 * appends its card, reveals its header row and starts the next, in this order: product, fund
 * product strategy and organization scale, fund company, fund manager. All requests read their ids
 * from the shared client mBean, which noticeClientInfoChange can replace before rerunning the
 * chain.
 */
package com.RalteNex.ebay.view.activity.mine.client.fragment.MarketRecord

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
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.CustomerBehaviorAnalysisBean
import com.RalteNex.ebay.model.bean.CustomerFundProductBehaviorAnalysis
import com.RalteNex.ebay.model.body.PositionCustomerListItem
import com.RalteNex.ebay.view.adapter.mine.client.BEHAVIOR_ARTICLE_TYPE
import com.RalteNex.ebay.view.adapter.mine.client.BEHAVIOR_FUND_COMPANY_TYPE
import com.RalteNex.ebay.view.adapter.mine.client.BEHAVIOR_FUND_MANAGER_TYPE
import com.RalteNex.ebay.view.adapter.mine.client.BEHAVIOR_ORGANIZATION_SIZE_TYPE
import com.RalteNex.ebay.view.adapter.mine.client.BEHAVIOR_PRODUCT_INDICATORS_TYPE
import com.RalteNex.ebay.view.adapter.mine.client.BEHAVIOR_PRODUCT_TYPE
import com.RalteNex.ebay.view.adapter.mine.client.ClientInfoCustomerPortraitRecyAdapter
import kotlinx.android.synthetic.main.fragment_customer_portrait.*
import kotlinx.android.synthetic.main.header_client_info_customer_portrait_layout.view.*

class CustomerPortraitFragment :BaseFragment(){
    companion object{
        @JvmStatic
        fun newInstance(clientInfo:PositionCustomerListItem?) : CustomerPortraitFragment{
            val fragment = CustomerPortraitFragment()
            val bundle = Bundle()
            bundle.putSerializable("clientInfo",clientInfo)
            fragment.arguments = bundle
            return fragment
        }
    }
    // Client whose ids every request reads; set from arguments in onCreate, replaced by
    // noticeClientInfoChange, and its nested WeChat id is overwritten by each id lookup.
    private var mBean : PositionCustomerListItem? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mBean = it.getSerializable("clientInfo") as PositionCustomerListItem?
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_customer_portrait, container, false)
    }

    // initView must run before autoRefresh because every response writes into mAdapter and
    // mHeadView; initHeadViewData(null) changes nothing, since its let body is skipped on null.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initEvent()
        initHeadViewData(null)
        mSrlRefresh.autoRefresh()
    }

    // Inflated once, using mRlvList only for layout params without attaching; every response
    // writes into this same instance, so a row made visible stays visible until the general
    // analysis hides it again.
    private val mHeadView : View by lazy {
        LayoutInflater.from(requireActivity()).inflate(R.layout.header_client_info_customer_portrait_layout, mRlvList, false)
    }


    private val mAdapter: ClientInfoCustomerPortraitRecyAdapter by lazy {
        ClientInfoCustomerPortraitRecyAdapter(arrayListOf())
    }
    private fun initView() {
        mRlvList.setLayoutManager(LinearLayoutManager(requireActivity(),
            LinearLayoutManager.VERTICAL, false))
        mRlvList.setItemAnimator(DefaultItemAnimator())
        mRlvList.setAdapter(mAdapter)
        // Clearing first keeps a single copy of the header if initView runs again on the same
        // adapter.
        mAdapter.removeAllHeaderView()
        mAdapter.addHeaderView(mHeadView)

    }

    private fun initEvent() {
        // Fires both on a manual pull and on each autoRefresh call, so every reload restarts the
        // whole chain from the id lookup.
        mSrlRefresh.setOnRefreshListener {
            //先取关联的微信id，再依次请求各项行为分析
            httpGetRelatedWechatId(true)
        }
    }
    private fun initHeadViewData(item : CustomerBehaviorAnalysisBean?){
        item?.let {
            mHeadView.mTvFocusOn.text = it.mostLikeContent  //头布局最关注的内容
        }
    }
    //微信客户行为分析
    private fun httpCustomerBehaviorAnalysis() {
        // Uses the linked WeChat id when one is stored, else customerId; for example,
        // customerWechatid null and customerId "c1" sends "c1".
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpCustomerBehaviorAnalysis(mBean?.ytgCustomerInfo?.customerWechatid ?: mBean?.customerId),bindToLifecycle())
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<CustomerBehaviorAnalysisBean>>(){
                override fun _onSuccess(t: MrytBaseResponse<CustomerBehaviorAnalysisBean>?) {
                    // Reset before adding anything, because the later steps only append cards and
                    // only ever make rows visible; without it a refresh would stack duplicate
                    // cards and keep rows from the previous client. If this request fails, the old
                    // cards and rows stay.
                    mAdapter.setNewData(mutableListOf())
                    mHeadView.mLlHeadZxhdcpContainer.visibility = View.GONE
                    mHeadView.mLlHeadZxhdjjjlContainer.visibility = View.GONE
                    mHeadView.mLlHeadZxhdjgContainer.visibility = View.GONE
                    mHeadView.mLlHeadCpclContainer.visibility = View.GONE
                    mHeadView.mLlHeadJggmContainer.visibility = View.GONE
                    // Null data leaves the list empty and the header text unchanged, but the next
                    // request still runs.
                    t?.data?.let {
                        it.apply {
                            custom_item_type = BEHAVIOR_ARTICLE_TYPE
                            mainColor = R.color.app_main_color
                            topBigTitle = "最关注的内容"
                            smallTitle = "浏览/搜索占比"
                            smallIcon = R.drawable.icon_behavior_detail_small_icon
                        }
                        mAdapter.setNewData(mutableListOf(it))
                        initHeadViewData(it)
                    }
                    // The chain advances only from _onSuccess, so a failed step stops all the
                    // requests after it.
                    httpCustomerProductBehaviorAnalysis()
                }

                // Only this request overrides hideLoading to stop the refresh indicator; the later
                // requests in the chain do not touch it.
                override fun hideLoading() {
                    mSrlRefresh.finishRefresh()
                }
            })
    }
    //微信客户行为分析   最喜欢的产品
    private fun httpCustomerProductBehaviorAnalysis() {
        // Same endpoint as the fund company and fund manager steps; the string argument is the
        // only difference between the three calls.
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpCustomerProductBehaviorAnalysis(mBean?.ytgCustomerInfo?.customerWechatid ?: mBean?.customerId,"product_history"),bindToLifecycle())
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<CustomerBehaviorAnalysisBean>>(){
                override fun _onSuccess(t: MrytBaseResponse<CustomerBehaviorAnalysisBean>?) {
                    t?.data?.let {
                        // Adds the card and shows its row only when mostLikeProduct is non-null,
                        // unlike the fund company and fund manager steps, which add any non-null
                        // data.
                        if(it.mostLikeProduct != null){
                            it.apply {
                                custom_item_type = BEHAVIOR_PRODUCT_TYPE
                                mainColor = R.color.color_fe9970
                                topBigTitle = "最喜欢的产品"
                                smallTitle = "浏览/搜索次数"
                                smallIcon = R.drawable.icon_behavior_detail_sszb_small_icon
                            }
                            mAdapter.addData(mutableListOf(it))
                            mHeadView.mLlHeadZxhdcpContainer.visibility = View.VISIBLE
                            mHeadView.mTvHeadZxhdcp.text = it.mostLikeProduct
                        }
                    }
                    // Runs whether or not a product card was added.
                    httpGetCustomerFundProductBehaviorAnalysis()
                }
            })
    }
    //微信客户行为分析  最喜欢的基金经理
    private fun httpCustomerFundManagerBehaviorAnalysis() {
        // Last step of the chain, so it starts no further request.
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpCustomerProductBehaviorAnalysis(mBean?.ytgCustomerInfo?.customerWechatid ?: mBean?.customerId,"fund_manager_history"),bindToLifecycle())
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<CustomerBehaviorAnalysisBean>>(){
                override fun _onSuccess(t: MrytBaseResponse<CustomerBehaviorAnalysisBean>?) {
                    t?.data?.let {
                        it.apply {
                            custom_item_type = BEHAVIOR_FUND_MANAGER_TYPE
                            mainColor = R.color.color_fe9970
                            topBigTitle = "最喜欢的基金经理"
                            smallTitle = "浏览/搜索次数"
                            smallIcon = R.drawable.icon_behavior_detail_sszb_small_icon
                        }
                        mAdapter.addData(mutableListOf(it))
                        mHeadView.mLlHeadZxhdjjjlContainer.visibility = View.VISIBLE
                        // The manager's name is read from mostLikeFund, the same field the fund
                        // company step uses for its name.
                        mHeadView.mTvJjjlName.text = it.mostLikeFund
                    }
                }
            })
    }
    //微信客户行为分析  最喜欢的基金公司
    private fun httpCustomerFundCompanyBehaviorAnalysis() {
        // Reached only after the fund product step succeeds, so this card follows the strategy and
        // organization scale cards.
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpCustomerProductBehaviorAnalysis(mBean?.ytgCustomerInfo?.customerWechatid ?: mBean?.customerId,"company_browsing_history"),bindToLifecycle())
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<CustomerBehaviorAnalysisBean>>(){
                override fun _onSuccess(t: MrytBaseResponse<CustomerBehaviorAnalysisBean>?) {
                    t?.data?.let {
                        it.apply {
                            custom_item_type = BEHAVIOR_FUND_COMPANY_TYPE
                            mainColor = R.color.color_7ddbd8
                            topBigTitle = "最喜欢的基金公司"
                            smallTitle = "浏览/搜索次数"
                            smallIcon = R.drawable.icon_behavior_detail_jjgs_small_icon
                        }
                        mAdapter.addData(mutableListOf(it))
                        mHeadView.mLlHeadZxhdjgContainer.visibility = View.VISIBLE
                        mHeadView.mTvJjgsName.text = it.mostLikeFund
                    }
                    // Started only after this response succeeds, so the manager card always lands
                    // after the company card.
                    httpCustomerFundManagerBehaviorAnalysis()
                }
            })
    }
    //基金产品行为分析  最喜欢的产品策略和机构规模
    private fun httpGetCustomerFundProductBehaviorAnalysis() {
        // One response carries two optional analyses; a null productStrategy or orgScale skips
        // only its own card and header row.
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpGetCustomerFundProductBehaviorAnalysis(mBean?.ytgCustomerInfo?.customerWechatid ?: mBean?.customerId),bindToLifecycle())
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<CustomerFundProductBehaviorAnalysis>>(){
                override fun _onSuccess(t: MrytBaseResponse<CustomerFundProductBehaviorAnalysis>?) {
                    t?.data?.let {
                        it.productStrategy?.apply {
                            custom_item_type = BEHAVIOR_PRODUCT_INDICATORS_TYPE
                            mainColor = R.color.color_7ddbd8
                            topBigTitle = "最喜欢的产品策略"
                            smallTitle = "浏览/搜索次数"
                            smallIcon = R.drawable.icon_behavior_detail_jjgs_small_icon
                            // Inside apply, this is the nested bean, so the strategy card is
                            // appended before the organization scale card.
                            mAdapter.addData(mutableListOf(this))
                            mHeadView.mLlHeadCpclContainer.visibility = View.VISIBLE
                            mHeadView.mTvCpclName.text = this.mostLikeProduct
                        }
                    }
                    t?.data?.let {
                        it.orgScale?.apply {
                            custom_item_type = BEHAVIOR_ORGANIZATION_SIZE_TYPE
                            mainColor = R.color.color_7ddbd8
                            topBigTitle = "最喜欢的机构规模"
                            smallTitle = "浏览/搜索次数"
                            smallIcon = R.drawable.icon_behavior_detail_jjgs_small_icon
                            mAdapter.addData(mutableListOf(this))
                            mHeadView.mLlHeadJggmContainer.visibility = View.VISIBLE
                            // Both nested beans expose their name through mostLikeProduct, like
                            // the product step.
                            mHeadView.mTvJggmName.text = this.mostLikeProduct
                        }
                    }
                    // Runs even when both nested analyses were missing.
                    httpCustomerFundCompanyBehaviorAnalysis()
                }
            })
    }
    // Replaces the client and reruns the chain through autoRefresh; when mSrlRefresh is null
    // because the view does not exist yet, the refresh is skipped and onActivityCreated's own
    // autoRefresh later loads the new client.
    fun noticeClientInfoChange(clientInfo : PositionCustomerListItem?){
        mBean = clientInfo
        mSrlRefresh?.let {
            it.autoRefresh()
        }
    }

    private fun httpGetRelatedWechatId(refresh_loadmore : Boolean){//用brokerId和customerId一起请求关联的微信id
        // Looks up the WeChat id from brokerId and customerId; with mBean null both are sent as
        // null.
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpGetRelatedWechatId(mBean?.brokerId,mBean?.customerId),bindToLifecycle())
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<String>>(){
                override fun _onSuccess(t: MrytBaseResponse<String>?) {
                    // Stores the result, even a null one, into the client's nested info, so every
                    // later request picks it up; if ytgCustomerInfo is null nothing is stored and
                    // the requests fall back to customerId.
                    mBean?.ytgCustomerInfo?.customerWechatid = t?.data
                    httpCustomerBehaviorAnalysis()
                }

                // On failure the chain still runs, using whatever WeChat id was stored before, or
                // customerId when there is none.
                override fun _onError(errorMsg: MrytErrorMsg) {
                    super._onError(errorMsg)
                    httpCustomerBehaviorAnalysis()
                }
            })
    }
}
