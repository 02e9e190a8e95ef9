/*
 * Shows a horizontal strip of article-type tags and, below it, a paged list of articles for the
 * selected tag, optionally filtered by a search key. When the activity is created, the fragment
 * builds both lists, wires their listeners and requests the tags. When the tags arrive, the first
 * one is selected and a pull-to-refresh loads page 1; scrolling to the end then loads later pages.
 * The requests share mPageNum, mSearchKey and the tag adapter's selected value code. Search keys
 * arrive over EventBus, and like taps update a single row in place.
 */
package com.RalteNex.ebay.view.fragment.friend

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseFragment
import com.RalteNex.ebay.constant.NOT_SHOW_SM_TAB
import com.RalteNex.ebay.event.FriendSearchKeyEvent
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.http.error.MrytErrorMsg
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.FriendArticleBean
import com.RalteNex.ebay.model.bean.FriendTopTagBean
import com.RalteNex.ebay.model.body.ArtitelLikeBody
import com.RalteNex.ebay.model.body.FriendCondition
import com.RalteNex.ebay.model.body.GetFinancialPerspectiveBody
import com.RalteNex.ebay.utils.ArticleUtil
import com.RalteNex.ebay.utils.ImageLoadUtil
import com.RalteNex.ebay.view.activity.friend.CustomizeArticlePreviewActivity
import com.RalteNex.ebay.view.activity.friend.CustomizeReprintedArticlesActivity
import com.RalteNex.ebay.view.adapter.friend.FinancialPerspectiveRecyAdapter
import com.RalteNex.ebay.view.adapter.friend.FriendTopTabRecyAdapter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

import kotlinx.android.synthetic.main.fragment_friend__financial_perspective.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import java.util.UUID

/**
 * Registered with EventBus from onCreate until onDestroy, so search events can arrive while no
 * view exists.
 */
class Friend_FinancialPerspectiveFragment : BaseFragment() {

    /**
     * Compared with the tabTitle of each FriendSearchKeyEvent, so that only the fragment whose
     * title matches reacts to a search.
     */
    private var mTransTitle: String? = null //标题
    /**
     * Stays null until the first matching search event; it is sent with every list request,
     * refresh and load-more alike.
     */
    private var mSearchKey: String? = null

    /**
     * Next page for load-more to request. A successful refresh sets it to 2, and each successful
     * load-more adds 1, so after a refresh and two more pages it is 4.
     */
    var mPageNum = 1
    /**
     * True only while a pull-to-refresh is re-fetching tags because none were loaded. The tag
     * response then loads page 1 directly instead of calling autoRefresh during a refresh. Every
     * tag response resets it.
     */
    private var mIsRetryingTags = false
    /**
     * Both adapters start with empty lists and are first created when initView attaches them.
     */
    private val mTopTagAdapter by lazy { FriendTopTabRecyAdapter(ArrayList()) }
    private val mAdapter by lazy { FinancialPerspectiveRecyAdapter(ArrayList()) }

    companion object {
        /**
         * Stores the title under "title", which is the key onCreate reads back into mTransTitle.
         */
        @JvmStatic
        fun newInstance(title: String) =
            Friend_FinancialPerspectiveFragment().apply {
                arguments = Bundle().apply {
                    putString("title", title)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        arguments?.let {
            mTransTitle = it.getString("title")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_friend__financial_perspective, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Views and adapters must exist before initEvent attaches listeners to them, and both must
        // run before the tag request can trigger a refresh.
        initView()
        initEvent()
        httpQueryByDictionaryCode()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun initView() {
        mRlvTabList.layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.HORIZONTAL, false)
        mRlvTabList.itemAnimator = DefaultItemAnimator()
        mRlvTabList.adapter = mTopTagAdapter

        mRlvList.layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
        mRlvList.itemAnimator = DefaultItemAnimator()
        mRlvList.addItemDecoration(
                HorizontalDividerItemDecoration.Builder(requireContext())
                        .colorResId(R.color.color_f5f5f5).build()
        )
        mRlvList.adapter = mAdapter
    }

    private fun initEvent() {

        mTopTagAdapter.setOnItemClickCallBack(object : FriendTopTabRecyAdapter.OnItemClickCallBack {
            override fun onItemClick(item: FriendTopTagBean) {
                // The adapter keeps the clicked tag's id and value code. That value code is the
                // type filter for every later refresh and load-more.
                mTopTagAdapter.mSelectId = item.id
                mTopTagAdapter.mSelectValueCode = item.valueCode
                mTopTagAdapter.notifyDataSetChanged()
                // Passing true shows the loading dialog for a tag tap; pull-to-refresh passes
                // false because the pull indicator already shows progress.
                httpGetFinancialPerspectiveListRefresh(mTopTagAdapter.mSelectValueCode, true)
            }
        })

        mAdapter.setOnItemClickCallBack(object : FinancialPerspectiveRecyAdapter.OnItemClickCallBack {
            override fun onItemClick(item: FriendArticleBean) {
                Log.d("fanlei", GsonUtils.toJson(item))
                // When the article has no url, its articleContent is passed in the url's place.
                // The current tag's value code is forwarded as well.
                CustomizeArticlePreviewActivity.startWebView(requireActivity(),
                        if (item.url == null) item.articleContent else item.url!!,
                        item.articleTitle, item.dianPing, ImageLoadUtil.handleFileUrl(item.imgUrl2),
                        item.id, item.articleTypeCode, mTopTagAdapter.mSelectValueCode, item.creationDate)
                // Records an article view for the tapped item.
                ArticleUtil.handleVideoAndArticleViews(item.id, "article", null, item.articleType)
            }

            override fun onShareBtnClick(item: FriendArticleBean) {
                // Unlike a normal tap, sharing passes an empty string rather than the article
                // content when url is null.
                CustomizeArticlePreviewActivity.startWebView(
                        requireActivity(), if (item.url == null) "" else item.url!!,
                        item.articleTitle,
                        item.dianPing, ImageLoadUtil.handleFileUrl(item.imgUrl2),
                        item.id, item.articleTypeCode, mTopTagAdapter.mSelectValueCode, item.creationDate
                )
                ArticleUtil.handleVideoAndArticleViews(item.id, "article", null, item.articleType)
            }

            override fun onLikeClick(index: Int, item: FriendArticleBean) {
                // Likes from this screen are always sent with the article kind "financial".
                httpLikeArititle(item.id, "financial", item, index)
            }
        })

        mSrlRefresh.setOnRefreshListener {
            // With tags present, a pull reloads page 1 of the selected tag. With no tags, which is
            // the case after a failed or empty tag request, the pull retries the tag request
            // instead.
            if (mTopTagAdapter.data.size > 0) {
                httpGetFinancialPerspectiveListRefresh(mTopTagAdapter.mSelectValueCode, false)
            } else {
                mIsRetryingTags = true
                httpQueryByDictionaryCode()
            }
        }
        // Load-more always uses the current selection and mPageNum, so switching tags depends on
        // the refresh resetting mPageNum.
        mAdapter.setOnLoadMoreListener({
            httpGetFinancialPerspectiveListLoadMore(mTopTagAdapter.mSelectValueCode)
        }, mRlvList)

        mIvCustom.setOnClickListener { ActivityUtils.startActivity(CustomizeReprintedArticlesActivity::class.java) }
    }

    /**
     * 获取tag列表
     */
    private fun httpQueryByDictionaryCode() {
        // The tags are the dictionary entries for the code "article_type".
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java)
                .httpQueryByDictionaryCode("article_type"), bindToLifecycle())
                .subscribe(object : MrytBaseObserver<MrytBaseResponse<List<FriendTopTagBean>>>() {
                    override fun _onSuccess(t: MrytBaseResponse<List<FriendTopTagBean>>?) {
                        t?.data?.apply {
                            // A null or empty tag list leaves the current tags unchanged. In that
                            // case the refresh indicator is stopped below only if no tags are
                            // held.
                            if (isNotEmpty()) {
                                val list = ArrayList(this)
                                // Unless middlemanId equals NOT_SHOW_SM_TAB, a synthetic tag is
                                // put first. It has a random id and a null valueCode, so selecting
                                // it sends a null type in the list request.
                                if (!TextUtils.equals(UserManager.instance.middlemanId, NOT_SHOW_SM_TAB)) {
                                    FriendTopTagBean().apply {
                                        id = UUID.randomUUID().toString()
                                        valueName = "全部"
                                        valueCode = null
                                    }.apply { list.add(0, this) }
                                }
                                // Matches are collected first and removed afterwards, so the list
                                // is not changed while it is being iterated. Tags are removed only
                                // when middlemanId equals NOT_SHOW_SM_TAB.
                                val removeList = ArrayList<FriendTopTagBean>()
                                for (item in list) {
                                    if (TextUtils.equals(UserManager.instance.middlemanId, NOT_SHOW_SM_TAB) &&
                                            (TextUtils.equals(item.valueName, "私募") || TextUtils.equals(item.valueName, "新闻资讯"))) {
                                        removeList.add(item)
                                    }
                                }
                                list.removeAll(removeList)

                                // The first remaining tag becomes the selection, which is the
                                // synthetic tag whenever one was added.
                                mTopTagAdapter.mSelectId = list[0].id
                                mTopTagAdapter.mSelectValueCode = list[0].valueCode
                                mTopTagAdapter.setNewData(list)

                                // Triggers the refresh listener set in initEvent, which loads page
                                // 1 of the tab selected just above, so initEvent must run before
                                // this request returns. When already refreshing, page 1 is loaded
                                // directly.
                                if (mIsRetryingTags) {
                                    httpGetFinancialPerspectiveListRefresh(mTopTagAdapter.mSelectValueCode, false)
                                } else {
                                    mSrlRefresh.autoRefresh()
                                }
                            }
                        }
                        // When tags exist, the refresh indicator is left running; the hideLoading
                        // of the page-1 request stops it.
                        if (mTopTagAdapter.data.isEmpty()) {
                            mSrlRefresh.finishRefresh()
                        }
                        mIsRetryingTags = false

                    }

                    override fun _onError(errorMsg: MrytErrorMsg?) {
                        super._onError(errorMsg)
                        // Resetting the flag and stopping the indicator lets a later pull retry
                        // the tags again.
                        mIsRetryingTags = false
                        mSrlRefresh.finishRefresh()
                    }

                })
    }

    /**
     * 获取列表
     */
    private fun httpGetFinancialPerspectiveListLoadMore(type: String?) {
        // Page size is fixed at 20. mPageNum advances only on success, so a failed page is
        // requested again on the next attempt.
        val mDataBody = GetFinancialPerspectiveBody(mPageNum, 20, FriendCondition(type, mSearchKey))
        RxObservable.getObservable(
                RxObservable.createService(HttpApi::class.java)
                        .httpGetFinancialPerspectiveList(mDataBody), bindToLifecycle())
                .subscribe(object : MrytBaseObserver<MrytBaseResponse<List<FriendArticleBean>>>() {
                    override fun _onSuccess(t: MrytBaseResponse<List<FriendArticleBean>>?) {
                        t?.apply {
                            if (table != null) {
                                mPageNum++
                                mAdapter.addData(table!!)
                                // A short page marks the end. For example, 13 items stops further
                                // loading, while exactly 20 items asks for one more page, which
                                // may come back empty and end there.
                                if (table!!.size < 20) {
                                    mAdapter.loadMoreEnd()
                                } else {
                                    mAdapter.loadMoreComplete()
                                }
                            } else {
                                // A null table, or a null response on the next line, also ends
                                // paging rather than leaving load-more pending.
                                mAdapter.loadMoreEnd()
                            }
                        } ?: mAdapter.loadMoreEnd()
                    }

                    override fun _onError(errorMsg: MrytErrorMsg?) {
                        super._onError(errorMsg)
                        // loadMoreFail lets the user retry the same page, because mPageNum was not
                        // advanced.
                        mAdapter.loadMoreFail()
                    }
                })
    }

    /**
     * 获取列表
     */
    private fun httpGetFinancialPerspectiveListRefresh(type: String?, isShowLoading: Boolean) {
        // Always asks for page 1 with the current search key, whatever mPageNum holds.
        val mDataBody = GetFinancialPerspectiveBody(1, 20, FriendCondition(type, mSearchKey))
        RxObservable.getObservable(
                RxObservable.createService(HttpApi::class.java)
                        .httpGetFinancialPerspectiveList(mDataBody), bindToLifecycle())
                .subscribe(object : MrytBaseObserver<MrytBaseResponse<List<FriendArticleBean>>>() {
                    override fun showLoading() {
                        if (isShowLoading) {
                            startLoading()
                        }
                    }

                    override fun hideLoading() {
                        if (isShowLoading) {
                            endLoading()
                        }
                        // The refresh indicator is stopped on every completion, for tag taps as
                        // well as pulls.
                        mSrlRefresh.finishRefresh()
                    }

                    override fun _onSuccess(t: MrytBaseResponse<List<FriendArticleBean>>?) {
                        t?.apply {
                            if (table != null) {
                                // Page 1 is now shown, so the next load-more requests page 2.
                                mPageNum = 2
                                // setNewData replaces all existing rows, which drops the previous
                                // tag's or search's results.
                                mAdapter.setNewData(table!!)
                                if (table!!.size < 20) {
                                    mAdapter.loadMoreEnd()
                                } else {
                                    mAdapter.loadMoreComplete()
                                }
                            } else {
                                mAdapter.loadMoreEnd()
                            }
                        } ?: mAdapter.loadMoreEnd()
                    }

                })
    }

    /**
     * 点赞与取消点赞
     */
    private fun httpLikeArititle(articleId: String, articleKind: String, item: FriendArticleBean, index: Int) {
        // Sends 0 when the item is already liked and 1 otherwise, so each tap toggles the
        // server-side state.
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java)
                .httpLikeArititle(
                        if (item.custom_like) ArtitelLikeBody(articleId, articleKind, 0) else ArtitelLikeBody(articleId, articleKind, 1)
                ), bindToLifecycle())
                .subscribe(object : MrytBaseObserver<MrytBaseResponse<Any>>() {
                    override fun showLoading() {
                        startLoading()
                    }

                    override fun hideLoading() {
                        endLoading()
                    }

                    // Nothing is reloaded after success; the count and flag are adjusted locally.
                    // For example, 5 likes becomes 4 when un-liking and 6 when liking.
                    override fun _onSuccess(t: MrytBaseResponse<Any>?) {
                        ToastUtils.showShort("~成功~")
                        if (item.custom_like) {
                            item.likes = item.likes!! - 1
                        } else {
                            item.likes = item.likes!! + 1
                        }
                        item.custom_like = !item.custom_like
                        // Only the tapped row is redrawn, using the adapter position captured at
                        // tap time.
                        mAdapter.notifyItemChanged(index)
                    }
                })
    }

    /**
     * 通知刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun listenerFriendSearchKeyEvent(event: FriendSearchKeyEvent) {
        // Events for other tabs are ignored, so one search updates only the fragment with the
        // matching title.
        if (TextUtils.equals(event.tabTitle, mTransTitle)) {
            mSearchKey = event.searchKey
            // autoRefresh fires the refresh listener, which reloads page 1 with the new key, or
            // retries the tags if none are held. The safe call skips this when there is no view.
            mSrlRefresh?.autoRefresh()
        }
    }
}
