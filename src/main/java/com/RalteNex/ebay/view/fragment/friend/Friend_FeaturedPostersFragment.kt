/*
 * Shows a horizontal row of poster category tags above a three-column grid of posters, loaded from
 * the server twenty at a time. When the activity is created, the fragment sets up its views and
 * listeners and then requests the category dictionary. A successful reply puts a local "全部" tag
 * first, selects it and loads page 1. The tag adapter's mSelectValueCode is the type filter read
 * by tag clicks, pull-to-refresh and load-more, while mPageNum holds the next page for load-more.
 * Tapping a poster opens its image in a viewer dialog.
 */
package com.RalteNex.ebay.view.fragment.friend

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseFragment
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.http.error.MrytErrorMsg
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.FriendPosterBean
import com.RalteNex.ebay.model.bean.FriendTopTagBean
import com.RalteNex.ebay.model.body.FriendCondition
import com.RalteNex.ebay.model.body.GetFinancialPerspectiveBody
import com.RalteNex.ebay.utils.ImageLoadUtil
import com.RalteNex.ebay.view.adapter.friend.FeaturePosterRecyAdapter
import com.RalteNex.ebay.view.adapter.friend.FriendTopTabRecyAdapter
import com.RalteNex.ebay.view.dialog.ShareImgViewerDialog
import com.blankj.utilcode.util.ToastUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import java.util.UUID

/**
 * ClassName Friend_FeaturedPostersFragment
 * 海报精选
 */
class Friend_FeaturedPostersFragment : BaseFragment() {
    /**
     * Filled in onCreate from the "title" argument that newInstance puts in the bundle.
     */
    private var mTransTitle: String? = null
    /**
     * Next page for load-more to request. A refresh always fetches page 1 and sets this to 2, and
     * each load-more whose reply has a table adds one, so after a refresh and one load-more it is
     * 3.
     */
    internal var mPageNum = 1
    /**
     * Holds the tag list and also the current selection (mSelectId, mSelectValueCode) that every
     * poster request sends as its type.
     */
    private val mTopTagAdapter: FriendTopTabRecyAdapter by lazy { FriendTopTabRecyAdapter(ArrayList()) }
    internal val mAdapter: FeaturePosterRecyAdapter by lazy { FeaturePosterRecyAdapter(ArrayList()) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are null when the fragment is built without newInstance, and mTransTitle then
        // stays null.
        val bundle = arguments
        bundle?.let {
            mTransTitle = it.getString("title")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_friend__featured_posters, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Adapters and listeners must be in place before the dictionary request, because its
        // success handler fills the tag adapter and starts the first poster load.
        initView()
        initEvent()
        httpQueryByDictionaryCode()
    }

    private fun initView() {
        // view!! relies on onCreateView having returned the inflated layout, which has happened by
        // the time onActivityCreated runs.
        view!!.findViewById<RecyclerView>(R.id.mRlvTabList).layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.HORIZONTAL, false)
        view!!.findViewById<RecyclerView>(R.id.mRlvTabList).itemAnimator = DefaultItemAnimator()
        view!!.findViewById<RecyclerView>(R.id.mRlvTabList).adapter = mTopTagAdapter

        view!!.findViewById<RecyclerView>(R.id.mRlvList).layoutManager = GridLayoutManager(requireActivity(), 3, RecyclerView.VERTICAL, false)
        view!!.findViewById<RecyclerView>(R.id.mRlvList).itemAnimator = DefaultItemAnimator()
        view!!.findViewById<RecyclerView>(R.id.mRlvList).adapter = mAdapter
    }

    private fun initEvent() {
        mTopTagAdapter.setOnItemClickCallBack(object : FriendTopTabRecyAdapter.OnItemClickCallBack {
            override fun onItemClick(item: FriendTopTagBean) {
                // The selection is stored on the adapter and every tag is redrawn so the highlight
                // moves, then page 1 of the new type replaces the grid, with the loading indicator
                // shown.
                mTopTagAdapter.mSelectId = item.id
                mTopTagAdapter.mSelectValueCode = item.valueCode
                mTopTagAdapter.notifyDataSetChanged()
                httpGetPosterListRefresh(mTopTagAdapter.mSelectValueCode, true)
            }
        })
        mAdapter.setOnItemClickCallBack(object : FeaturePosterRecyAdapter.OnItemClickCallBack {
            override fun onItemClick(item: FriendPosterBean) {
                // Posters with no image URL only get a short toast instead of the viewer.
                if (TextUtils.isEmpty(item.imgUrl)) {
                    ToastUtils.showShort("暂无图片地址")
                } else {
                    ShareImgViewerDialog.newInstance(ImageLoadUtil.handleFileUrl(item.imgUrl)).show(childFragmentManager, "ShareImgViewerDialog")
                }
            }
        })
        // Pull-to-refresh reloads page 1 of the selected type without the loading indicator, and
        // hideLoading ends the refresh animation.
        view!!.findViewById<SmartRefreshLayout>(R.id.mSrlRefresh).setOnRefreshListener {
            httpGetPosterListRefresh(mTopTagAdapter.mSelectValueCode, false)
        }
        // Load-more sends the same selected code, so later pages match the current filter.
        mAdapter.setOnLoadMoreListener({
            httpGetPosterListLoadMore(mTopTagAdapter.mSelectValueCode)
        }, view!!.findViewById<RecyclerView>(R.id.mRlvList))
    }

    /**
     * 查询数据字典一级Code
     */
    private fun httpQueryByDictionaryCode() {
        val observable = RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpQueryByDictionaryCode("poster_type"), bindToLifecycle())
        observable.subscribe(object : MrytBaseObserver<MrytBaseResponse<MutableList<FriendTopTagBean>>>() {
            override fun _onSuccess(t: MrytBaseResponse<MutableList<FriendTopTagBean>>?) {
                // A null or empty dictionary adds no tags and sends no poster request, so the grid
                // stays empty.
                if (null != t && null != t.data && t.data.isNotEmpty()) {
                    val list = ArrayList<FriendTopTagBean>(t.data)
                    // 在首位插入“全部”标签
                    list.add(0, FriendTopTagBean().apply {
                        // The random UUID keeps this tag's id apart from the ids sent by the
                        // server, so selecting by id works, and its null valueCode is what gets
                        // sent as the type.
                        id = UUID.randomUUID().toString()
                        valueName = "全部"
                        valueCode = null
                    })
                    // The first tag is selected before setNewData, so the first render already
                    // highlights it.
                    mTopTagAdapter.mSelectId = list[0].id
                    mTopTagAdapter.mSelectValueCode = list[0].valueCode
                    mTopTagAdapter.setNewData(list)

                    httpGetPosterListRefresh(mTopTagAdapter.mSelectValueCode, true)
                }
            }
        })
    }

    /**
     * 获取对应类型数据
     */
    private fun httpGetPosterListRefresh(type: String?, isShowLoading: Boolean) {
        val condition = FriendCondition(type, "")
        // Always requests page 1 with a size of 20, the same size the short-page checks below
        // compare against.
        val body = GetFinancialPerspectiveBody(1, 20, condition)

        val observable = RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpGetPosterList(body), bindToLifecycle())
        observable.subscribe(object : MrytBaseObserver<MrytBaseResponse<List<FriendPosterBean>>>() {
            override fun _onSuccess(t: MrytBaseResponse<List<FriendPosterBean>>?) {
                // A missing response or table clears the grid and stops further load-more.
                if (null == t || null == t.table) {
                    mAdapter.setNewData(ArrayList())
                    mAdapter.loadMoreEnd()
                } else {
                    mPageNum = 2
                    mAdapter.setNewData(t.table)
                    // A short page means the end was reached: 13 items call loadMoreEnd, while
                    // exactly 20 call loadMoreComplete so scrolling can ask for page 2.
                    if (t.table.size < 20) {
                        mAdapter.loadMoreEnd()
                    } else {
                        mAdapter.loadMoreComplete()
                    }
                }
            }

            override fun showLoading() {
                // The indicator is shown only for the first load and for tag clicks, and not for
                // pull-to-refresh.
                if (isShowLoading) startLoading()
            }

            override fun hideLoading() {
                if (isShowLoading) endLoading()
                // finishRefresh runs after every refresh request, so the pull-to-refresh header is
                // closed even when the request was started by a tag click.
                view!!.findViewById<SmartRefreshLayout>(R.id.mSrlRefresh)?.finishRefresh()
            }
        })
    }

    /**
     * 加载更多列表数据
     */
    private fun httpGetPosterListLoadMore(type: String?) {
        val condition = FriendCondition(type, "")
        // Requests page mPageNum, for example page 2 right after a refresh.
        val body = GetFinancialPerspectiveBody(mPageNum, 20, condition)

        val observable = RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpGetPosterList(body), bindToLifecycle())
        observable.subscribe(object : MrytBaseObserver<MrytBaseResponse<List<FriendPosterBean>>>() {
            override fun _onSuccess(t: MrytBaseResponse<List<FriendPosterBean>>?) {
                if (null == t || null == t.table) {
                    mAdapter.loadMoreEnd()
                } else {
                    // The error path leaves mPageNum as it is, so a retry asks for the same page
                    // again.
                    mPageNum++
                    mAdapter.addData(t.table)
                    if (t.table.size < 20) {
                        mAdapter.loadMoreEnd()
                    } else {
                        mAdapter.loadMoreComplete()
                    }
                }
            }

            override fun _onError(errorMsg: MrytErrorMsg?) {
                // Keeps the base error handling, then marks the load-more as failed on the
                // adapter.
                super._onError(errorMsg)
                mAdapter.loadMoreFail()
            }
        })
    }

    companion object {
        /**
         * 传输标题
         * @param title
         * @return a new instance of fragment Friend_FeaturedPostersFragment.
         */
        @JvmStatic
        fun newInstance(title: String): Friend_FeaturedPostersFragment {
            val fr = Friend_FeaturedPostersFragment()
            // The title goes into the arguments bundle, which Android keeps when it recreates the
            // fragment.
            val bundle = Bundle().apply {
                putString("title", title)
            }
            fr.arguments = bundle
            return fr
        }
    }
}
