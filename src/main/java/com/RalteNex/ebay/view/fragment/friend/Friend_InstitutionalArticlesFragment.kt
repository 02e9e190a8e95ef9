/*
 * Shows the institutional articles as a list with a row of type tabs above it, fetched page by
 * page at 20 items a page. After the activity is created, the views and callbacks are set up and
 * the tab dictionary is requested. On success an extra first tab with a null value code is added
 * and selected, and an auto-refresh loads page 1. Tab clicks, pull-to-refresh and matching
 * search-key events reload page 1 using the selected tab's code, which the tab adapter holds, and
 * the current search key; load-more appends pages using mPageNum. A like toggles the article on
 * the server and then updates its count and flag locally.
 */
package com.RalteNex.ebay.view.fragment.friend

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseFragment
import com.RalteNex.ebay.event.FriendSearchKeyEvent
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.http.error.MrytErrorMsg
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.FriendTopTagBean
import com.RalteNex.ebay.model.bean.InstitutionalArticlesBean
import com.RalteNex.ebay.model.body.ArtitelLikeBody
import com.RalteNex.ebay.model.body.FriendCondition
import com.RalteNex.ebay.model.body.GetFinancialPerspectiveBody
import com.RalteNex.ebay.utils.ArticleUtil
import com.RalteNex.ebay.utils.ImageLoadUtil
import com.RalteNex.ebay.view.activity.friend.CustomizeArticlePreviewActivity
import com.RalteNex.ebay.view.adapter.friend.FriendTopTabRecyAdapter
import com.RalteNex.ebay.view.adapter.friend.InstitutionalArticlesRecyAdapter
import com.blankj.utilcode.util.ToastUtils
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import cn.jiguang.share.android.api.JShareInterface
import cn.jiguang.share.android.api.ShareParams
import com.RalteNex.ebay.manager.UserManager
import com.bumptech.glide.Glide
import kotlinx.android.synthetic.main.fragment_friend__institutional_articles.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import top.zibin.luban.Luban
import java.util.UUID

/**
 * @Description: 友圈TAB Fragment: 机构文章
 */

class Friend_InstitutionalArticlesFragment : BaseFragment() {
    companion object {
        @JvmStatic
        fun newInstance(title: String): Friend_InstitutionalArticlesFragment {
            return Friend_InstitutionalArticlesFragment().apply {
                arguments = Bundle().apply {
                    putString("title", title)
                }
            }
        }
    }

    /**
     * Title passed in through newInstance; it is matched against search events so that only the
     * fragment for that tab reacts.
     */
    private var mTransTitle: String? = null
    /**
     * Keyword from the last matching search event, or null, sent with every list request.
     */
    private var mSearchKey: String? = null
    /**
     * Next page for load-more: a successful refresh sets it to 2 and each successful load-more
     * adds 1.
     */
    private var mPageNum = 1
    /**
     * Both adapters start with empty lists; data arrives only through setNewData or addData in the
     * HTTP callbacks.
     */
    private val mTopTagAdapter: FriendTopTabRecyAdapter by lazy {
        FriendTopTabRecyAdapter(ArrayList())
    }
    private val mAdapter: InstitutionalArticlesRecyAdapter by lazy {
        InstitutionalArticlesRecyAdapter(ArrayList())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so search events reach this instance for
        // its whole lifetime.
        EventBus.getDefault().register(this)

        arguments?.let {
            mTransTitle = arguments?.getString("title")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_friend__institutional_articles, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The views must have their layout managers and adapters before initEvent attaches
        // listeners and the tab request fills mTopTagAdapter.
        initView()
        initEvent()

        httpQueryByDictionaryCode()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun initView() {
        mRlvTabList.layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false)
        mRlvTabList.itemAnimator = DefaultItemAnimator()
        mRlvTabList.adapter = mTopTagAdapter

        mRlvList.layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        mRlvList.itemAnimator = DefaultItemAnimator()
        mRlvList.addItemDecoration(HorizontalDividerItemDecoration.Builder(requireContext()).colorResId(
            R.color.color_f5f5f5).build())
        mRlvList.adapter = mAdapter
    }

    private fun initEvent() {
        // The selected id and value code are kept on the tab adapter; refresh and load-more both
        // read mSelectValueCode from there.
        mTopTagAdapter.setOnItemClickCallBack(object : FriendTopTabRecyAdapter.OnItemClickCallBack {
            override fun onItemClick(item: FriendTopTagBean) {
                mTopTagAdapter.mSelectId = item.id
                mTopTagAdapter.mSelectValueCode = item.valueCode
                // Redraws every tab, since both the old and the new selection change.
                mTopTagAdapter.notifyDataSetChanged()

                // Passing true shows the loading dialog for a tab switch, on top of the refresh
                // header.
                httpGetInstArticleListRefresh(mTopTagAdapter.mSelectValueCode, true)
            }
        })

        mAdapter.setOnItemClickCallBack(object : InstitutionalArticlesRecyAdapter.OnItemClickCallBack {
            override fun onItemClick(item: InstitutionalArticlesBean) {
                // When articleAddress is null the article content is passed in its place, and the
                // preview opens with the selected tab's code.
                CustomizeArticlePreviewActivity.startWebView(requireActivity(), item.articleAddress
                    ?: item.articleContent, item.title, item.reviews, ImageLoadUtil.handleFileUrl(item.articleCover),
                    item.id, item.articleTypeCode, mTopTagAdapter.mSelectValueCode, item.creationDate)

                // 浏览量 & 热度处理
                ArticleUtil.handleVideoAndArticleViews(item.id, "article", null, item.articleType)
            }

            override fun onLikeClick(index: Int, item: InstitutionalArticlesBean) {
                httpLikeArititle(item.id, "inst", item, index)
            }

            override fun onShareBtnClick(item: InstitutionalArticlesBean) {
                // The share button also opens the preview activity, passing articleAddress alone
                // without the content fallback.
                CustomizeArticlePreviewActivity.startWebView(requireActivity(), item.articleAddress, item.title,
                    item.reviews, ImageLoadUtil.handleFileUrl(
                    item.articleCover), item.id, item.articleTypeCode, mTopTagAdapter.mSelectValueCode, item.creationDate)

                // 浏览量 & 热度处理
                ArticleUtil.handleVideoAndArticleViews(item.id, "article", null, item.articleType)
            }
        })

        mSrlRefresh.setOnRefreshListener {
            // Passes false because the pull-to-refresh header already shows progress; hideLoading
            // still finishes the refresh.
            httpGetInstArticleListRefresh(mTopTagAdapter.mSelectValueCode, false)
        }
        mAdapter.setOnLoadMoreListener({
            // Load-more keeps the tab selected at that moment, so the pages it appends match the
            // filter of the last refresh.
            httpGetInstArticleListLoadMore(mTopTagAdapter.mSelectValueCode)
        }, mRlvList)
    }

    /**
     * @Description: 统一分享url
     */
    private fun shareWebUrl(platName: String, item: InstitutionalArticlesBean) {
        // 下载并压缩封面图放在IO线程，分享在主线程
        GlobalScope.launch(Dispatchers.Main) {
            val list = withContext(Dispatchers.IO) {
                val file = Glide.with(requireContext()).asFile().load(ImageLoadUtil.handleFileUrl(item.articleCover)).submit().get()
                Luban.with(requireActivity()).load(file).get()
            }

            val sp = ShareParams()
            sp.title = item.title
            sp.text = item.reviews
            sp.shareType = 3
            sp.url = ArticleUtil.handleArticleUrl(UserManager.getInstance().middlemanId, item.articleAddress,
                item.id, "Institutional_Articles", mTopTagAdapter.mSelectValueCode)
            sp.setImagePath(list[0].absolutePath)
            JShareInterface.share(platName, sp, null)
        }
    }

    /**
     * @Description: 获取文章类型TAB
     */
    private fun httpQueryByDictionaryCode() {
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java)
            .httpQueryByDictionaryCode("Institutional_Articles"), bindToLifecycle())
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<List<FriendTopTagBean>>>() {
                override fun _onSuccess(t: MrytBaseResponse<List<FriendTopTagBean>>?) {
                    t?.apply {
                        this.data?.let {
                            // An empty or null tab list leaves the tabs empty and starts no
                            // article load.
                            if (it.isNotEmpty()) {
                                val queryTopTabTitleList = it.toMutableList()
                                FriendTopTagBean().apply {
                                    // The added tab has no server id, so it gets a random one that
                                    // cannot clash with real tab ids.
                                    id = UUID.randomUUID().toString()
                                    valueName = "全部"
                                    // A null value code means the list request carries no type
                                    // filter and returns articles of every type.
                                    valueCode = null
                                }.let {
                                    queryTopTabTitleList.add(0, it)
                                }

                                // Selects the added tab at index 0 before setNewData, so the
                                // auto-refresh below requests the unfiltered list.
                                mTopTagAdapter.mSelectId = queryTopTabTitleList[0].id
                                mTopTagAdapter.mSelectValueCode = queryTopTabTitleList[0].valueCode
                                mTopTagAdapter.setNewData(queryTopTabTitleList)

                                // 获取机构文章列表
                                mSrlRefresh.autoRefresh()
                            }
                        }
                    }
                }
            })
    }

    /**
     * @Description: 获取文章列表
     */
    private fun httpGetInstArticleListRefresh(type: String?, isShowLoading: Boolean) {
        // Every refresh asks for page 1. Only the success handler then sets mPageNum to 2, so the
        // next load-more asks for the second page.
        val getFinancialPerspectiveBody = GetFinancialPerspectiveBody(1, 20,
            FriendCondition(type, mSearchKey ?: null))
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java)
            .httpGetInstArticleList(getFinancialPerspectiveBody), bindToLifecycle())
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<List<InstitutionalArticlesBean>>>() {
                override fun _onSuccess(t: MrytBaseResponse<List<InstitutionalArticlesBean>>?) {
                    // A null response or table counts as the end of data: the old list stays and
                    // load-more stops.
                    if (t != null && t.table != null) {
                        mPageNum = 2
                        mAdapter.setNewData(t.table)

                        // A page shorter than the page size means no more pages: 20 items keep
                        // load-more active, 13 items end it.
                        if (t.table.size < 20) {
                            mAdapter.loadMoreEnd()
                        } else {
                            mAdapter.loadMoreComplete()
                        }
                    } else {
                        mAdapter.loadMoreEnd()
                    }
                }

                // Only tab-click refreshes show the dialog; pull-to-refresh and auto-refresh rely
                // on the header.
                override fun showLoading() {
                    if (isShowLoading) startLoading()
                }

                override fun hideLoading() {
                    if (isShowLoading) endLoading()
                    // Runs whether or not the dialog was shown, so the header stops spinning in
                    // every case.
                    mSrlRefresh.finishRefresh()
                }
            })
    }

    private fun httpGetInstArticleListLoadMore(type: String?) {
        val getFinancialPerspectiveBody = GetFinancialPerspectiveBody(mPageNum, 20,
            FriendCondition(type, mSearchKey ?: null))
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java)
            .httpGetInstArticleList(getFinancialPerspectiveBody), bindToLifecycle())
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<List<InstitutionalArticlesBean>>>() {
                override fun _onSuccess(t: MrytBaseResponse<List<InstitutionalArticlesBean>>?) {
                    if (t != null && t.table != null) {
                        // Example: after a refresh mPageNum is 2, this request asks for page 2,
                        // and success moves it to 3.
                        mPageNum++
                        mAdapter.addData(t.table)

                        if (t.table.size < 20) {
                            mAdapter.loadMoreEnd()
                        } else {
                            mAdapter.loadMoreComplete()
                        }
                    } else {
                        mAdapter.loadMoreEnd()
                    }
                }

                // mPageNum is not changed on failure, so tapping retry asks for the same page
                // again.
                override fun _onError(errorMsg: MrytErrorMsg) {
                    super._onError(errorMsg)
                    mAdapter.loadMoreFail()
                }
            })
    }

    /**
     * @Description: 点赞
     */
    private fun httpLikeArititle(articleId: String, articleKind: String, item: InstitutionalArticlesBean, index: Int) {
        // The flag shows whether the user already liked the article: a liked article sends 0 to
        // undo the like, an unliked one sends 1.
        val artitelLikeBody = if (item.custom_like!!) {
            ArtitelLikeBody(articleId, articleKind, 0)
        } else {
            ArtitelLikeBody(articleId, articleKind, 1)
        }

        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpLikeArititle(artitelLikeBody), bindToLifecycle())
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<Any>>() {
                // The dialog blocks the list while the like request runs.
                override fun showLoading() {
                    startLoading()
                }

                override fun hideLoading() {
                    endLoading()
                }

                override fun _onSuccess(t: MrytBaseResponse<Any>?) {
                    ToastUtils.showShort("~成功~")

                    // The local count follows the server change without reloading: a liked article
                    // with 5.0 likes drops to 4.0 and custom_like turns false.
                    if (item.custom_like!!) {
                        item.likes = item.likes!! + -1.0
                    } else {
                        item.likes = item.likes!! + 1.0
                    }

                    item.custom_like = !item.custom_like!!
                    // Only the tapped row is redrawn, at the adapter position passed by the click
                    // callback.
                    mAdapter.notifyItemChanged(index)
                }
            })
    }

    /**
     * @Description: 获取搜索的关键字
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun listenerFriendSearchKeyEvent(event: FriendSearchKeyEvent) {
        // Every fragment built by newInstance gets each event; only the one whose title equals
        // tabTitle stores the key.
        if (TextUtils.equals(event.tabTitle, mTransTitle)) {
            mSearchKey = event.searchKey

            // The auto-refresh fires the refresh listener, which requests page 1 with the new key
            // and resets mPageNum on success.
            mSrlRefresh.autoRefresh()
        }
    }
}
