/*
 * Loads the investment research videos linked to one fund manager and shows them in a two-column
 * grid, opening a video detail screen on tap. Only the manager id travels in the arguments;
 * onCreate reads it, and onActivityCreated sets up the list, registers the click callback and then
 * fires the request. The result replaces the adapter's data, and the empty view registered in
 * initView covers an empty list.
 */
package com.RalteNex.ebay.view.activity.fundmanager.fragment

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

/**
 * 基金经理投研视频
 *
 * @property mFundManagerId String?
 * @property mAdapter FundManagerInvestmentResearchAdapter
 */
class FundManagerInvestmentResearchFragment : BaseFragment() {

    /**
     * Null when newInstance got null or there are no arguments; it is still sent to the request as
     * it is.
     */
    private var mFundManagerId: String? = null
    private val mAdapter by lazy { FundManagerInvestmentResearchAdapter(ArrayList()) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mFundManagerId = it.getString(ARG_PARAM)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_fund_manager_investment_research, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initEvent()
        // Runs after initView, so the adapter is attached to the list before any response can
        // reach it.
        httpGetProductManageRelevantInvestmentResearch()

    }

    private fun initView() {
        requireView().findViewById<RecyclerView>(R.id.mRlvList).layoutManager =
            GridLayoutManager(requireActivity(), 2, GridLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.mRlvList).itemAnimator =
            DefaultItemAnimator()
        requireView().findViewById<RecyclerView>(R.id.mRlvList).adapter = mAdapter
        // Passes mRlvList as the parent used to inflate empty_view_layout.
        mAdapter.setEmptyView(R.layout.empty_view_layout, requireView().findViewById<RecyclerView>(R.id.mRlvList))
    }

    private fun initEvent() {
        mAdapter.setOnItemClickCallBack(object :
            FundManagerInvestmentResearchAdapter.OnItemClickCallBack {
            override fun onItemClick(
                position: Int,
                item: GetInvestVideoListBean
            ) {
                // The video and cover paths go through handleFileUrl, while id, title, lookpoint
                // and lookpeoplenumber are passed unchanged; the remaining empty strings and zeros
                // are the same for every item.
                VideoPlayDetailActivity.openVideoDetail(
                    item.id,
                    item.videoTitle,
                    ImageLoadUtil.handleFileUrl(item.videoUpload),
                    item.lookpoint,
                    ImageLoadUtil.handleFileUrl(item.videoCover),
                    "",
                    item.lookpeoplenumber,
                    "",
                    0,
                    0
                )
            }

        })
    }


    /**
     * 基金经理相关投研视频
     */
    private fun httpGetProductManageRelevantInvestmentResearch() {
        // Sends the manager id, the fixed "investmentResearch" value and three fields read from
        // the UserManager singleton at call time; bindToLifecycle ends the subscription with this
        // fragment's lifecycle.
        RxObservable
            .getObservable(
                RxObservable.createService(
                    HttpApi::class.java
                ).httpGetProductManageRelevantInvestmentResearch(
                    mFundManagerId,
                    "investmentResearch",
                    UserManager.getInstance().middlemanType,
                    UserManager.getInstance().vipLevelCode,
                    UserManager.getInstance().isOrgManager
                ),
                bindToLifecycle()
            )
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<List<GetInvestVideoListBean>>>() {
                /**
                 * 请求成功返回数据
                 * @param t MrytBaseResponse
                 */
                override fun _onSuccess(t: MrytBaseResponse<List<GetInvestVideoListBean>>?) {
                    // A null response or null data leaves the current list untouched; any non-null
                    // list, even an empty one, replaces it.
                    t?.let {
                        it.data?.also { bean ->
                            mAdapter.setNewData(bean)
                        }
                    }
                }
            })
    }


    companion object {
        private const val ARG_PARAM: String = "fundManagerId"

        @JvmStatic
        fun newInstance(fundManagerId: String?): FundManagerInvestmentResearchFragment {
            val fragment = FundManagerInvestmentResearchFragment()
            val args = Bundle()
            args.putString(ARG_PARAM, fundManagerId)
            fragment.arguments = args
            return fragment
        }
    }
}
