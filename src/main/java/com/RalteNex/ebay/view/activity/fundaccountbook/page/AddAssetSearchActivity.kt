/*
 * Searches products by keyword and shows the matches as private (私募) and public (公募) fund groups,
 * then either returns a chosen product to the calling screen or opens its detail page. onCreate
 * reads the extras, builds the list and three tabs, wires the listeners, then taps the search
 * button itself so the passed-in keyword is searched at once. A search resets both page counters,
 * fetches the first page, caches each category in its own list and rebuilds the adapter. Tab
 * switches rebuild the adapter from those caches with no request, while a footer's look-more click
 * fetches the next page of one category.
 */
package com.RalteNex.ebay.view.activity.fundaccountbook.page

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.inputmethod.EditorInfo

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.FundAccountBookProductFotter
import com.RalteNex.ebay.model.bean.FundAccountBookProductHeader
import com.RalteNex.ebay.model.bean.GetFundAccountBookYtgProductItem
import com.RalteNex.ebay.model.bean.GetFundAccountBookYtgProductListBean
import com.RalteNex.ebay.model.bean.GetFundAccountBookYtgProductListBody
import com.RalteNex.ebay.view.activity.product.PrivatePlacementProductDetailInfoActivity
import com.RalteNex.ebay.view.activity.product.PublicOfferProductDetailDetailInfoActivity
import com.RalteNex.ebay.view.activity.product.TongLianFundDetailInfoActivity
import com.RalteNex.ebay.view.adapter.fundaccountbook.FundBookAddAssetRecyAdapter
import com.androidkun.xtablayout.XTabLayout
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import kotlinx.android.synthetic.main.activity_add_asset_search.*

/**
 * 添加资产搜索
 */
class AddAssetSearchActivity : BaseActivity() {

    // 客户Id
    private var mCustomerId: String? = null
    // 搜索内容
    private var mSearchContent: String? = null
    // 公募页码
    private var mPublicPage: Int = 1
    // 公募每页条数
    private var mPublicPageSize: Int = 10
    // 私募页码
    private var mPrivatePage: Int = 1
    // 私募每页条数
    private var mPrivatePageSize: Int = 10

    // Per-category caches that the tab listener and updateSearchAllDate rebuild the adapter from,
    // so they must hold every row already shown, including pages appended by look-more.
    private val mPublicProductList = mutableListOf<MultiItemEntity>()
    private val mPrivateProductList = mutableListOf<MultiItemEntity>()

    // 搜索结果
    private val mSearchResultAdapter by lazy {
        // Starts empty; search results replace its data wholesale through setNewData, and
        // look-more inserts into it through addData.
        FundBookAddAssetRecyAdapter(mutableListOf<MultiItemEntity>())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_asset_search)

        // Must run before initView, which copies mSearchContent into the edit text.
        initData()
        initView()
        initEvent()
        // Fires the search listener in code, so opening the screen searches whatever initView put
        // in the edit text.
        mTvSearch.performClick()
    }

    private fun initData() {
        // Either extra may be null; customerId is only passed back unchanged in the result intent.
        mCustomerId = intent.getStringExtra("customerId")
        mSearchContent = intent.getStringExtra("searchContent")
    }

    private fun initView() {
        mRlvList.layoutManager = LinearLayoutManager(
            this,
            RecyclerView.VERTICAL, false
        )
        mRlvList.adapter = mSearchResultAdapter
        // Shown whenever setNewData gets an empty list, e.g. when neither category has matches.
        mSearchResultAdapter.setEmptyView(R.layout.empty_view_layout, mRlvList)

        // The tags 0, 1 and 2 are what the tab listener switches on; the tab text plays no part in
        // dispatch.
        mXTabContainer.addTab(mXTabContainer.newTab().setText("全部").setTag(0))
        mXTabContainer.addTab(mXTabContainer.newTab().setText("公募").setTag(1))
        mXTabContainer.addTab(mXTabContainer.newTab().setText("私募").setTag(2))

        // A missing keyword becomes empty text, so the automatic search then runs with empty
        // content.
        mEtSearchContent.setText(mSearchContent ?: "")
    }

    private fun initEvent() {
        mIvFinish.setOnClickListener {
            finish()
        }

        mTvSearch.setOnClickListener {
            // Both counters go back to 1 so this search and later look-more clicks start from the
            // first page of the new keyword.
            mPrivatePage = 1
            mPublicPage = 1
            httpGetFundAccountBookYtgProductListAll()
            // The record is saved as soon as the request is sent, whatever the response; empty
            // text is skipped inside saveSearchRecord.
            saveSearchRecord(mEtSearchContent?.text?.toString())
        }

        // Returning true consumes the keyboard's search action after triggering the search button;
        // any other action returns false and keeps the default handling.
        mEtSearchContent.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                mTvSearch?.performClick()
                true
            } else {
                false
            }
        }

        mXTabContainer.addOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: XTabLayout.Tab?) {
                // A null tab gives a null tag, which matches no branch and leaves the list as it
                // is.
                when (tab?.tag) {
                    0 -> {
                        updateSearchAllDate()
                    }
                    1 -> {
                        // The single-category views have no header; the footer is added only when
                        // the cache has rows, and its type 1 routes look-more to the public
                        // request.
                        val list = mutableListOf<MultiItemEntity>()
                        if (!CollectionUtils.isEmpty(mPublicProductList)) {
                            list.addAll(mPublicProductList)
                            list.add(FundAccountBookProductFotter("公募", 1))
                        }
                        mSearchResultAdapter.setNewData(list)
                    }
                    2 -> {
                        val list = mutableListOf<MultiItemEntity>()
                        if (!CollectionUtils.isEmpty(mPrivateProductList)) {
                            list.addAll(mPrivateProductList)
                            // Type 0 makes onLookMore call the private request.
                            list.add(FundAccountBookProductFotter("私募", 0))
                        }
                        mSearchResultAdapter.setNewData(list)
                    }
                }
            }

            override fun onTabUnselected(tab: XTabLayout.Tab?) {
            }

            override fun onTabReselected(tab: XTabLayout.Tab?) {
            }

        })

        mSearchResultAdapter.setOnItemBtnClickCallBack(object : FundBookAddAssetRecyAdapter.OnItemBtnClickCallBack {
            override fun onItemClick(
                position: Int,
                bean: GetFundAccountBookYtgProductItem
            ) {
                // The result carries the picked product back to the caller; brokerId comes from
                // the UserManager singleton, not from this screen's extras.
                val intent = Intent()
                intent.putExtra("customerId", mCustomerId)
                intent.putExtra("productId", bean.productId)
                intent.putExtra("brokerId", UserManager.getInstance().middlemanId)
                intent.putExtra("productName", bean.productName)
                intent.putExtra("productRecordCd", bean.productRecordCd)
                intent.putExtra("productTypeCode", bean.productTypeCode)
                intent.putExtra("productTypeName", bean.productTypeName)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }

            override fun onLookMore(position: Int, bean: FundAccountBookProductFotter) {
                // position is the footer's adapter position, and the request inserts new rows
                // there, so they land just above the footer; types other than 0 and 1 do nothing.
                when (bean.type) {
                    0 -> httpGetFundAccountBookYtgProductListPrivate(position)
                    1 -> httpGetFundAccountBookYtgProductListPublic(position)
                }
            }

            override fun onProductNameClick(
                position: Int,
                item: GetFundAccountBookYtgProductItem
            ) {
                // Type codes containing "private" open a private detail page chosen by
                // productSource (containing "zhongz" or not); all other items, including a null
                // type code, open the public fund page keyed by productCode.
                if (item.productTypeCode?.contains("private") == true) {
                    if (item.productSource?.contains("zhongz") == true) {
                        val intent = Intent(
                            this@AddAssetSearchActivity,
                            PrivatePlacementProductDetailInfoActivity::class.java
                        )
                        intent.putExtra("securityId", item.securityId)
                        intent.putExtra("productCode", item.productCode)
                        intent.putExtra("fundType", item.productTypeName)
                        ActivityUtils.startActivity(intent)
                    } else {
                        val intent = Intent(
                            this@AddAssetSearchActivity,
                            TongLianFundDetailInfoActivity::class.java
                        )
                        intent.putExtra("securityId", item.securityId)
                        intent.putExtra("fundType", item.productTypeName)
                        intent.putExtra("fundName", item.productName)
                        ActivityUtils.startActivity(intent)
                    }
                } else {
                    val intent = Intent(
                        this@AddAssetSearchActivity,
                        PublicOfferProductDetailDetailInfoActivity::class.java
                    )
                    intent.putExtra("fundCode", item.productCode)
                    ActivityUtils.startActivity(intent)
                }
            }

        })

        //点击确认按钮
        mTvConfirm.setOnClickListener {
            // Unlike picking an item, confirming returns RESULT_OK with no extras.
            val intent = Intent()
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    // Keeps the search history as a JSON string list in SPUtils, newest first: stored ["a"] plus
    // "b" is written back as ["b","a"]. Nothing here removes repeats or trims the list.
    private fun saveSearchRecord(t: CharSequence?) {
        if (TextUtils.isEmpty(t)) {
            return
        }
        val history: String = SPUtils.getInstance().getString("add_assets_searchHistory")
        if (!TextUtils.isEmpty(history)) {
            val mListBeanList = GsonUtils.fromJson<ArrayList<String>>(
                history,
                GsonUtils.getListType(String::class.java)
            )
            mListBeanList.add(0, t.toString())
            SPUtils.getInstance().put("add_assets_searchHistory", GsonUtils.toJson(mListBeanList) )
        } else {
            val mListBeanList: MutableList<String> = ArrayList()
            mListBeanList.add(0, t.toString())
            SPUtils.getInstance().put("add_assets_searchHistory", GsonUtils.toJson(mListBeanList) )
        }
    }

    /**
     * 更新全部数据
     */
    private fun updateSearchAllDate() {
        // Private rows always come before public ones; with 2 private and 0 public matches the
        // list is [私募 header, p1, p2, 私募 footer], and with none at all it is empty so the empty
        // view shows.
        val list = mutableListOf<MultiItemEntity>()
        if (!CollectionUtils.isEmpty(mPrivateProductList)) {
            list.add(FundAccountBookProductHeader("私募", 0))
            list.addAll(mPrivateProductList)
            list.add(FundAccountBookProductFotter("私募", 0))
        }

        if (!CollectionUtils.isEmpty(mPublicProductList)) {
            list.add(FundAccountBookProductHeader("公募", 1))
            list.addAll(mPublicProductList)
            list.add(FundAccountBookProductFotter("公募", 1))
        }

        mSearchResultAdapter.setNewData(list)

        // Moves the tab bar back to 全部, since the list now shows both categories.
        mXTabContainer.getTabAt(0)?.select()
    }

    /**
     * 搜索全部产品
     */
    private fun httpGetFundAccountBookYtgProductListAll() {
        // Captures the keyword now, so later look-more requests, which reuse mSearchContent, stay
        // on this search even if the text box is edited afterward.
        mSearchContent = mEtSearchContent?.text?.toString()
        // After the reset in the search listener both counters are 1 and both sizes 10, so the
        // private values here stand for the first page of both categories.
        val body = GetFundAccountBookYtgProductListBody(
            mPrivatePage,
            mPrivatePageSize,
            mSearchContent
        )
        // The request is bound to the activity lifecycle, and the observer's loading hooks drive
        // startLoading and endLoading.
        val observable = RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java).httpGetFundAccountBookYtgProductList(body),
            bindToLifecycle()
        )
        observable.subscribe(object :
            MrytBaseObserver<MrytBaseResponse<GetFundAccountBookYtgProductListBean>>() {
            override fun showLoading() {
                startLoading()
            }

            override fun hideLoading() {
                endLoading()
            }

            override fun _onSuccess(t: MrytBaseResponse<GetFundAccountBookYtgProductListBean>?) {
                // A null response or null data returns early, leaving the previous caches and list
                // on screen.
                t ?: return
                val data = t.data ?: return

                // An empty result list clears both categories, so the adapter shows its empty
                // view and the page numbers stay at 1.
                if (CollectionUtils.isEmpty(data.result)) {
                    mPrivateProductList.clear()
                    mPublicProductList.clear()
                    updateSearchAllDate()
                    return
                }

                mPrivateProductList.clear()
                // Only result[0] is read, and a counter moves on only when its category has rows:
                // 10 private and 3 public matches leave both counters at 2, while 0 public matches
                // keep mPublicPage at 1.
                if (!CollectionUtils.isEmpty(data.result?.get(0)?.privateFundList)) {
                    mPrivateProductList.addAll(data.result?.get(0)?.privateFundList!!)
                    mPrivatePage++
                }

                mPublicProductList.clear()
                if (!CollectionUtils.isEmpty(data.result?.get(0)?.publicFundList)) {
                    mPublicProductList.addAll(data.result?.get(0)?.publicFundList!!)
                    mPublicPage++
                }

                updateSearchAllDate()
            }
        })
    }

    // Fetches the next private page for the stored keyword; an empty page shows a toast and leaves
    // mPrivatePage unchanged, so the next click asks for the same page again.
    private fun httpGetFundAccountBookYtgProductListPrivate(position: Int) {
        val body = GetFundAccountBookYtgProductListBody(
            mPrivatePage,
            mPrivatePageSize,
            mSearchContent
        )
        val observable = RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java).httpGetFundAccountBookYtgProductList(body),
            bindToLifecycle()
        )
        observable.subscribe(object :
            MrytBaseObserver<MrytBaseResponse<GetFundAccountBookYtgProductListBean>>() {
            override fun showLoading() {
                startLoading()
            }

            override fun hideLoading() {
                endLoading()
            }

            override fun _onSuccess(t: MrytBaseResponse<GetFundAccountBookYtgProductListBean>?) {
                t ?: return
                val data = t.data ?: return

                if (!CollectionUtils.isEmpty(data.result?.firstOrNull()?.privateFundList)) {
                    // The new rows go into the cache as well as the adapter, so switching tabs
                    // later still shows them.
                    mPrivatePage++
                    mPrivateProductList.addAll(data.result?.get(0)?.privateFundList!!)
                    mSearchResultAdapter.addData(position, data.result?.get(0)?.privateFundList!!)
                } else {
                    ToastUtils.showShort("暂无更多私募产品")
                }
            }
        })
    }

    // Works like the private request but with the public counter, page size and list, and its own
    // toast.
    private fun httpGetFundAccountBookYtgProductListPublic(position: Int) {
        val body = GetFundAccountBookYtgProductListBody(
            mPublicPage,
            mPublicPageSize,
            mSearchContent
        )
        val observable = RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java).httpGetFundAccountBookYtgProductList(body),
            bindToLifecycle()
        )
        observable.subscribe(object :
            MrytBaseObserver<MrytBaseResponse<GetFundAccountBookYtgProductListBean>>() {
            override fun showLoading() {
                startLoading()
            }

            override fun hideLoading() {
                endLoading()
            }

            override fun _onSuccess(t: MrytBaseResponse<GetFundAccountBookYtgProductListBean>?) {
                t ?: return
                val data = t.data ?: return

                if (!CollectionUtils.isEmpty(data.result?.firstOrNull()?.publicFundList)) {
                    mPublicPage++
                    mPublicProductList.addAll(data.result?.get(0)?.publicFundList!!)
                    mSearchResultAdapter.addData(position, data.result?.get(0)?.publicFundList!!)
                } else {
                    ToastUtils.showShort("暂无更多公募产品")
                }
            }
        })
    }
}
