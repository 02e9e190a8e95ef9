/*
 * Shows a paged list of research reports in a pull-to-refresh RecyclerView. On the attention tab
 * it also shows a header strip of followed analysts. Each refresh reloads page one of the reports
 * and the followed-analyst list together. The adapter's load-more callback then requests mPageNum
 * and appends to the list. mSearchKey and mPageNum are the state shared by refresh, load-more and
 * search. EventBus delivers follow changes that reload the attention tab, and taps on reports,
 * analysts or organisations open detail activities with the matching ID as an extra.
 */
package com.RalteNex.ebay.view.fragment.investmentresearch

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseFragment
import com.RalteNex.ebay.event.AnalyManagerFollowEvent
import com.RalteNex.ebay.event.FriendSearchKeyEvent
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.http.error.MrytErrorMsg
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.body.FollowManagerBean
import com.RalteNex.ebay.model.body.RecommedReportBody
import com.RalteNex.ebay.model.body.ReportConditionCondition
import com.RalteNex.ebay.model.body.ReportRecommendBean
import com.RalteNex.ebay.model.body.ReportRecommendListBean
import com.RalteNex.ebay.view.activity.investmentresearch.AnalysManagerDetailActivity
import com.RalteNex.ebay.view.activity.investmentresearch.MyFollowActivity
import com.RalteNex.ebay.view.activity.investmentresearch.OrgDetailActivity
import com.RalteNex.ebay.view.activity.investmentresearch.ResearchActivity
import com.RalteNex.ebay.view.adapter.MyFollowHeadRecyAdapter
import com.RalteNex.ebay.view.adapter.ReportRecommendRecyAdapter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.CollectionUtils
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

import kotlinx.android.synthetic.main.fragment_report_recommend.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The title argument decides the tab's behaviour. Only a title equal to the attention string gets
 * the analyst header, the middlemanId filter and reloads on follow events.
 */
class ReportRecommendFragment : BaseFragment() {


    /**
     * Read from the "title" argument in onCreate. It is compared to R.string.attention in
     * initView, in both report requests and in the follow event handler.
     */
    private var mTransTitle : String? = null
    /**
     * The page the next load-more will request. A full first page sets it to 2, and each full
     * load-more page raises it by one.
     */
    private var mPageNum : Int = 1
    /**
     * Used both as the requested page size and as the cutoff below which a page counts as the
     * last.
     */
    private var mPageSize : Int = 20
    private var mSearchKey : String = ""

    //顶部标签集合
    private val mTopTagAdapter: MyFollowHeadRecyAdapter by lazy {
        MyFollowHeadRecyAdapter(ArrayList<FollowManagerBean>())
    }
    private val mAdapter: ReportRecommendRecyAdapter by lazy {
        ReportRecommendRecyAdapter(ArrayList<ReportRecommendListBean>())
    }

    companion object {
        @JvmStatic
        fun newInstance(title: String) : ReportRecommendFragment {
            // Stores the title under the same "title" key that onCreate reads back.
            val fragment = ReportRecommendFragment()
            val bundle = Bundle()
            bundle.putString("title",title)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate and unregistered in onDestroy, so the subscriber methods below
        // stay active for the whole fragment lifetime.
        EventBus.getDefault().register(this)
        arguments?.let {
            mTransTitle = it.getString("title")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_report_recommend,container,false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initEvent()
        // initEvent runs first so the refresh listener is already set when autoRefresh fires it
        // for the first load.
        mSrlRefresh.autoRefresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun initView(){
        mRlvList.layoutManager = LinearLayoutManager(requireActivity(),RecyclerView.VERTICAL,false)
        mRlvList.addItemDecoration(HorizontalDividerItemDecoration.Builder(requireContext()).colorResId(R.color.color_f5f5f5).build())
        mRlvList.adapter = mAdapter
        // A null mTransTitle compares unequal here, so the fragment then acts as a plain report
        // tab.
        if(mTransTitle.equals(resources.getString(R.string.attention),false)){
            // Inflated against mRlvList without attaching, then added as the adapter's header so
            // it scrolls above the reports.
            val headView = LayoutInflater.from(context).inflate(R.layout.item_my_follow_head_layout,mRlvList,false)
            val topTagList = headView.findViewById<RecyclerView>(R.id.mRlvFollowList)
            val allFollowView = headView.findViewById<TextView>(R.id.tv_all_follow)
            topTagList.adapter = mTopTagAdapter
            mAdapter.addHeaderView(headView)
            //所有关注
            allFollowView.setOnClickListener {
                ActivityUtils.startActivity(MyFollowActivity::class.java)
            }
            mTopTagAdapter.setOnItemBtnClickCallBack(object : MyFollowHeadRecyAdapter.OnItemBtnClickCallBack {
                override fun onVpItemClick(position: Int, item: FollowManagerBean) {
                    // 点击跳转分析师详情
                    val intent = Intent(this@ReportRecommendFragment.context, AnalysManagerDetailActivity::class.java)
                    intent.putExtra("authorId", item.authorId)
                    ActivityUtils.startActivity(intent)
                }
            })
        }
    }

    private fun initEvent(){
        mSrlRefresh.setOnRefreshListener {
            httpGetReportListRefresh(mSearchKey)
            httpGetMyFollowList()
        }

        // The adapter watches mRlvList and calls this when the list nears its end, unless
        // loadMoreEnd has already been called.
        mAdapter.setOnLoadMoreListener({
            httpGetReportListLoadMore(mSearchKey)
        },mRlvList)
        // Each tap passes only an ID extra to the target activity: reportId, authorId or orgId.
        mAdapter.setOnItemBtnClickCallBack(object : ReportRecommendRecyAdapter.OnItemBtnClickCallBack {
            override fun onVpItemClick(position: Int, item: ReportRecommendListBean) {
                //点击报告item
                val intent = Intent(this@ReportRecommendFragment.context, ResearchActivity::class.java)
                intent.putExtra("reportId", item.reportId)
                ActivityUtils.startActivity(intent)
            }

            override fun goAnaylasManager(position: Int, authorId: String?) {
                val intent = Intent(this@ReportRecommendFragment.context, AnalysManagerDetailActivity::class.java)
                intent.putExtra("authorId", authorId)
                ActivityUtils.startActivity(intent)
            }

            override fun goOrgDetail(position: Int, orgId: String?) {
                val intent = Intent(this@ReportRecommendFragment.context, OrgDetailActivity::class.java)
                intent.putExtra("orgId", orgId)
                ActivityUtils.startActivity(intent)
            }
        })
    }


    // 加载我的关注列表 分析师列表
    private fun httpGetMyFollowList(){
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java)
                .httpGetRRAnalystInfoList(UserManager.instance.userId), bindToLifecycle())
                .subscribe(object : MrytBaseObserver<MrytBaseResponse<List<FollowManagerBean>>>(){
                    override fun _onSuccess(t: MrytBaseResponse<List<FollowManagerBean>>?) {
                        // A null or empty result clears the header list, so analysts no longer
                        // followed disappear.
                        if (!CollectionUtils.isEmpty(t?.data)){
                            mTopTagAdapter.setNewData(t?.data)
                        } else {
                            mTopTagAdapter.setNewData(ArrayList())
                        }
                    }

                })
    }

    // 获取研报列表 刷新
    private fun httpGetReportListRefresh(mSearchKey : String){
        // Each refresh asks for page 1, whatever page load-more had reached. mPageNum changes only
        // when that page arrives.
        // Only the attention tab filters reports by the user's middlemanId. Other tabs send an
        // empty string instead.
        val autoReport = if (mTransTitle.equals(resources.getString(R.string.attention), false)) {
            UserManager.instance.middlemanId
        } else {
            ""
        }
        val body = RecommedReportBody(1,mPageSize, ReportConditionCondition(mSearchKey, autoReport))
        // Load-more sends the same descs list, so appended pages keep the order of the first page.
        body.descs = ArrayList<String>().apply {add("PUBLISH_DATE")
        }
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpGetReportList(body), bindToLifecycle())
                .subscribe(object :MrytBaseObserver<MrytBaseResponse<ReportRecommendBean>>(){
                    override fun _onSuccess(t: MrytBaseResponse<ReportRecommendBean>?) {
                        if (!CollectionUtils.isEmpty(t?.data?.result)) {
                            // A page shorter than mPageSize is the last one. With mPageSize 20, 7
                            // items end loading more, while 20 items set mPageNum to 2 for
                            // the next load-more.
                            if (t?.data?.result!!.size < mPageSize) {
                                mAdapter.setNewData(t.data?.result)
                                mAdapter.loadMoreEnd()
                            } else {
                                mAdapter.setNewData(t.data?.result)
                                mPageNum = 2
                                mAdapter.loadMoreComplete()
                            }

                        } else {
                            // No results clears any earlier list and ends load-more, so no page 2
                            // is requested.
                            mAdapter.setNewData(ArrayList())
                            mAdapter.loadMoreEnd()
                        }
                    }

                    // Stops the pull-to-refresh indicator. Only the refresh request overrides this
                    // hook.
                    override fun hideLoading() {
                        mSrlRefresh.finishRefresh()
                    }
                })
    }

    // 获取研报列表 加载更多
    private fun httpGetReportListLoadMore(mSearchKey : String){
        // The same filter as refresh, so appended pages belong to the same result set as page one.
        val autoReport = if (mTransTitle.equals(resources.getString(R.string.attention), false)) {
            UserManager.instance.middlemanId
        } else {
            ""
        }
        // Sends mPageNum, not 1. After a full first page it asks for page 2. A full 20-item reply
        // makes it 3, while a 5-item reply ends loading and leaves it at 2.
        val body = RecommedReportBody(mPageNum,mPageSize, ReportConditionCondition(mSearchKey, autoReport))
        body.descs = ArrayList<String>().apply {add("PUBLISH_DATE")}
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpGetReportList(body), bindToLifecycle())
                .subscribe(object : MrytBaseObserver<MrytBaseResponse<ReportRecommendBean>>(){
                    override fun _onSuccess(t: MrytBaseResponse<ReportRecommendBean>?) {
                        if (!CollectionUtils.isEmpty(t?.data?.result )) {
                            if (t?.data?.result!!.size < mPageSize) {
                                mAdapter.addData(t.data?.result!!)
                                mAdapter.loadMoreEnd()
                            } else {
                                mAdapter.addData(t!!.data?.result!!)
                                mPageNum++
                                mAdapter.loadMoreComplete()
                            }
                        } else {
                            // An empty page means nothing is left, so loading ends without
                            // changing mPageNum.
                            mAdapter.loadMoreEnd()
                        }
                    }

                    // mPageNum is not advanced on failure, so the next load-more asks for the same
                    // page again.
                    override fun _onError(errorMsg: MrytErrorMsg?) {
                        super._onError(errorMsg)
                        mAdapter.loadMoreFail()
                    }
                })
}

    // 监听是否关注 取消关注
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun listenerAnalyManagerFollowEvent(event: AnalyManagerFollowEvent) {
        // A follow or unfollow can change both the header strip and the filtered reports. The
        // refresh reloads both.
        if(TextUtils.equals(mTransTitle,resources.getString(R.string.attention))){
            mSrlRefresh?.autoRefresh()
        }
    }


    // 按关键词搜索
    fun search(searchKey : String){
        // The search key is reset before reloading. autoRefresh then runs the same refresh path as
        // a pull, which asks for page 1.
        mSearchKey = searchKey
        // If the view doesn't exist yet, the safe call skips the refresh, and the stored key is
        // used by the next refresh.
        mSrlRefresh?.autoRefresh()
    }

    fun resetData(){

    }

    // 设置搜索词
    fun setSearchKey(searchKey : String){
        // Only stores the key without reloading. It takes effect on the next refresh or load-more.
        mSearchKey = searchKey
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun listenerFriendSearchKeyEvent(event: FriendSearchKeyEvent) {
    }
}
