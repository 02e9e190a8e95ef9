/*
 * Shows a paged list of flash news grouped by day, with a sticky day header, and reloads it on
 * pull-to-refresh, when the "important only" switch changes, and on search events whose tab title
 * matches this fragment's title. At startup a tag query runs first, and only a non-empty tag
 * result starts the first refresh. Refresh and load-more share mNewsListArr and mGroupTimeArr.
 * Each incoming item becomes a child row, and a header row is inserted before it the first time
 * its day key appears. Load-more appends pages after the state that the last refresh built.
 */
package com.RalteNex.ebay.view.fragment.friend

import android.content.Intent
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
import com.RalteNex.ebay.model.bean.FlashNewsListDataBean
import com.RalteNex.ebay.model.bean.FriendTopTagBean
import com.RalteNex.ebay.model.bean.NewsListItem
import com.RalteNex.ebay.utils.TimeUtil
import com.RalteNex.ebay.view.activity.friend.FlashNewsDetailActivity
import com.RalteNex.ebay.view.adapter.friend.FlashNewsItemRecyAdapter
import com.RalteNex.ebay.view.adapter.friend.ITEM_CHILD
import com.RalteNex.ebay.view.adapter.friend.ITEM_GROUP
import com.RalteNex.ebay.view.weight.stickyitemdecoration.OnStickyChangeListener
import com.RalteNex.ebay.view.weight.stickyitemdecoration.StickyHeadContainer
import com.RalteNex.ebay.view.weight.stickyitemdecoration.StickyItemDecoration
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.SPUtils

import kotlinx.android.synthetic.main.fragment_friend__flash_news.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The list mixes ITEM_GROUP header rows and ITEM_CHILD news rows in one adapter data list.
 */
class Friend_FlashNewsFragment : BaseFragment() {

    private var mTransTitle: String? = null //接收创建时传递的Title,如果和搜索事件中的title一样则开始搜索

    /* 列表数据源和列表适配器和page和size */
    private val mNewsListArr: MutableList<NewsListItem> = ArrayList<NewsListItem>()
    /**
     * The adapter wraps mNewsListArr itself, so refresh rebuilds that list in place rather than
     * replacing it.
     */
    private val mNewListAdapter: FlashNewsItemRecyAdapter by lazy { FlashNewsItemRecyAdapter(mNewsListArr) }
    /**
     * This is the page that the next load-more requests. A non-empty refresh sets it to 2, and
     * each non-empty load-more raises it by one: refresh, then two load-mores, request pages 1, 2
     * and 3 and leave it at 4.
     */
    private var mPageNum = 1 //recy加载更多时页号
    private var mPageSize = 20 //recy加载更多时页大小

    /**
     * This stays null until a matching search event arrives, and it is then sent as newsTitle with
     * every later refresh and load-more.
     */
    private var mSearchKey: String? = null //搜索关键key

    /**
     * Holds the day keys that already have a header row. Only refresh clears it, so a day that
     * continues onto the next page is not given a second header.
     */
    private val mGroupTimeArr: MutableList<String> = ArrayList<String>()//分组数据源

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration spans onCreate to onDestroy, so it follows the fragment's lifecycle rather
        // than its view's.
        EventBus.getDefault().register(this)

        arguments?.let {
            mTransTitle = it.getString("title")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_friend__flash_news, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The order matters: initView attaches the adapter and restores the switch, and initEvent
        // then adds the listeners. The tag query runs last because its success calls autoRefresh,
        // which needs the refresh listener to be in place.
        initView()
        initEvent()

        httpQueryByDictionaryCode()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun initView() {
        mRlvNewsList.layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        mRlvNewsList.itemAnimator = DefaultItemAnimator()

        // 列表部分的悬浮布局初始化
        val decoration = StickyItemDecoration(mStickyContainer, 0)
        // While a header is sticky, the container is shifted by the scroll offset and shown.
        // Otherwise it is reset and hidden.
        decoration.setOnStickyChangeListener(object : OnStickyChangeListener {
            override fun onScrollable(offset: Int) {//滚动布局
                mStickyContainer.scrollChild(offset)
                mStickyContainer.visibility = View.VISIBLE
            }

            override fun onInVisible() {//还原布局
                mStickyContainer.reset()
                mStickyContainer.visibility = View.INVISIBLE
            }
        })

        mRlvNewsList.addItemDecoration(decoration)
        mRlvNewsList.adapter = mNewListAdapter

        // The stored value is restored before initEvent adds the change listener, so restoring it
        // neither writes the preference back nor starts a refresh.
        mSwitchBtn.isChecked = SPUtils.getInstance().getBoolean("isImportant", false)
    }

    private fun initEvent() {
        //仅看重要开关改变
        mSwitchBtn.setOnCheckedChangeListener { _, isChecked ->
            SPUtils.getInstance().put("isImportant", isChecked)

            // The preference is written before the refresh starts because the refresh listener
            // reads the preference, not isChecked.
            mSrlRefresh?.autoRefresh()
        }

        // refresh事件监听
        mSrlRefresh.setOnRefreshListener {
            // A refresh always sends a null newsId and the fixed type "n_all".
            httpGetFlashNewsList_refresh(null, SPUtils.getInstance().getBoolean("isImportant", false), "n_all")
        }

        //recy分页加载事件
        mNewListAdapter.setOnLoadMoreListener({
            // This passes the newsId of the last row. Headers are always added before their item,
            // so after a non-empty page the last row is a news item.
            httpGetFlashNewsList_loadMore(mNewListAdapter.data.last().newsId, SPUtils.getInstance().getBoolean("isImportant", false), "n_all")
        }, mRlvNewsList)

        mStickyContainer.setDataCallback(object : StickyHeadContainer.DataCallback {
            override fun onDataChange(pos: Int) {
                // Reads custom_groupTitle, which only the header rows built in this class set to
                // the day key.
                mTvStickyTime.text = mNewListAdapter.data[pos].custom_groupTitle
            }
        })

        //itemBtn点击事件
        mNewListAdapter.setOnItemBtnClickCallBack(object : FlashNewsItemRecyAdapter.OnItemBtnClickCallBack {
            override fun onItemClick(position: Int, item: NewsListItem) {//item点击事件
                val intent = Intent(requireActivity(), FlashNewsDetailActivity::class.java)
                intent.putExtra("NewsListItem", item)
                ActivityUtils.startActivity(intent)
            }

            // The share button opens the same detail screen as an item tap and passes the same
            // extra.
            override fun onShareBtnClick(position: Int, item: NewsListItem) {//分享按钮点击
                val intent = Intent(requireActivity(), FlashNewsDetailActivity::class.java)
                intent.putExtra("NewsListItem", item)
                ActivityUtils.startActivity(intent)
            }
        })
    }


    /**
     * The event is delivered on the main thread because the handler starts a refresh on a view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun listenerFriendSearchKeyEvent(event: FriendSearchKeyEvent) {
        // Only the tab whose title matches reacts. TextUtils.equals also counts two null titles as
        // a match.
        if (TextUtils.equals(event.tabTitle, mTransTitle)) {
            mSearchKey = event.searchKey
            mSrlRefresh?.autoRefresh()
        }
    }

    private fun httpGetFlashNewsList_refresh(newsId: String?, isImportant: Boolean?, newsType: String?) {
        val httpParams: MutableMap<String, Any?> = HashMap<String, Any?>()
        // A refresh always asks for page 1, whatever mPageNum holds.
        httpParams["pageNum"] = 1
        httpParams["pageSize"] = mPageSize

        val httpCondition: MutableMap<String, Any?> = HashMap<String, Any?>()
        httpCondition["newsId"] = newsId
        httpCondition["isImportant"] = isImportant
        httpCondition["newsType"] = newsType
        httpCondition["newsTitle"] = mSearchKey//用于搜索
        httpParams["condition"] = httpCondition

        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpGetFlashNewsList(httpParams), bindToLifecycle())
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<FlashNewsListDataBean?>>() {
                override fun hideLoading() {
                    mSrlRefresh?.finishRefresh()
                }

                override fun _onSuccess(t: MrytBaseResponse<FlashNewsListDataBean?>?) {
                    // An empty refresh result empties the list and the groups and leaves the page
                    // number unchanged.
                    mNewsListArr.clear()
                    mGroupTimeArr.clear()
                    if (!CollectionUtils.isEmpty(t?.data?.result)) {
                        // Page 1 has been loaded, so the next load-more asks for page 2.
                        mPageNum = 2

                        t?.data?.result?.forEach {
                            it.custom_itemType = ITEM_CHILD

                            // The returned string is the group key. Results with keys A, A, B give
                            // the rows [header A, item1, item2, header B, item3].
                            val groupTime = TimeUtil.getYYYY_MM_ddFromyyyy_MM_dd_HH_mm_ss(it.effectiveTime)
                            if (mGroupTimeArr.contains(groupTime)) {//已经存在该分组的item
                                mNewsListArr.add(it)
                            } else {//不存在该分组的item,需要创建
                                mGroupTimeArr.add(groupTime)

                                val groupTitleItemData = NewsListItem(custom_itemType = ITEM_GROUP, custom_groupTitle = groupTime)

                                mNewsListArr.add(groupTitleItemData)
                                mNewsListArr.add(it)
                            }
                        }

                    }
                    // This passes the same list the adapter was built with, so the adapter shows
                    // exactly the rebuilt rows.
                    mNewListAdapter.setNewData(mNewsListArr)
                }
            })
    }

    private fun httpGetFlashNewsList_loadMore(newsId: String?, isImportant: Boolean?, newsType: String?) {
        val httpParams: MutableMap<String, Any?> = HashMap<String, Any?>()
        httpParams["pageNum"] = mPageNum
        httpParams["pageSize"] = mPageSize

        val httpCondition: MutableMap<String, Any?> = HashMap<String, Any?>()
        httpCondition["newsId"] = newsId
        httpCondition["isImportant"] = isImportant
        httpCondition["newsType"] = newsType
        httpCondition["newsTitle"] = mSearchKey//用于搜索
        httpParams["condition"] = httpCondition

        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpGetFlashNewsList(httpParams), bindToLifecycle())
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<FlashNewsListDataBean?>>() {
                override fun _onSuccess(t: MrytBaseResponse<FlashNewsListDataBean?>?) {
                    // An empty page calls loadMoreEnd and leaves mPageNum unchanged.
                    if (!CollectionUtils.isEmpty(t?.data?.result)) {
                        mPageNum++

                        val httpListData = mutableListOf<NewsListItem>()
                        t?.data?.result?.forEach {
                            it.custom_itemType = ITEM_CHILD

                            val groupTime = TimeUtil.getYYYY_MM_ddFromyyyy_MM_dd_HH_mm_ss(it.effectiveTime)
                            // A day already seen in an earlier page adds its items with no header,
                            // so they continue under that earlier header.
                            if (mGroupTimeArr.contains(groupTime)) {//已经存在该分组的item
                                httpListData.add(it)
                            } else {//不存在该分组的item,需要创建
                                mGroupTimeArr.add(groupTime)

                                val groupTitleItemData = NewsListItem(custom_itemType = ITEM_GROUP, custom_groupTitle = groupTime)

                                httpListData.add(groupTitleItemData)
                                httpListData.add(it)
                            }
                        }

                        // Only the new rows are appended. mNewsListArr is not touched directly
                        // here.
                        mNewListAdapter.addData(httpListData)
                        mNewListAdapter.loadMoreComplete()
                    } else {
                        mNewListAdapter.loadMoreEnd()
                    }
                }

                // On failure mPageNum is not raised, so the next load-more asks for the same page
                // again.
                override fun _onError(errorMsg: MrytErrorMsg?) {
                    super._onError(errorMsg)
                    mNewListAdapter.loadMoreFail()
                }
            })
    }

    // 请求上部的tab标签数据进行刷新初始化
    private fun httpQueryByDictionaryCode() {
        // Only whether the "news_information" result is empty is used. Its tags are not read here.
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpQueryByDictionaryCode("news_information"), bindToLifecycle())
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<List<FriendTopTagBean>>>() {
                override fun showLoading() {
                    startLoading()
                }

                override fun hideLoading() {
                    endLoading()
                }

                override fun _onSuccess(t: MrytBaseResponse<List<FriendTopTagBean>>?) {
                    // A null response or null data also counts as empty, and then no refresh
                    // starts.
                    if (!t?.data.isNullOrEmpty()) {
                        mSrlRefresh.autoRefresh()
                    }
                }
            })
    }

    companion object {
        @JvmStatic
        fun newInstance(title: String) = Friend_FlashNewsFragment().apply {
            arguments = Bundle().apply {
                putString("title", title)
            }
        }
    }
}
