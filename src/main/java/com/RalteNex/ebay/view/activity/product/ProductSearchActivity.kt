/*
 * Runs a product search screen: on start it shows the stored search history, a category list and a
 * hot-product list, and typing in the search box hides those panels in favour of a shared result
 * list. The search button saves the term to preferences and runs a fuzzy name lookup. Tapping a
 * category, a hot product or a fuzzy match issues a product-list request built from UserManager
 * fields, tags each returned bean with a custom_itemType number and fills the same result list.
 * Paging state lives in mDzsPageNum and mProductType, so a refresh call must come before any
 * load-more call. Tapping a product runs the verification and risk checks before opening a detail
 * screen.
 */
package com.RalteNex.ebay.view.activity.product

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.http.error.MrytErrorMsg
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.GetHomepageSearchLikeNameBean
import com.RalteNex.ebay.model.bean.GetProductCategoryBean
import com.RalteNex.ebay.model.bean.NewProductItemBean
import com.RalteNex.ebay.model.bean.NewProductListBean
import com.RalteNex.ebay.model.bean.OverseasStudyAbroadListBean
import com.RalteNex.ebay.view.activity.verified.QualificationCommitmentActivity
import com.RalteNex.ebay.view.activity.verified.VerifiedActivity
import com.RalteNex.ebay.view.adapter.product.NewProductTabPageRecyAdapter
import com.RalteNex.ebay.view.adapter.product.ProductSearchHistoryRecordRecyAdapter
import com.RalteNex.ebay.view.adapter.search.SearchEveryOneSearchRecyAdapter
import com.RalteNex.ebay.view.adapter.search.SearchHotSearchRecyAdapter
import com.RalteNex.ebay.view.weight.TextWatcherAdapter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.jakewharton.rxbinding2.widget.RxTextView
import com.lxj.xpopup.XPopup

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_product_search.*

class ProductSearchActivity : BaseActivity() {

    // Holds the saved search terms. It starts empty and is filled only by initHistoryRecordView.
    private val mHistoryRecordAdapter by lazy { ProductSearchHistoryRecordRecyAdapter(arrayListOf()) }

    // Rows of the category list. It is filled once by httpGetProductCategory, and a tap on a row
    // starts a paged product query.
    private val mDjdzsAdapter by lazy { SearchEveryOneSearchRecyAdapter(arrayListOf()) }
    // Title row for the category list. It is inflated against mRlvDjdzs only to get layout params
    // (attach is false), and addHeaderView adds it in initView.
    private val mDjdzsHeader by lazy { LayoutInflater.from(this).inflate(R.layout.header_hot_search_top_layout, mRlvDjdzs, false) as TextView }

    private val mCprbAdapter by lazy { SearchHotSearchRecyAdapter(arrayListOf()) }
    // Title row for the hot list. It uses the same layout as the category header and gets its own
    // text in initView.
    private val mCprsHeader by lazy { LayoutInflater.from(this).inflate(R.layout.header_hot_search_top_layout, mRlvDjdzs, false) as TextView }

    // One adapter serves every result source: fuzzy name matches, paged category results, hot-item
    // lookups and concrete product lookups. Each request replaces or appends its data, so the last
    // response to arrive decides what is shown.
    private val mSearchResultAdapter by lazy { NewProductTabPageRecyAdapter(arrayListOf()) }

    // Category string of the last category, hot item or fuzzy match that was tapped. The load-more
    // listener reads it, so it must be set before paging can continue.
    private var mProductType: String? = null

    // Next page to request for the paged category query. Refresh resets it to 1, and every
    // non-empty page raises it by one, so after page 1 it holds 2.
    private var mDzsPageNum = 1

    // Used both as the requested page size and as the threshold for the last page: a page with
    // fewer rows than this ends paging.
    private var mDzsPageSize = 20

    // The content view must be set before initView and initEvent, because both reach the layout's
    // views through synthetic properties.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_search)
        initView()
        initEvent()
        // History is read from storage at start. After that it is refreshed by the delete
        // button and whenever the search box becomes empty.
        initHistoryRecordView()
        // Both requests run independently and fill separate adapters. The order in which their
        // responses arrive does not matter.
        httpGetProductCategory()
        httpGetHotsearchProducts()
    }

    private fun initView() {
        // 初始化搜索历史
        val flexboxLayoutManager = FlexboxLayoutManager(this)
        // Row direction with flexbox lets history terms wrap onto more lines like chips, instead
        // of forming a single column.
        flexboxLayoutManager.flexDirection = FlexDirection.ROW
        mRlvSearchHistory.layoutManager = flexboxLayoutManager
        mRlvSearchHistory.itemAnimator = DefaultItemAnimator()
        mRlvSearchHistory.adapter = mHistoryRecordAdapter

        // 初始化大家都在搜
        mRlvDjdzs.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mRlvDjdzs.itemAnimator = DefaultItemAnimator()
        mRlvDjdzs.adapter = mDjdzsAdapter
        mDjdzsHeader.text = "大家都在搜"
        // The header takes the first adapter position, above the category rows.
        mDjdzsAdapter.addHeaderView(mDjdzsHeader)

        // 初始化产品热榜
        mRlvCprs.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mRlvCprs.itemAnimator = DefaultItemAnimator()
        mRlvCprs.adapter = mCprbAdapter
        mCprsHeader.text = "产品热榜"
        mCprbAdapter.addHeaderView(mCprsHeader)

        // The result list sits in the same screen as the history and hot-list panels. Which one is
        // seen depends on the visibility toggles in the text-change filter.
        mRlvSearchResult.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mRlvSearchResult.itemAnimator = DefaultItemAnimator()
        mRlvSearchResult.adapter = mSearchResultAdapter
    }

    private fun initEvent() {
        mIvFinish.setOnClickListener { finish() }
        // Removing the key makes getSearchRecordList return null, so the reload hides the history
        // panel. The adapter keeps its old rows but they stay hidden.
        mIvDelete.setOnClickListener {
            SPUtils.getInstance().remove("searchHistory")
            initHistoryRecordView()
        }

        // A tapped history term goes through the same path as a typed one: setText fires the
        // debounced filter, and performClick saves the term and runs the fuzzy search. So the term
        // is stored again at the front of the history.
        mHistoryRecordAdapter.setOnItemClickCallBack(object : ProductSearchHistoryRecordRecyAdapter.OnItemClickCallBack {
            override fun onItemClick(item: String) {
                mEtSearchContent.setText(item)
                mTvSearch.performClick()
            }

        })

        mDjdzsAdapter.setOnItemClickCallBack(object : SearchEveryOneSearchRecyAdapter.OnItemClickCallBack {
            override fun onItemClick(position: Int, item: GetProductCategoryBean) {
                // The category string goes into the box and is remembered for load-more. The paged
                // refresh then starts from page 1 with it as oneName.
                mProductType = item.productType
                mEtSearchContent.setText(mProductType)
                httpGetProductCategoryByTableRefresh(mProductType)
            }
        })

        mCprbAdapter.setOnItemClickCallBack(object : SearchHotSearchRecyAdapter.OnItemClickCallBack {
            override fun onItemClick(position: Int, item: NewProductItemBean) {
                // mProductType takes the item's pfStyle, but the box shows the short name. The
                // lookup by item returns one page and ends paging, so the stored type is not used
                // for load-more after this path.
                mProductType = item.pfStyle
                mEtSearchContent.setText(item.secShortName)
                httpGetHotsearchProductsById(item)
            }
        })

        // ============================================================================================
        //  搜索逻辑
        // ============================================================================================
        mEtSearchContent.addTextChangedListener(object : TextWatcherAdapter() {
            // Runs on every edit without debounce, so the clear icon tracks the box at once while
            // the panel switching waits for the debounced stream.
            override fun afterTextChanged(s: Editable?) {
                if (TextUtils.isEmpty(s)) {
                    mIvClear.visibility = View.GONE
                } else {
                    mIvClear.visibility = View.VISIBLE
                }
            }

        })

        // RxBinding emits the current text on subscribe, so the empty start value also passes
        // through the filter. The debounce keeps the panel switching at most once per 300 ms pause
        // in typing.
        RxTextView.textChanges(mEtSearchContent)
                .debounce(300, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .filter {
                    // Empty text restores the start view: it rereads the history, shows the hot
                    // list and clears the results. Returning false stops the value there.
                    if (TextUtils.isEmpty(it)) {
                        initHistoryRecordView()
                        mLlHotListContainer.visibility = View.VISIBLE
                        mSearchResultAdapter.setNewData(arrayListOf())
                        false
                    } else {
                        // Any text hides both start panels so that only the result list remains
                        // visible. The search itself waits for the search button.
                        mLlSearchHistoryContainer.visibility = View.GONE
                        mLlHotListContainer.visibility = View.GONE
                        true
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(object : Observer<CharSequence> {
                    // All four observer callbacks are empty. The visible effects of this chain
                    // come entirely from the filter above.
                    override fun onComplete() {
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onNext(t: CharSequence) {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                })

        // Setting empty text makes the debounced filter take its empty branch, which restores the
        // history and hot-list panels.
        mIvClear.setOnClickListener { mEtSearchContent.setText("") }

        mEtSearchContent.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Returns true even when the search view is missing, so the keyboard's search
                // action is consumed either way.
                val searchView = mTvSearch ?: return@setOnEditorActionListener true
                searchView.performClick()
                true
            } else {
                false
            }
        }

        // Empty text does nothing. Otherwise the term is saved before the fuzzy request so that it
        // appears in history even if the request fails.
        mTvSearch.setOnClickListener {
            if (!TextUtils.isEmpty(mEtSearchContent.text)) {
                saveSearchRecord(mEtSearchContent.text.toString())
                httpGetHomepageSearchLikeName(mEtSearchContent.text.toString())
            }
        }


        mSearchResultAdapter.setOnItemClickCallBack(object : NewProductTabPageRecyAdapter.OnItemClickCallBack {
            override fun onLxItemClick(position: Int, item: OverseasStudyAbroadListBean) {
            }

            override fun onItemClick(position: Int, item: NewProductItemBean) {
                // Types 0, 2, 3 and 4 go through both checks. Type 1 opens its detail screen with
                // no checks. Any other type, 6 included, does nothing on tap.
                when (item.itemType) {
                    0, 2, 3, 4 -> {
                        // 实名认证及风险测评校验
                        if (!UserManager.getInstance().isHaveMiddlemanActivationStatus) {
                            XPopup.setPrimaryColor(ColorUtils.getColor(R.color.app_main_color))
                            XPopup.Builder(this@ProductSearchActivity).asConfirm(
                                "实名认证",
                                "暂未实名认证，是否去认证",
                                "取消",
                                "去认证",
                                {
                                    ActivityUtils.startActivity(VerifiedActivity::class.java)
                                },
                                {},
                                false
                            ).show()

                        } else if (!UserManager.getInstance().isHaveRiskLevel) {
                            XPopup.setPrimaryColor(ColorUtils.getColor(R.color.app_main_color))
                            XPopup.Builder(this@ProductSearchActivity).asConfirm(
                                "风险测评",
                                "暂未进行风险测评，是否去测评",
                                "取消",
                                "去测评",
                                {
                                    ActivityUtils.startActivity(QualificationCommitmentActivity::class.java)
                                },
                                {},
                                false
                            ).show()
                        } else {
                            // A null securityFrom makes the safe call yield null, which is not
                            // true, so such items take the else branch to the fund detail screen.
                            if (item.securityFrom?.contains("zhongz") == true) {
                                // 跳转到定增产品详情
                                ActivityUtils.startActivity(Intent(this@ProductSearchActivity, PrivatePlacementProductDetailInfoActivity::class.java).putExtra("securityId", item.securityId).putExtra("productCode", item.productCode).putExtra("fundType", item.pfStyle))
                            } else {
                                ActivityUtils.startActivity(Intent(this@ProductSearchActivity, TongLianFundDetailInfoActivity::class.java).putExtra("securityId", item.securityId).putExtra("fundType", item.pfStyle).putExtra("fundName", item.secShortName))
                            }
                        }
                    }
                    // Only the fund code is passed, unlike the other types, which pass securityId
                    // and pfStyle.
                    1 -> {
                        // 公募
                        val intent = Intent(this@ProductSearchActivity, PublicOfferProductDetailDetailInfoActivity::class.java)
                        intent.putExtra("fundCode", item.fundCode)
                        ActivityUtils.startActivity(intent)
                    }
                }
            }
        })

        // A match without an id is treated as a category name and opens the paged category query.
        // A match with an id uses its productType and productName for a single-page lookup of up
        // to 30 rows.
        mSearchResultAdapter.setOnDimClickCallBack(object : NewProductTabPageRecyAdapter.OnDimClickCallBack {
            override fun onDimItemClick(position: Int, item: GetHomepageSearchLikeNameBean) {
                if (TextUtils.isEmpty(item.id)) {
                    mProductType = item.productName
                    httpGetProductCategoryByTableRefresh(mProductType)
                } else {
                    mProductType = item.productType
                    httpGetHomepageSearchConcreteProduct(mProductType, item.productName)
                }
            }
        })

        // Load-more always pages the category query with the stored mProductType. Paths that call
        // loadMoreEnd keep this from firing for their results.
        mSearchResultAdapter.setOnLoadMoreListener({
            httpGetProductCategoryByTableLoadMore(mProductType)
        }, mRlvSearchResult)

    }

    /**
     * 初始化搜索历史记录
     */
    private fun initHistoryRecordView() {
        // Null and empty lists both hide the panel. Only a list with at least one term replaces
        // the adapter data.
        val searchRecordList = getSearchRecordList()
        if (searchRecordList != null && searchRecordList.size > 0) {
            mLlSearchHistoryContainer.visibility = View.VISIBLE
            mHistoryRecordAdapter.setNewData(searchRecordList)
        } else {
            mLlSearchHistoryContainer.visibility = View.GONE
        }
    }

    /**
     * 保存搜索记录
     */
    private fun saveSearchRecord(searchContent: CharSequence) {
        // Empty input is ignored. Otherwise the term is put at index 0, so the list runs newest
        // first, and no duplicate check or size limit is applied, so repeated searches keep
        // growing the stored JSON array.
        if (TextUtils.isEmpty(searchContent)) return
        val searchHistory = SPUtils.getInstance().getString("searchHistory")
        if (!TextUtils.isEmpty(searchHistory)) {
            // The stored JSON is parsed into a mutable list, the new term is prepended, and the
            // whole list is written back under the same key.
            val searchRecordArrayList = GsonUtils.fromJson<ArrayList<String>>(searchHistory, GsonUtils.getListType(String::class.java))
            searchRecordArrayList.add(0, searchContent.toString())
            SPUtils.getInstance().put("searchHistory", GsonUtils.toJson(searchRecordArrayList))
        } else {
            val searchRecordArrayList = arrayListOf<String>()
            searchRecordArrayList.add(0, searchContent.toString())
            SPUtils.getInstance().put("searchHistory", GsonUtils.toJson(searchRecordArrayList))
        }
    }

    /**
     * 获取搜索历史记录
     */
    private fun getSearchRecordList(): ArrayList<String>? {
        // Returns null when the key is missing or holds an empty string, and otherwise the parsed
        // list in stored order, newest first.
        val searchHistory = SPUtils.getInstance().getString("searchHistory")
        if (!TextUtils.isEmpty(searchHistory)) {
            return GsonUtils.fromJson<ArrayList<String>>(searchHistory, GsonUtils.getListType(String::class.java))
        }
        return null
    }

    /**
     * 获取底部大家都在搜
     */
    private fun httpGetProductCategory() {
        // Takes no parameters. A null response or null data leaves the category adapter as it was.
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpGetProductCategory(), bindToLifecycle())
                .subscribe(object : MrytBaseObserver<MrytBaseResponse<List<GetProductCategoryBean>>>() {
                    override fun _onSuccess(t: MrytBaseResponse<List<GetProductCategoryBean>>?) {
                        t?.data?.apply {
                            mDjdzsAdapter.setNewData(this)
                        }
                    }

                })
    }

    /**
     * 获取底部大家都在搜 （分页）
     */
    private fun httpGetProductCategoryByTableRefresh(oneName: String?) {
        // Resetting to page 1 makes this call a fresh start, and the list is replaced rather than
        // appended on success.
        mDzsPageNum = 1
        val paramsMap = hashMapOf<String, Any?>()
        paramsMap["pageNum"] = mDzsPageNum
        paramsMap["pageSize"] = mDzsPageSize
        paramsMap["oneName"] = oneName
        // The same four user fields are sent by every product-list request in this screen.
        paramsMap["brokerId"] = UserManager.getInstance().middlemanId
        paramsMap["middlemanType"] = UserManager.getInstance().middlemanType
        paramsMap["isOrgManager"] = UserManager.getInstance().isOrgManager()
        paramsMap["levelCoding"] = UserManager.getInstance().vipLevelCode
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpGetMoreFundProductManagement(paramsMap), bindToLifecycle())
                .subscribe(object : MrytBaseObserver<MrytBaseResponse<NewProductListBean>>() {
                    override fun showLoading() {
                        startLoading()
                    }

                    override fun hideLoading() {
                        endLoading()
                    }

                    override fun _onSuccess(t: MrytBaseResponse<NewProductListBean>?) {
                        // An empty or null result list ends paging without replacing the shown
                        // rows.
                        if (!CollectionUtils.isEmpty(t?.data?.result)) {
                            t?.data?.result?.apply {
                                for (bean in this) {
                                    // The tag is chosen from the requested category string, not
                                    // from each bean, so all rows of one response get the same
                                    // number. Six strings map to 0–4 and 6, and any other oneName
                                    // leaves custom_itemType untouched.
                                    if (TextUtils.equals(oneName, "私募")) {
                                        bean.custom_itemType = 0
                                    } else if (TextUtils.equals(oneName, "公募")) {
                                        bean.custom_itemType = 1
                                    } else if (TextUtils.equals(oneName, "资管")) {
                                        bean.custom_itemType = 2
                                    } else if (TextUtils.equals(oneName, "信托")) {
                                        bean.custom_itemType = 3
                                    } else if (TextUtils.equals(oneName, "雪球")) {
                                        bean.custom_itemType = 4
                                    } else if (TextUtils.equals(oneName, "留学")) {
                                        bean.custom_itemType = 6
                                    }
                                }
                            }
                            // The data is replaced and the page counter advanced, so the next
                            // load-more asks for page 2.
                            mSearchResultAdapter.setNewData(t?.data?.result)
                            ++mDzsPageNum
                            // With a page size of 20, a first page of 20 rows keeps load-more
                            // enabled, while one of 12 rows (12 < 20) ends it. The size is
                            // non-null here because the list was checked as non-empty above.
                            if (t?.data?.result?.size!! < mDzsPageSize) {
                                mSearchResultAdapter.loadMoreEnd()
                            }
                        } else {
                            // No rows on the first page means there is nothing to page through.
                            mSearchResultAdapter.loadMoreEnd()
                        }
                    }

                    override fun _onError(errorMsg: MrytErrorMsg?) {
                        // Marks load-more as failed. No super._onError call is made on this path.
                        mSearchResultAdapter.loadMoreFail()
                    }

                })
    }

    /**
     * 获取底部大家都在搜 (分页)
     */
    private fun httpGetProductCategoryByTableLoadMore(oneName: String?) {
        // Uses the counter left by the last successful page, so it requests the page after the one
        // shown. A failed page leaves the counter as it was, so a retry asks for the same page.
        val paramsMap = hashMapOf<String, Any?>()
        paramsMap["pageNum"] = mDzsPageNum
        paramsMap["pageSize"] = mDzsPageSize
        paramsMap["oneName"] = oneName
        paramsMap["brokerId"] = UserManager.getInstance().middlemanId
        paramsMap["middlemanType"] = UserManager.getInstance().middlemanType
        paramsMap["isOrgManager"] = UserManager.getInstance().isOrgManager()
        paramsMap["levelCoding"] = UserManager.getInstance().vipLevelCode
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpGetMoreFundProductManagement(paramsMap), bindToLifecycle())
                .subscribe(object : MrytBaseObserver<MrytBaseResponse<NewProductListBean>>() {
                    override fun _onSuccess(t: MrytBaseResponse<NewProductListBean>?) {
                        if (!CollectionUtils.isEmpty(t?.data?.result)) {
                            t?.data?.result?.apply {
                                for (bean in this) {
                                    if (TextUtils.equals(oneName, "私募")) {
                                        bean.custom_itemType = 0
                                    } else if (TextUtils.equals(oneName, "公募")) {
                                        bean.custom_itemType = 1
                                    } else if (TextUtils.equals(oneName, "资管")) {
                                        bean.custom_itemType = 2
                                    } else if (TextUtils.equals(oneName, "信托")) {
                                        bean.custom_itemType = 3
                                    } else if (TextUtils.equals(oneName, "雪球")) {
                                        bean.custom_itemType = 4
                                    } else if (TextUtils.equals(oneName, "留学")) {
                                        bean.custom_itemType = 6
                                    }
                                }
                            }
                            // Rows are appended to those already shown, unlike the refresh path,
                            // which replaces them.
                            mSearchResultAdapter.addData(t?.data?.result!!)
                            ++mDzsPageNum

                            // 加载到最后一页 不用继续加载
                            if (t?.data?.result?.size!! >= mDzsPageSize) {
                                mSearchResultAdapter.loadMoreComplete()
                            } else {
                                mSearchResultAdapter.loadMoreEnd()
                            }
                        } else {
                            mSearchResultAdapter.loadMoreEnd()
                        }
                    }

                    override fun _onError(errorMsg: MrytErrorMsg?) {
                        // Runs the base error handling first, then lets the adapter show its
                        // load-more failure state.
                        super._onError(errorMsg)
                        mSearchResultAdapter.loadMoreFail()
                    }

                })
    }

    /**
     * 获取热门搜索
     */
    private fun httpGetHotsearchProducts() {
        // A fixed first page of 10, with no user fields, fills the hot list.
        val paramsMap = hashMapOf<String, Any>()
        paramsMap["pageNum"] = 1
        paramsMap["pageSize"] = 10
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).getHotsearchProductsNew(paramsMap), bindToLifecycle())
                .subscribe(object : MrytBaseObserver<MrytBaseResponse<NewProductListBean>>() {
                    override fun _onSuccess(t: MrytBaseResponse<NewProductListBean>?) {
                        // Null data leaves the hot list unchanged.
                        t?.data?.result?.apply {
                            mCprbAdapter.setNewData(this)
                        }
                    }

                })
    }

    /**
     * 获取热门搜索
     */
    private fun httpGetHotsearchProductsById(item: NewProductItemBean) {
        // Asks for one page of 20 matching the item's type and short name. The page counter is
        // neither read nor changed.
        val paramsMap = hashMapOf<String, Any?>()
        paramsMap["pageNum"] = 1
        paramsMap["pageSize"] = 20
        paramsMap["oneName"] = item.pfStyle
        paramsMap["likeName"] = item.secShortName
        paramsMap["brokerId"] = UserManager.getInstance().middlemanId
        paramsMap["middlemanType"] = UserManager.getInstance().middlemanType
        paramsMap["isOrgManager"] = UserManager.getInstance().isOrgManager()
        paramsMap["levelCoding"] = UserManager.getInstance().vipLevelCode
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpGetMoreFundProductManagement(paramsMap), bindToLifecycle())
                .subscribe(object : MrytBaseObserver<MrytBaseResponse<NewProductListBean>>() {
                    override fun showLoading() {
                        startLoading()
                    }

                    override fun hideLoading() {
                        endLoading()
                    }

                    override fun _onSuccess(t: MrytBaseResponse<NewProductListBean>?) {
                        if (!CollectionUtils.isEmpty(t?.data?.result)) {
                            t?.data?.result?.apply {
                                for (bean in this) {
                                    // Unlike the other loaders, each bean is tagged from its own
                                    // pfStyle, so one response can hold rows with different tags.
                                    if (TextUtils.equals(bean.pfStyle, "私募")) {
                                        bean.custom_itemType = 0
                                    } else if (TextUtils.equals(bean.pfStyle, "公募")) {
                                        bean.custom_itemType = 1
                                    } else if (TextUtils.equals(bean.pfStyle, "资管")) {
                                        bean.custom_itemType = 2
                                    } else if (TextUtils.equals(bean.pfStyle, "信托")) {
                                        bean.custom_itemType = 3
                                    } else if (TextUtils.equals(bean.pfStyle, "雪球")) {
                                        bean.custom_itemType = 4
                                    } else if (TextUtils.equals(bean.pfStyle, "留学")) {
                                        bean.custom_itemType = 6
                                    }
                                }
                            }
                            // The result replaces the list and paging ends at once, whatever the
                            // row count.
                            mSearchResultAdapter.setNewData(t?.data?.result!!)
                            mSearchResultAdapter.loadMoreEnd()
                        } else {
                            mSearchResultAdapter.loadMoreEnd()
                        }
                    }
                })
    }

    /**
     * 首页搜索模糊重复查询
     */
    private fun httpGetHomepageSearchLikeName(productName: String) {
        // The lookup by the typed name feeds fuzzy match beans into the result list. Their taps
        // arrive through the dim-click callback.
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpGetHomepageSearchLikeName(productName), bindToLifecycle())
                .subscribe(object : MrytBaseObserver<MrytBaseResponse<List<GetHomepageSearchLikeNameBean>>>() {
                    override fun showLoading() {
                        startLoading()
                    }

                    override fun hideLoading() {
                        endLoading()
                    }

                    override fun _onSuccess(t: MrytBaseResponse<List<GetHomepageSearchLikeNameBean>>?) {
                        // An empty or null answer clears the list, so stale results from an
                        // earlier search are not left on screen. Paging ends in both cases.
                        if (!CollectionUtils.isEmpty(t?.data)) {
                            mSearchResultAdapter.setNewData(t?.data)
                            mSearchResultAdapter.loadMoreEnd()
                        } else {
                            mSearchResultAdapter.setNewData(arrayListOf())
                            mSearchResultAdapter.loadMoreEnd()
                        }
                    }

                })
    }

    /**
     * 首页搜索具体产品
     */
    private fun httpGetHomepageSearchConcreteProduct(oneName: String?, likename: String?) {
        // A single page of up to 30 rows, filtered by category and name. The page counter is not
        // touched, and paging ends after the response.
        val paramsMap = hashMapOf<String, Any?>()
        paramsMap["pageNum"] = 1
        paramsMap["pageSize"] = 30
        paramsMap["oneName"] = oneName
        paramsMap["likeName"] = likename
        paramsMap["brokerId"] = UserManager.getInstance().middlemanId
        paramsMap["middlemanType"] = UserManager.getInstance().middlemanType
        paramsMap["isOrgManager"] = UserManager.getInstance().isOrgManager()
        paramsMap["levelCoding"] = UserManager.getInstance().vipLevelCode
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpGetMoreFundProductManagement(paramsMap), bindToLifecycle())
                .subscribe(object : MrytBaseObserver<MrytBaseResponse<NewProductListBean>>() {
                    override fun showLoading() {
                        startLoading()
                    }

                    override fun hideLoading() {
                        endLoading()
                    }

                    override fun _onSuccess(t: MrytBaseResponse<NewProductListBean>?) {
                        if (!CollectionUtils.isEmpty(t?.data?.result)) {
                            t?.data?.result?.apply {
                                for (bean in this) {
                                    // Tagging uses the requested category, as in the paged
                                    // loaders, so every row in this response gets the same number.
                                    if (TextUtils.equals(oneName, "私募")) {
                                        bean.custom_itemType = 0
                                    } else if (TextUtils.equals(oneName, "公募")) {
                                        bean.custom_itemType = 1
                                    } else if (TextUtils.equals(oneName, "资管")) {
                                        bean.custom_itemType = 2
                                    } else if (TextUtils.equals(oneName, "信托")) {
                                        bean.custom_itemType = 3
                                    } else if (TextUtils.equals(oneName, "雪球")) {
                                        bean.custom_itemType = 4
                                    } else if (TextUtils.equals(oneName, "留学")) {
                                        bean.custom_itemType = 6
                                    }
                                }
                            }
                            // Non-empty results replace the list. An empty answer only ends paging
                            // and leaves the current rows in place.
                            mSearchResultAdapter.setNewData(t?.data?.result)
                            mSearchResultAdapter.loadMoreEnd()
                        } else {
                            mSearchResultAdapter.loadMoreEnd()
                        }
                    }

                })
    }

}
