/*
 * Lists one fund company's investment-research videos in a two-column grid and opens the video
 * detail screen when a video is tapped. The company id comes in through newInstance's arguments.
 * onActivityCreated then sets up the list, attaches the tap handler and starts one request, whose
 * result replaces the adapter data. Along with the id, the request sends the current user's
 * middleman type, VIP level code and org-manager flag from UserManager.
 */
package com.RalteNex.ebay.view.activity.fundcompany.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseFragment
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.GetInvestVideoListBean
import com.RalteNex.ebay.utils.ImageLoadUtil
import com.RalteNex.ebay.view.activity.train.VideoPlayDetailActivity
import com.RalteNex.ebay.view.adapter.FundManagerInvestmentResearchAdapter

//私募基金定制：投资机构-投研（私募基金 -> 机构详情 Fragment）
class FundCompanyInvestmentResearchFragment : BaseFragment() {
    private var mFundCompanyId: String? = null //机构ID
    /**
     * Created on first access, which is the adapter assignment in initView. It starts with an
     * empty list, so the empty view shows until data arrives.
     */
    private val mAdapter by lazy { FundManagerInvestmentResearchAdapter(ArrayList()) } //适配器

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A missing argument leaves the id null, and null is then sent as is in the request.
            mFundCompanyId = it.getString("fundCompanyId") //机构ID
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(fundCompanyId: String?): FundCompanyInvestmentResearchFragment {
            val fragment = FundCompanyInvestmentResearchFragment()
            val args = Bundle()
            args.putString("fundCompanyId", fundCompanyId) //公司ID
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_fund_company_investment_research, container, false)
    }

    /**
     * The request starts after initView, so the adapter is already attached when setNewData runs.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        //初始化View
        initView()
        //初始化事件
        initEvent()

        //（大咖风采-投研-列表）
        httpGetListCompanyTabInvestmentResearch()
    }

    //初始化View
    private fun initView() {
        //列表
        requireView().findViewById<RecyclerView>(R.id.mRlvList).layoutManager = GridLayoutManager(requireActivity(), 2, GridLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.mRlvList).itemAnimator = DefaultItemAnimator()
        requireView().findViewById<RecyclerView>(R.id.mRlvList).adapter = mAdapter
        // The empty view shows whenever the adapter holds no items: before the request returns and
        // after an empty result.
        mAdapter.setEmptyView(R.layout.empty_view_layout, requireView().findViewById<RecyclerView>(R.id.mRlvList))
    }

    //初始化Event
    private fun initEvent() {
        //适配器 -> Item -> 点击事件
        mAdapter.setOnItemClickCallBack(object : FundManagerInvestmentResearchAdapter.OnItemClickCallBack {
            override fun onItemClick(position: Int, item: GetInvestVideoListBean) {
                // Both the video file path and the cover path go through
                // ImageLoadUtil.handleFileUrl. The remaining arguments are fixed as "", "", 0 and
                // 0.
                VideoPlayDetailActivity.openVideoDetail(item.id, item.videoTitle, ImageLoadUtil.handleFileUrl(item.videoUpload), item.lookpoint, ImageLoadUtil.handleFileUrl(item.videoCover), "", item.lookpeoplenumber, "", 0, 0)
            }
        })
    }

    //（大咖风采-投研-列表）
    private fun httpGetListCompanyTabInvestmentResearch() {
        // bindToLifecycle ties the subscription to this fragment's lifecycle. Only _onSuccess is
        // overridden, so failures are left to MrytBaseObserver's own handling.
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpGetListCompanyTabInvestmentResearch(
                mFundCompanyId, "investment", "",
                UserManager.getInstance().middlemanType,
                UserManager.getInstance().vipLevelCode,
                UserManager.getInstance().isOrgManager), bindToLifecycle())
                .subscribe(object : MrytBaseObserver<MrytBaseResponse<List<GetInvestVideoListBean>>>(){
                    override fun _onSuccess(t: MrytBaseResponse<List<GetInvestVideoListBean>>?) {
                        if (t != null) {
                            // A null response or null data leaves the current list unchanged. Any
                            // non-null list, even an empty one, replaces it.
                            t.data?.let { mAdapter.setNewData(it) }
                        }
                    }
                })
    }
}
