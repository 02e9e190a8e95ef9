/*
 * A search screen for picking fund products. On launch it fills the keyword from the intent and
 * clicks search itself. The search fetches page 1 of public products, then page 1 of private
 * products whether or not the first call failed, then rebuilds the list. Results are kept in
 * mPublicProductList and mPrivateProductList, which every tab view, footer load-more, selection
 * count and the confirm step read from. Items passed in through mTransSelectedList are marked
 * selected as they arrive. Confirm returns the selected items, split by custom_type, as two
 * serializable extras with RESULT_OK.
 */
package com.RalteNex.ebay.view.activity.portfoliotools

import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.text.TextUtils

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.http.error.MrytErrorMsg
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.FundProductResultItem
import com.RalteNex.ebay.model.bean.GetHotFundProductListBean
import com.RalteNex.ebay.model.bean.HotFundProductFotter
import com.RalteNex.ebay.model.body.GetHotFundProductListBody
import com.RalteNex.ebay.view.adapter.portfoliotools.HOT_LIST_ITEM
import com.RalteNex.ebay.view.adapter.portfoliotools.PortfolioToolsAddFundHotRecyAdapter
import com.androidkun.xtablayout.XTabLayout
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import kotlinx.android.synthetic.main.activity_portfolio_tools_add_fund_search.*

import java.io.Serializable

class PortfolioToolsAddFundSearchActivity : BaseActivity() {

    private var mFundType: String? = null
    /**
     * Starts at 2 because searchAllProduct always requests page 1 itself. A new search resets it
     * to 2, and only a non-empty load-more result raises it.
     */
    private var mPublicPage: Int = 2 // 该值用来标识公募数据Loadmore
    /**
     * Six matches the page size of the first request in searchAllProduct, so page 2 continues
     * right after the first six items.
     */
    private var mPublicPageSize: Int = 6 // 该值用来标识公募数据Loadmore每页展示数量
    private var mPrivatePage: Int = 2 // 该值用来标识私募数据Loadmore
    private var mPrivatePageSize: Int = 6 // 该值用来标识私募数据Loadmore每页展示数量
    /**
     * Set only by searchAllProduct and reused by both load-more requests. Paging therefore
     * continues the last submitted keyword even if the text box has been edited since.
     */
    private var mSearchKey: String? = null // 最近一次搜索使用的关键字
    private val mAdapter: PortfolioToolsAddFundHotRecyAdapter by lazy {
        PortfolioToolsAddFundHotRecyAdapter(ArrayList())
    }
    private val mPublicProductList = mutableListOf<MultiItemEntity>() // 该List一般情况下只用来装载公募产品数据
    private val mPrivateProductList = mutableListOf<MultiItemEntity>() // 该List一般情况下只用来装载私募产品数据
    /**
     * Filled from the "allSelectedList" extra. Every contains() check against fetched results
     * depends on FundProductResultItem equality, not on object identity.
     */
    private var mTransSelectedList = arrayListOf<FundProductResultItem>() // 该List用来承接上一界面传递过来的列表、

    /**
     * Cleared by the first updateSearchAllDate, so the "fundType" extra picks the starting tab
     * only once. Later searches land on the all tab.
     */
    private var isFirstJoinIn: Boolean = true // 是否第一次进入，这个用来区别接下来选择哪个Table

    /**
     * Int.MAX_VALUE is the default when the intent carries no limit. initView hands this value to
     * the adapter.
     */
    private var maxSelectedCount: Int = Int.MAX_VALUE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //设置状态栏白底黑字
        BarUtils.setStatusBarLightMode(this, true)
        setContentView(R.layout.activity_portfolio_tools_add_fund_search)
        // Must run before initView, which copies maxSelectedCount into the adapter; swapping them
        // would leave the adapter with the default limit.
        getIntentData()
        initView()
        // Listeners have to be attached here before the automatic click below, because the search
        // runs from the click listener on mTvSearch.
        try {
            initEvent()
        } catch (e: Exception) {
        }
        //初始化顺利的话，这个时候直接点击搜索，这样不需要用户去手动点击了
        mTvSearch.performClick()
    }

    private fun getIntentData() {
        val searchKey = intent.getStringExtra("searchKey")
        val serializableExtra =
            intent.getSerializableExtra("allSelectedList") as ArrayList<FundProductResultItem>?
        serializableExtra.apply {
            // The cast is nullable, so a missing extra leaves mTransSelectedList empty instead of
            // throwing.
            if (this != null) {
                mTransSelectedList.addAll(this)
            }
        }

        mFundType = intent.getStringExtra("fundType")

        // If the extra is absent, the default here leaves the selection effectively unlimited.
        maxSelectedCount = intent.getIntExtra("maxSelectedCount", Int.MAX_VALUE)

        //给搜索框回填文字
        mEtSearchContent.setText(searchKey)
    }

    private fun initView() {
        mRlvList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mAdapter.maxSelectedCount = maxSelectedCount
        mRlvList.adapter = mAdapter
        //设置无数据时候使用的空View
        mAdapter.setEmptyView(R.layout.empty_view_layout, mRlvList)

        //初始化设置上方Tab
        mXTabContainer.apply {

            // The tags 0, 1 and 2 are what onTabSelected switches on. updateSearchAllDate selects
            // tabs by index, so the order of these three addTab calls must stay as it is.
            addTab(
                newTab().setText("全部").setTag(0)
            )
            addTab(
                newTab().setText("公募").setTag(1)
            )
            addTab(
                newTab().setText("私募").setTag(2)
            )
        }
    }

    private fun initEvent() {
        mIvFinish.setOnClickListener {
            finish()
        }

        mTvSearch.setOnClickListener {
            searchAllProduct(mEtSearchContent.text.toString())
        }

        //搜索输入框，点击小键盘的搜索，搜索内容
        mEtSearchContent.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // 在这里可以执行搜索操作；例如，获取屏幕上的搜索按钮
                mTvSearch?.performClick()
                // Returning true consumes the keyboard search action. Any other action returns
                // false so the default editor handling still runs.
                true
            } else false
        }

        //设置上方Tab切换
        mXTabContainer.addOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: XTabLayout.Tab?) {
                when (tab?.tag) {
                    // updateSearchAllDate selects tab 0 again. Because tab 0 is already selected,
                    // that goes to the empty onTabReselected, so no loop follows.
                    0 -> {
                        updateSearchAllDate()
                    }

                    1 -> {
                        //显示公募
                        val newList = mutableListOf<MultiItemEntity>()
                        // The single-kind views get a footer but no group header. When the list is
                        // empty no footer is added, and the adapter shows its empty view.
                        if (mPublicProductList.isNotEmpty()) {
                            newList.addAll(mPublicProductList)
                            newList.add(
                                HotFundProductFotter(
                                    "公募", 1
                                )
                            )
                        }

                        // setNewData gets a fresh list, so the adapter never holds the backing
                        // lists themselves and changes to them do not reach the screen directly.
                        mAdapter.setNewData(newList)
                    }

                    2 -> {
                        //显示私募
                        val newList = mutableListOf<MultiItemEntity>()
                        if (mPrivateProductList.isNotEmpty()) {
                            newList.addAll(mPrivateProductList)
                            newList.add(
                                HotFundProductFotter(
                                    "私募", 2
                                )
                            )
                        }

                        mAdapter.setNewData(newList)
                    }
                }
            }

            override fun onTabUnselected(tab: XTabLayout.Tab?) {
            }

            override fun onTabReselected(tab: XTabLayout.Tab?) {
            }
        })

        //Item子项目点击回调 点击右下角按钮，查询更多
        mAdapter.setOnItemBtnClickCallBack(object :
            PortfolioToolsAddFundHotRecyAdapter.OnItemBtnClickCallBack {
            override fun onLookMore(position: Int, bean: HotFundProductFotter) {
                // Footer type 1 is built for public and 2 for private, both in updateSearchAllDate
                // and in the tab branches above.
                when (bean.type) {
                    1 -> {
                        // position is the footer's adapter position, so the new page is inserted
                        // just above the footer.
                        httpSearchFundProductListPublicLoadMore(
                            mSearchKey, position
                        )
                    }

                    2 -> {
                        httpSearchFundProductListLoadMore(
                            mSearchKey, position
                        )
                    }

                    else -> {}
                }
            }

            /**
             * 获取已选择基金产品数量
             */
            override fun getAlreadySelectedFundItemCount(
                position: Int, bean: FundProductResultItem
            ): Int {
                // Counts ticked shown items plus transferred items not present in either result
                // list. Example: 2 ticked public, 1 ticked private, and 3 transferred items of
                // which 1 is shown gives 2 + 1 + 2 = 5.
                var itemCount = 0

                mPublicProductList.apply {
                    for (item in this) {
                        // The cast is reached only after the itemType check, so only rows of type
                        // HOT_LIST_ITEM are read as FundProductResultItem.
                        if (item.itemType == HOT_LIST_ITEM && (item as FundProductResultItem).custom_selected) {
                            itemCount++
                        }
                    }
                }

                mPrivateProductList.apply {
                    for (item in this) {
                        if (item.itemType == HOT_LIST_ITEM && (item as FundProductResultItem).custom_selected) {
                            itemCount++
                        }
                    }
                }

                // A transferred item that is shown is already counted above through its own
                // custom_selected flag. Skipping it here keeps it from being counted twice.
                mTransSelectedList.apply {
                    for (item in this) {
                        if (!mPublicProductList.contains(item) && !mPrivateProductList.contains(item)) {
                            itemCount++
                        }
                    }
                }

                return itemCount
            }

        })


        //点击确定按钮，将已选择的产品列表回调给上一级
        mTvConfirm.setOnClickListener {
            //先从mPublicProductList、mPrivateProductList中过滤选中的产品列表
            val publicSelectedList = mutableListOf<MultiItemEntity>()
            // Uses an `is` check rather than itemType, so headers and footers are skipped if they
            // ever end up in this list.
            mPublicProductList.apply {
                for (item in this) {
                    if (item is FundProductResultItem && item.custom_selected) {
                        publicSelectedList.add(item)
                    }
                }
            }
            val privateSelectedList = mutableListOf<MultiItemEntity>()
            mPrivateProductList.apply {
                for (item in this) {
                    if (item is FundProductResultItem && item.custom_selected) {
                        privateSelectedList.add(item)
                    }
                }
            }
            //将收到的进入时已经存在的进行踢出去
            publicSelectedList.removeAll(mTransSelectedList.toSet())
            // Transferred items are first removed and then re-added by their custom_type below unless
            // unticked in these results, so each appears once even if it was also ticked. Transferred items not
            // in the current results are still returned. An item whose custom_type is neither "公募"
            // nor "私募" ends up in neither list.
            privateSelectedList.removeAll(mTransSelectedList.toSet())

            //将混进去的元素，还是放入列表中
            mTransSelectedList.apply {
                for (item in this) {
                    // The current result instance equal to item is looked up so that its live tick
                    // state can be read. The transferred copy keeps whatever state it arrived
                    // with.
                    val shown = (mPublicProductList + mPrivateProductList)
                        .firstOrNull { item == it } as? FundProductResultItem
                    if (shown != null && !shown.custom_selected) continue
                    if (TextUtils.equals(item.custom_type, "公募")) {
                        publicSelectedList.add(item)
                    } else if (TextUtils.equals(item.custom_type, "私募")) {
                        privateSelectedList.add(item)
                    }
                }
            }

            // The extra keys "publicSelectProductList" and "privateSelectProductList" are what the
            // caller receives with RESULT_OK.
            Intent().apply {
                putExtra("publicSelectProductList", publicSelectedList as Serializable)
                putExtra("privateSelectProductList", privateSelectedList as Serializable)
                setResult(RESULT_OK, this)
                finish()
            }
        }
    }

    /**
     * A new search resets both load-more pages before the first page is requested. The chain runs
     * public, then private, then updateSearchAllDate.
     */
    private fun searchAllProduct(productName: String) {
        mPrivatePage = 2
        mPublicPage = 2
        mSearchKey = productName
        val body = GetHotFundProductListBody(productName, 1, 6) //第1页，每页6条
        searchAllProduct_public(body)
    }

    /**
     * Only the later private request overrides hideLoading to call endLoading, so this call passes
     * the loading state on to that request.
     */
    private fun searchAllProduct_public(body: GetHotFundProductListBody) {
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java).httpSearchFundProductListPublic(body),
            bindToLifecycle()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<GetHotFundProductListBean>>() {
            override fun showLoading() {
                startLoading()
            }

            override fun _onSuccess(t: MrytBaseResponse<GetHotFundProductListBean>?) {
                // The list is cleared before refilling, so a new search replaces the old results;
                // a null data body leaves the list empty.
                mPublicProductList.clear()
                //将已选择的筛选出来
                t?.data?.apply {
                    this@PortfolioToolsAddFundSearchActivity.apply {
                        result?.forEach {
                            // custom_type is what the confirm step uses to sort selected items
                            // into the public or private extra.
                            it.custom_type = "公募"
                            if (mTransSelectedList.contains(it)) {
                                it.custom_selected = true
                            }
                            mPublicProductList.add(it)
                        }
                    }

                }
                // The private request runs after this one on both success and error, so a failure
                // here does not stop the private results.
                searchAllProduct_private(body)
            }

            override fun _onError(errorMsg: MrytErrorMsg?) {
                searchAllProduct_private(body)
            }
        })
    }

    private fun searchAllProduct_private(body: GetHotFundProductListBody) {
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java).httpSearchFundPrivateProductList(body),
            bindToLifecycle()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<GetHotFundProductListBean>>() {
            override fun showLoading() {
                startLoading()
            }

            override fun hideLoading() {
                endLoading()
            }

            // Same fill as the public request, but tagged "私募" and ending the chain by rebuilding
            // the screen.
            override fun _onSuccess(t: MrytBaseResponse<GetHotFundProductListBean>?) {
                mPrivateProductList.clear()
                t?.data?.apply {
                    this@PortfolioToolsAddFundSearchActivity.apply {
                        result?.forEach {
                            it.custom_type = "私募"
                            if (mTransSelectedList.contains(it)) {
                                it.custom_selected = true
                            }
                            mPrivateProductList.add(it)
                        }
                    }
                }
                // Runs only after both requests have finished, so the all view always shows both
                // groups together.
                updateSearchAllDate()
            }

            override fun _onError(errorMsg: MrytErrorMsg?) {
                // On error the private list keeps its earlier contents, and the screen is rebuilt
                // from whatever both lists now hold.
                updateSearchAllDate()
            }

        })
    }

    /***
     * 当全部拉取到之后，这里汇总一下，刷新页面
     */
    private fun updateSearchAllDate() {
        // Each non-empty group becomes a header bean, its items and a footer. Example: 3 public
        // and 0 private products give 5 rows, with no private header or footer.
        val showList = arrayListOf<MultiItemEntity>()
        if (mPublicProductList.isNotEmpty()) {
            showList.add(GetHotFundProductListBean("公募", null))
            showList.addAll(mPublicProductList)
            showList.add(HotFundProductFotter("公募", 1))
        }
        if (mPrivateProductList.isNotEmpty()) {
            showList.add(GetHotFundProductListBean("私募", null))
            showList.addAll(mPrivateProductList)
            showList.add(HotFundProductFotter("私募", 2))
        }
        mAdapter.setNewData(showList)

        // Returns the tabs to "全部" after every search. The branch below runs only on the first
        // load, to switch to the kind named by the fundType extra.
        mXTabContainer.getTabAt(0)?.select()
        if (isFirstJoinIn) {
            isFirstJoinIn = false
            // Any other fundType value, or none, leaves the screen on tab 0.
            if (TextUtils.equals(mFundType, "公募")) {
                mXTabContainer.getTabAt(1)?.select()
            } else if (TextUtils.equals(mFundType, "私募")) {
                mXTabContainer.getTabAt(2)?.select()
            }
        }
    }

    /***
     * 进行公募数据横向加载
     * productName表示要搜索的基金名称，position表示的是插入的位置
     */
    private fun httpSearchFundProductListPublicLoadMore(productName: String?, position: Int) {
        // Requests the next public page for the stored keyword. mPublicPage starts at 2 after each
        // search, so the first tap fetches items 7 to 12.
        val body = GetHotFundProductListBody(productName, mPublicPage, mPublicPageSize)
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java).httpSearchFundProductListPublic(body),
            bindToLifecycle()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<GetHotFundProductListBean>>() {
            override fun showLoading() {
                startLoading()
            }

            override fun hideLoading() {
                endLoading()
            }

            override fun _onSuccess(t: MrytBaseResponse<GetHotFundProductListBean>?) {
                t?.data?.apply {
                    this@PortfolioToolsAddFundSearchActivity.apply {
                        // When a page comes back empty, a toast is shown and the page number stays
                        // the same, so the next tap asks for that page again.
                        if (!CollectionUtils.isEmpty(result)) {
                            result?.forEach {
                                it.custom_type = "公募"
                                if (mTransSelectedList.contains(it)) {
                                    it.custom_selected = true
                                }
                                // Items are appended to the backing list as well, so later tab
                                // switches, the selection count and confirm all include them.
                                mPublicProductList.add(it)
                            }
                            result?.apply {
                                // The same item objects go to both the backing list and the
                                // adapter, so ticking a row changes the entry that confirm reads.
                                mAdapter.addData(position, this)
                            }
                            //页数加1
                            mPublicPage += 1
                        } else {
                            ToastUtils.showShort("暂无更多公募数据!")
                        }
                    }

                }
            }
        })
    }

    /***
     * 进行私募数据横向加载
     * productName表示要搜索的基金名称，position表示的是插入的位置
     */
    private fun httpSearchFundProductListLoadMore(productName: String?, position: Int) {
        // The private twin of the public load-more, using mPrivatePage and mPrivateProductList and
        // tagging items "私募".
        val body = GetHotFundProductListBody(productName, mPrivatePage, mPrivatePageSize)
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java).httpSearchFundPrivateProductList(body),
            bindToLifecycle()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<GetHotFundProductListBean>>() {
            override fun showLoading() {
                startLoading()
            }

            override fun hideLoading() {
                endLoading()
            }

            override fun _onSuccess(t: MrytBaseResponse<GetHotFundProductListBean>?) {
                t?.data?.apply {
                    this@PortfolioToolsAddFundSearchActivity.apply {
                        // As in the public version, an empty page only shows a toast and leaves
                        // mPrivatePage unchanged.
                        if (!CollectionUtils.isEmpty(result)) {
                            result?.forEach {
                                it.custom_type = "私募"
                                if (mTransSelectedList.contains(it)) {
                                    it.custom_selected = true
                                }
                                mPrivateProductList.add(it)
                            }
                            result?.apply {
                                // Items are inserted at the private footer's position, pushing
                                // that footer below the new rows.
                                mAdapter.addData(position, this)
                            }
                            //页数加1
                            mPrivatePage += 1
                        } else {
                            ToastUtils.showShort("暂无更多私募数据!")
                        }
                    }
                }
            }
        })
    }
}
