/*
 * A list tab of the Cultivate screen that shows one of several video or guide lists, picked by the
 * title string it was created with. The title comes in through the arguments from newInstance and
 * is matched against the Cultivate_* string resources, which routes each pull-to-refresh and
 * load-more to one pair of HTTP methods. Refresh always asks for page 1 and replaces the adapter
 * data; load-more asks for mPageNum and appends. Both share mPageNum, mPageSize and
 * mSearchContent. Item clicks open VideoPlayDetailActivity, bump the row's view count in place, or
 * toggle a row open, depending on the item type.
 */
package com.RalteNex.ebay.view.fragment.cultivate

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
import com.RalteNex.ebay.http.error.MrytErrorMsg
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.GetInvestVideoListBean
import com.RalteNex.ebay.model.bean.GetNewbieGuideListBean
import com.RalteNex.ebay.model.bean.GetOtherVideoBean
import com.RalteNex.ebay.model.bean.GetRoadshowListBean
import com.RalteNex.ebay.model.bean.GetTrainingModuleListBean
import com.RalteNex.ebay.model.body.VideoCondition
import com.RalteNex.ebay.model.body.VideoListBody
import com.RalteNex.ebay.utils.ArticleUtil
import com.RalteNex.ebay.utils.ImageLoadUtil
import com.RalteNex.ebay.view.activity.train.VideoPlayDetailActivity
import com.RalteNex.ebay.view.activity.verified.VerifiedActivity
import com.RalteNex.ebay.view.adapter.cultivate.CultivateListRecyAdapter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.StringUtils
import com.lxj.xpopup.XPopup
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

/**
 * 成长
 * 列表tab
 */
class CultivateListFragment : BaseFragment() {

    /**
     * One adapter serves every tab type and starts empty; each list bean type gets its own branch
     * in OnItemClickCallBack.
     */
    private val mAdapter: CultivateListRecyAdapter by lazy { CultivateListRecyAdapter(ArrayList()) }
    /**
     * Tab title from the arguments, read in onCreate. It both picks the endpoint in
     * refreshListData/loadMoreListData and is sent as the query condition for roadshow, invest and
     * newbie lists; a title matching no Cultivate_* string makes refresh and load-more do nothing.
     */
    private var mTitle: String? = null
    /**
     * Search text sent with every request; null until setSearchContent gives a different value.
     */
    private var mSearchContent: String? = null
    /**
     * Next page for load-more. Each successful refresh sets it to 2, and each successful load-more
     * adds one, so with size 20 the requests go page 1, then 2, 3, and so on.
     */
    private var mPageNum: Int = 1
    /**
     * Page size sent with each request and also the threshold for deciding that the last page was
     * reached.
     */
    private var mPageSize: Int = 20

    /**
     * Reads the "title" key written by newInstance; without arguments mTitle stays null and no
     * list loads.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mTitle = it.getString("title")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_cultivate_list, container, false)
    }

    /**
     * initEvent must run before autoRefresh so that the refresh listener already exists when the
     * first automatic refresh fires and loads page 1.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initEvent()
        requireView().findViewById<SmartRefreshLayout>(R.id.mSrlRefresh)?.autoRefresh()
    }

    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
    }

    /**
     * Sets up the single RecyclerView as a vertical list with light dividers and attaches the
     * shared adapter; the view is looked up again on each line.
     */
    private fun initView() {
        requireView().findViewById<RecyclerView>(R.id.mRlvList).layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.mRlvList).itemAnimator = DefaultItemAnimator()
        requireView().findViewById<RecyclerView>(R.id.mRlvList).addItemDecoration(HorizontalDividerItemDecoration.Builder(requireActivity()).colorResId(R.color.color_f5f5f5).build())
        requireView().findViewById<RecyclerView>(R.id.mRlvList).adapter = mAdapter
    }

    private fun initEvent() {
        // Pull-to-refresh and the automatic refresh both end up here, reloading page 1 for the
        // current title and search text.
        requireView().findViewById<SmartRefreshLayout>(R.id.mSrlRefresh).setOnRefreshListener {
            refreshListData()
        }
        // The adapter calls back when the list nears its end, and loadMoreListData fetches
        // mPageNum for the current title.
        mAdapter.setOnLoadMoreListener(
            {
                loadMoreListData()
            }, requireView().findViewById<RecyclerView>(R.id.mRlvList)
        )
        // Each callback method handles one bean type, so which one fires depends on what the
        // current tab loaded.
        mAdapter.setOnItemClickCallBack(object : CultivateListRecyAdapter.OnItemClickCallBack {
            // Serves both the cfjc and cpcl tabs, since both load GetTrainingModuleListBean. Opens
            // the player with no access check, passing the tab title and the bean's stored height
            // and width, each defaulting to 0 when null.
            override fun onItemCfjcOrCpclClick(position: Int, item: GetTrainingModuleListBean) {
                //基础长训模块，产品宣传视频
                VideoPlayDetailActivity.openVideoDetail(
                    item.id,
                    item.title,
                    item.videoUrl,
                    item.content,
                    ImageLoadUtil.handleFileUrl(item.imgUrl),
                    mTitle,
                    item.liuLanLiang,
                    item.typeOfTraining,
                    item.videoHigh ?: 0,
                    item.vidoWidth ?: 0
                )
                //阅读量+1
                try {
                    // The count is parsed as a float, so decimal strings are accepted and
                    // truncated after adding one: "12" becomes "13", and "12.7" becomes 13.7 and
                    // then "13". Only the local item is changed before the row is redrawn.
                    item.liuLanLiang = (item.liuLanLiang.toFloat().plus(1)).toInt().toString()
                    mAdapter.notifyItemChanged(position)
                } catch (e: Exception) {
                    // Only a NullPointerException resets the count to "1". Any other exception,
                    // such as a NumberFormatException from non-numeric text, is swallowed and
                    // leaves the count and the row as they were.
                    if (e is NullPointerException) {
                        item.liuLanLiang = "1"
                        mAdapter.notifyItemChanged(position)
                    }
                }
                //记录某足迹是否查看过
                ArticleUtil.handleVideoAndArticleViews(item.id, "video", "Training_Video_Type", null)
            }

            // Roadshow videos open only when UserManager reports isHaveMiddlemanActivationStatus.
            // Otherwise a confirm dialog is shown and neither the view count nor the footprint is
            // touched.
            override fun onItemLyspClick(position: Int, item: GetRoadshowListBean) {
                //路演视频
                if (!UserManager.instance.isHaveMiddlemanActivationStatus) {
                    XPopup.setPrimaryColor(ColorUtils.getColor(R.color.app_main_color))
                    // The confirm action starts VerifiedActivity and the cancel action is empty,
                    // so cancelling just closes the dialog without opening the video.
                    XPopup.Builder(requireActivity()).asConfirm(
                        "实名认证", "暂未实名认证，是否去认证", "取消", "去认证",
                        { ActivityUtils.startActivity(VerifiedActivity::class.java) }, {}, false
                    ).show()
                } else {
                    // Roadshow items have no training type or size, so an empty type and 0 by 0
                    // are passed.
                    VideoPlayDetailActivity.openVideoDetail(
                        item.id,
                        item.roadshowTitle,
                        item.roadshowVideo,
                        item.roadshowIntroduction,
                        ImageLoadUtil.handleFileUrl(item.videoCover),
                        mTitle,
                        item.videoViews,
                        "", 0, 0
                    )
                    //阅读量+1
                    try {
                        // Same float increment and exception rules as the training branch, applied
                        // to videoViews.
                        item.videoViews = (item.videoViews.toFloat().plus(1)).toInt().toString()
                        mAdapter.notifyItemChanged(position)
                    } catch (e: Exception) {
                        if (e is NullPointerException) {
                            item.videoViews = "1"
                            mAdapter.notifyItemChanged(position)
                        }
                    }
                    //记录某足迹是否查看过
                    ArticleUtil.handleVideoAndArticleViews(item.id, "video", "rodaShow", null)
                }
            }

            // Invest videos use the same verification check and dialog as roadshow videos, and
            // after passing it they open the player and increment lookpeoplenumber.
            override fun onItemTyspClick(position: Int, item: GetInvestVideoListBean) {
                //投研视频
                if (!UserManager.instance.isHaveMiddlemanActivationStatus) {
                    XPopup.setPrimaryColor(ColorUtils.getColor(R.color.app_main_color))
                    XPopup.Builder(requireActivity()).asConfirm(
                        "实名认证", "暂未实名认证，是否去认证", "取消", "去认证",
                        { ActivityUtils.startActivity(VerifiedActivity::class.java) }, {}, false
                    ).show()
                } else {
                    VideoPlayDetailActivity.openVideoDetail(
                        item.id,
                        item.videoTitle,
                        item.videoUpload,
                        item.lookpoint,
                        ImageLoadUtil.handleFileUrl(item.videoCover),
                        mTitle,
                        item.lookpeoplenumber,
                        "", 0, 0
                    )
                    //阅读量+1
                    try {
                        // "7" becomes "8"; on a null count the catch below writes "1", and any
                        // other parse error leaves the count unchanged.
                        item.lookpeoplenumber = (item.lookpeoplenumber.toFloat().plus(1)).toInt().toString()
                        mAdapter.notifyItemChanged(position)
                    } catch (e: Exception) {
                        if (e is NullPointerException) {
                            item.lookpeoplenumber = "1"
                            mAdapter.notifyItemChanged(position)
                        }
                    }
                    //记录某足迹是否查看过
                    ArticleUtil.handleVideoAndArticleViews(item.id, "video", "invest", null)
                }
            }

            // Newbie-guide rows open nothing. The click flips the bean's custom_expand flag and
            // redraws the row so the adapter can show it expanded or collapsed.
            override fun onItemFlhgClick(position: Int, item: GetNewbieGuideListBean) {
                //交易新手必看，长训，展开或收起
                item.custom_expand = !item.custom_expand
                mAdapter.notifyItemChanged(position)
            }

            // Unlike the other branches, this one passes an empty cover, a fixed
            // product-introduction title instead of mTitle, and the watch count as a string that
            // is null when timesWatched is null. It also leaves the stored count and the row
            // unchanged.
            override fun onItemOtherClick(position: Int, item: GetOtherVideoBean) {
                //交易新手必看，短训
                VideoPlayDetailActivity.openVideoDetail(
                    item.id,
                    item.vidoTitle,
                    item.productVido,
                    item.vidoCenter,
                    "",
                    StringUtils.getString(R.string.product_introduce_video),
                    item.timesWatched?.toString(),
                    "", 0, 0
                )
                //记录某足迹是否查看过
                ArticleUtil.handleVideoAndArticleViews(item.id, "video", "other", null)
            }
        })
    }

    /**
     * Called from outside with new search text. It refreshes only when the text really changed,
     * with nulls compared equal, so repeating the same query or clearing an already empty one
     * sends no request. requireView throws if this runs before the view exists.
     */
    fun setSearchContent(searchContent: String?) {
        if (!TextUtils.equals(mSearchContent, searchContent)) {
            mSearchContent = searchContent
            requireView().findViewById<SmartRefreshLayout>(R.id.mSrlRefresh)?.autoRefresh()
        }
    }

    /**
     * Maps the title to a refresh request by comparing it to localized string resources, so the
     * title passed to newInstance must be the same resource text. cfjc and cpcl share the
     * training-module endpoint.
     */
    private fun refreshListData() {
        when (mTitle) {
            StringUtils.getString(R.string.Cultivate_cfjc) -> {
                //基础长训模块-产品宣传视频
                httpGetTrainingModuleListRefresh()
            }
            StringUtils.getString(R.string.Cultivate_cpcl) -> {
                //基础长训模块-产品策略案例
                httpGetTrainingModuleListRefresh()
            }
            StringUtils.getString(R.string.Cultivate_lysp) -> {
                //路演视频
                httpGetRoadshowListRefresh()
            }
            StringUtils.getString(R.string.Cultivate_tysp) -> {
                //投研视频
                httpGetInvestVideoListRefresh()
            }
            StringUtils.getString(R.string.Cultivate_flhg) -> {
                //交易新手必看
                httpGetNewbieGuideListRefresh()
            }
        }
    }

    /**
     * Mirrors refreshListData with the load-more variants so that a tab always pages through the
     * same endpoint it refreshed from.
     */
    private fun loadMoreListData() {
        when (mTitle) {
            StringUtils.getString(R.string.Cultivate_cfjc) -> {
                //基础长训模块-产品宣传视频
                httpGetTrainingModuleListLoadMore()
            }
            StringUtils.getString(R.string.Cultivate_cpcl) -> {
                //基础长训模块-产品策略案例
                httpGetTrainingModuleListLoadMore()
            }
            StringUtils.getString(R.string.Cultivate_lysp) -> {
                //路演视频
                httpGetRoadshowListLoadMore()
            }
            StringUtils.getString(R.string.Cultivate_tysp) -> {
                //投研视频
                httpGetInvestVideoListLoadMore()
            }
            StringUtils.getString(R.string.Cultivate_flhg) -> {
                //交易新手必看
                httpGetNewbieGuideListLoadMore()
            }
        }
    }

    /**
     * 基础长训模块-产品宣传视频
     * 发现-产品策略案例
     */
    private fun httpGetTrainingModuleListRefresh() {
        //pageIndex
        // Both training tabs share one endpoint. The cfjc tab sends "System_train", and every
        // other title that reaches here (the cpcl tab) sends "Inves_Str". The other lists send
        // mTitle itself as the condition.
        val videoCondition = VideoCondition(
            if (TextUtils.equals(mTitle, StringUtils.getString(R.string.Cultivate_cfjc)))
                "System_train"
            else "Inves_Str", mSearchContent
        )
        // Refresh always requests page 1 whatever mPageNum holds, so a reload after several
        // load-mores starts over.
        val videoListBody = VideoListBody(1, mPageSize, videoCondition)
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java).httpGetTrainingModuleList(videoListBody), bindToLifecycle()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<List<GetTrainingModuleListBean>>>() {
            // Only refresh observers override hideLoading, so only they stop the pull-to-refresh
            // animation; the load-more observers leave it alone.
            override fun hideLoading() {
                requireView().findViewById<SmartRefreshLayout>(R.id.mSrlRefresh).finishRefresh()
            }

            // A non-null table replaces all rows and makes page 2 the next request. With size 20,
            // a reply of 15 rows ends paging, while exactly 20 keeps it open, and a later empty
            // page then ends it.
            override fun _onSuccess(t: MrytBaseResponse<List<GetTrainingModuleListBean>>?) {
                if (t?.table != null) {
                    mPageNum = 2
                    mAdapter.setNewData(t.table)
                    if (t.table.size < mPageSize) {
                        mAdapter.loadMoreEnd()
                    } else {
                        mAdapter.loadMoreComplete()
                    }
                } else {
                    // A reply without a table keeps the old rows and mPageNum and only resets the
                    // load-more state.
                    mAdapter.loadMoreComplete()
                }
            }
        })
    }

    /**
     * 基础长训模块-产品宣传视频
     * 发现-产品策略案例
     */
    private fun httpGetTrainingModuleListLoadMore() {
        val videoCondition = VideoCondition(
            if (TextUtils.equals(mTitle, StringUtils.getString(R.string.Cultivate_cfjc)))
                "System_train" else "Inves_Str", mSearchContent
        )
        // Uses the shared counter, so it relies on a prior successful refresh having set it to 2
        // or more.
        val videoListBody = VideoListBody(mPageNum, mPageSize, videoCondition)
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java).httpGetTrainingModuleList(videoListBody), bindToLifecycle()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<List<GetTrainingModuleListBean>>>() {
            override fun _onSuccess(t: MrytBaseResponse<List<GetTrainingModuleListBean>>?) {
                if (t?.table != null) {
                    // The page advances only on a non-null table; an empty list still advances it
                    // and then ends paging because 0 is less than mPageSize.
                    mPageNum += 1
                    mAdapter.addData(t.table)
                    if (t.table.size < mPageSize) {
                        mAdapter.loadMoreEnd()
                    } else {
                        mAdapter.loadMoreComplete()
                    }
                } else {
                    mAdapter.loadMoreComplete()
                }
            }

            // After the base observer's handling, the adapter shows its failed state. mPageNum was
            // not advanced, so a retry requests the same page.
            override fun _onError(errorMsg: MrytErrorMsg) {
                super._onError(errorMsg)
                mAdapter.loadMoreFail()
            }
        })
    }

    /**
     * 路演视频
     */
    private fun httpGetRoadshowListRefresh() {
        //pageIndex
        val videoCondition = VideoCondition(mTitle, mSearchContent)
        // Roadshow refresh sends mTitle itself as the condition, with page 1.
        val videoListBody = VideoListBody(1, mPageSize, videoCondition)
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java).httpGetRoadshowList(videoListBody),
            bindToLifecycle()
        )
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<List<GetRoadshowListBean>>>() {
                override fun hideLoading() {
                    requireView().findViewById<SmartRefreshLayout>(R.id.mSrlRefresh).finishRefresh()
                }

                // Same replace-and-reset rule as the training refresh: page 2 comes next, and a
                // short reply ends paging.
                override fun _onSuccess(t: MrytBaseResponse<List<GetRoadshowListBean>>?) {
                    if (t?.table != null) {
                        mPageNum = 2
                        mAdapter.setNewData(t.table)
                        if (t.table.size < mPageSize) {
                            mAdapter.loadMoreEnd()
                        } else {
                            mAdapter.loadMoreComplete()
                        }
                    } else {
                        mAdapter.loadMoreComplete()
                    }
                }
            })
    }

    /**
     * 路演视频
     */
    private fun httpGetRoadshowListLoadMore() {
        val videoCondition = VideoCondition(mTitle, mSearchContent)
        // Requests the page after the last one loaded for the roadshow list.
        val videoListBody = VideoListBody(mPageNum, mPageSize, videoCondition)
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java).httpGetRoadshowList(videoListBody),
            bindToLifecycle()
        )
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<List<GetRoadshowListBean>>>() {
                override fun _onSuccess(t: MrytBaseResponse<List<GetRoadshowListBean>>?) {
                    if (t?.table != null) {
                        mPageNum += 1
                        mAdapter.addData(t.table)
                        if (t.table.size < mPageSize) {
                            mAdapter.loadMoreEnd()
                        } else {
                            mAdapter.loadMoreComplete()
                        }
                    } else {
                        mAdapter.loadMoreComplete()
                    }
                }

                // A failure leaves mPageNum unchanged, so the next load-more repeats this page.
                override fun _onError(errorMsg: MrytErrorMsg) {
                    super._onError(errorMsg)
                    mAdapter.loadMoreFail()
                }
            })
    }

    /**
     * 投研视频
     */
    private fun httpGetInvestVideoListRefresh() {
        //pageIndex
        val videoCondition = VideoCondition(mTitle, mSearchContent)
        // Invest refresh also sends page 1 with the title as the condition.
        val videoListBody = VideoListBody(1, mPageSize, videoCondition)
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java).httpGetInvestVideoList(videoListBody), bindToLifecycle()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<List<GetInvestVideoListBean>>>() {
            override fun hideLoading() {
                requireView().findViewById<SmartRefreshLayout>(R.id.mSrlRefresh).finishRefresh()
            }

            // Replaces the invest rows; fewer than mPageSize rows means there is no second page to
            // load.
            override fun _onSuccess(t: MrytBaseResponse<List<GetInvestVideoListBean>>?) {
                if (t?.table != null) {
                    mPageNum = 2
                    mAdapter.setNewData(t.table)
                    if (t.table.size < mPageSize) {
                        mAdapter.loadMoreEnd()
                    } else {
                        mAdapter.loadMoreComplete()
                    }
                } else {
                    mAdapter.loadMoreComplete()
                }
            }
        })
    }

    /**
     * 投研视频
     */
    private fun httpGetInvestVideoListLoadMore() {
        val videoCondition = VideoCondition(mTitle, mSearchContent)
        // Continues the invest list from mPageNum, which only the invest refresh and this method
        // change while this tab is shown.
        val videoListBody = VideoListBody(mPageNum, mPageSize, videoCondition)
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java).httpGetInvestVideoList(videoListBody), bindToLifecycle()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<List<GetInvestVideoListBean>>>() {
            override fun _onSuccess(t: MrytBaseResponse<List<GetInvestVideoListBean>>?) {
                if (t?.table != null) {
                    mPageNum += 1
                    mAdapter.addData(t.table)
                    if (t.table.size < mPageSize) {
                        mAdapter.loadMoreEnd()
                    } else {
                        mAdapter.loadMoreComplete()
                    }
                } else {
                    mAdapter.loadMoreComplete()
                }
            }

            // Shows the adapter's failure state without advancing the page counter.
            override fun _onError(errorMsg: MrytErrorMsg) {
                super._onError(errorMsg)
                mAdapter.loadMoreFail()
            }
        })
    }

    /**
     * 交易新手必看
     */
    private fun httpGetNewbieGuideListRefresh() {
        //pageIndex
        val videoCondition = VideoCondition(mTitle, mSearchContent)
        // Newbie-guide refresh follows the same page-1 pattern. Any custom_expand flags on the old
        // rows go away when setNewData swaps in the new list.
        val videoListBody = VideoListBody(1, mPageSize, videoCondition)
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java).httpGetNewbieGuideList(videoListBody),
            bindToLifecycle()
        )
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<List<GetNewbieGuideListBean>>>() {
                override fun hideLoading() {
                    requireView().findViewById<SmartRefreshLayout>(R.id.mSrlRefresh).finishRefresh()
                }

                // On success mPageNum becomes 2 and the full list is replaced.
                override fun _onSuccess(t: MrytBaseResponse<List<GetNewbieGuideListBean>>?) {
                    if (t?.table != null) {
                        mPageNum = 2
                        mAdapter.setNewData(t.table)
                        if (t.table.size < mPageSize) {
                            mAdapter.loadMoreEnd()
                        } else {
                            mAdapter.loadMoreComplete()
                        }
                    } else {
                        mAdapter.loadMoreComplete()
                    }
                }
            })
    }

    /**
     * 交易新手必看
     */
    private fun httpGetNewbieGuideListLoadMore() {
        val videoCondition = VideoCondition(mTitle, mSearchContent)
        // Appends the next newbie-guide page; newly added rows keep whatever custom_expand value
        // the bean holds.
        val videoListBody = VideoListBody(mPageNum, mPageSize, videoCondition)
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java).httpGetNewbieGuideList(videoListBody),
            bindToLifecycle()
        )
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<List<GetNewbieGuideListBean>>>() {
                override fun _onSuccess(t: MrytBaseResponse<List<GetNewbieGuideListBean>>?) {
                    if (t?.table != null) {
                        mPageNum += 1
                        mAdapter.addData(t.table)
                        if (t.table.size < mPageSize) {
                            mAdapter.loadMoreEnd()
                        } else {
                            mAdapter.loadMoreComplete()
                        }
                    } else {
                        mAdapter.loadMoreComplete()
                    }
                }

                // On error only the load-more footer changes; the rows already loaded stay.
                override fun _onError(errorMsg: MrytErrorMsg) {
                    super._onError(errorMsg)
                    mAdapter.loadMoreFail()
                }
            })
    }


    /**
     * Builds the fragment with its title in the arguments, so the tab type survives re-creation
     * through the stored Bundle.
     */
    companion object {
        @JvmStatic
        fun newInstance(title: String?) =
            CultivateListFragment().apply {
                val bundle = Bundle()
                // Must match the "title" key read in onCreate, and the value must equal one of the
                // Cultivate_* strings for any list to load.
                bundle.putString("title", title)
                arguments = bundle
            }
    }
}
