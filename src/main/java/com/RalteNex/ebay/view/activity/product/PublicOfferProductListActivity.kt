/*
 * Shows a paged, filterable product list for one product category passed in through the intent,
 * and routes taps to the matching detail screen. On start it loads filter options: the first top
 * group fills a horizontal chip row, and the screen groups feed a bottom-sheet filter dialog. Chip
 * taps, dialog confirm or reset, and search-text changes each set or keep the shared request map
 * mBody, then trigger a pull-to-refresh that reloads page 1. Scrolling to the end loads the
 * following pages with the same map. Item taps check the user's activation and risk-level status
 * before opening most detail screens.
 */
package com.RalteNex.ebay.view.activity.product

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.FixedOptionsBean
import com.RalteNex.ebay.model.bean.NewProductItemBean
import com.RalteNex.ebay.model.bean.NewProductListBean
import com.RalteNex.ebay.model.bean.SubItem
import com.RalteNex.ebay.view.activity.verified.QualificationCommitmentActivity
import com.RalteNex.ebay.view.activity.verified.VerifiedActivity
import com.RalteNex.ebay.view.adapter.product.PublicOfferProductListFixedOptionRecyAdapter
import com.RalteNex.ebay.view.adapter.product.PublicOfferProductListRecyAdapter
import com.RalteNex.ebay.view.dialog.bottomsheet.FixedOptionBottomSheetDialog
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ColorUtils
import com.jakewharton.rxbinding2.widget.RxTextView
import com.lxj.xpopup.XPopup

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_public_offer_product_list.*

import java.util.concurrent.TimeUnit

class PublicOfferProductListActivity : BaseActivity() {

    /**
     * Filter options from httpGetFiltrateCondition; this stays null until that call succeeds, and
     * while it is null the filter button does nothing.
     */
    private var mOptionBean: FixedOptionsBean? = null
    /**
     * List adapter; refresh replaces its data and load-more appends to it.
     */
    private val mAdapter by lazy { PublicOfferProductListRecyAdapter(arrayListOf()) }
    private val mFixedOptionAdapter by lazy { PublicOfferProductListFixedOptionRecyAdapter(arrayListOf()) }
    /**
     * Request body shared by refresh and load-more. Filter entries come from a chip or the dialog,
     * and both request methods write the paging, user and search keys into this same map before
     * each call, so replacing it with a new filter map loses nothing those methods need.
     */
    private var mBody = hashMapOf<String, Any?>()
    private var mType: String? = null
    /**
     * Next page to request on load-more; it is set to 2 after a full first page and incremented
     * after each further full page.
     */
    private var mPageNum = 1
    /**
     * Page size; a response with fewer items than this ends load-more.
     */
    private var mPageSize = 10


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarUtils.setStatusBarLightMode(this, false)
        setContentView(R.layout.activity_public_offer_product_list)
        getIntentData()
        initView()
        initEvent()
        // Only the filter options are fetched here. The first list load comes from the search
        // observer: RxBinding's textChanges emits the current text when subscribed, and after the
        // 300 ms debounce that emission calls autoRefresh.
        httpGetFiltrateCondition()

    }

    private fun getIntentData() {
        // mType is null if the caller sent no type extra; it is sent as the category in both the
        // filter request and the list requests.
        mType = intent.getStringExtra("type")
    }

    private fun initView() {
        mRlvFixedOptions.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        mRlvFixedOptions.itemAnimator = DefaultItemAnimator()
        mRlvFixedOptions.adapter = mFixedOptionAdapter
        mRlvProductList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mRlvProductList.itemAnimator = DefaultItemAnimator()
        mRlvProductList.adapter = mAdapter
        // Shown by the adapter when a refresh sets an empty list.
        mAdapter.setEmptyView(R.layout.empty_product_list_layout, mRlvProductList)
    }

    private fun initEvent() {
        mIvFinish.setOnClickListener { finish() }
        // The autoRefresh calls from chips, the dialog and search all end up here, so every filter
        // change reloads from page 1.
        mSrlRefresh.setOnRefreshListener { httpGetMoreFundProductManagementRefresh(mBody) }
        mAdapter.setOnLoadMoreListener({ httpGetMoreFundProductManagementLoadMore(mBody) }, mRlvProductList)
        mTvOptionScreen.setOnClickListener { showFixedOptionBottomSheetDialog() }
        registerSearchInput()
        mFixedOptionAdapter.setOnItemClickCallBack(object : PublicOfferProductListFixedOptionRecyAdapter.OnItemClickCallBack {
            override fun onItemClick(position: Int, item: SubItem) {
                // Replaces the whole filter with a single entry keyed by the chip group's code,
                // whose value is a one-element list holding the chip name; any dialog selections
                // are dropped.
                mBody = hashMapOf<String, Any?>(mFixedOptionAdapter.code to mutableListOf(item.name))
                mSrlRefresh.autoRefresh()
                // Clears the selection flags in the dialog's groups so the bottom sheet no longer
                // shows choices that mBody has just discarded.
                mOptionBean?.screen?.forEach { it.list.forEach { item -> item.custom_selected = false } }
            }
        })
        mAdapter.setOnItemClickCallBack(object : PublicOfferProductListRecyAdapter.OnItemClickCallBack {
            override fun onWeeklyBtnClick(position: Int, item: NewProductItemBean) {
                val intent = Intent(this@PublicOfferProductListActivity, ProductInformationListActivity::class.java)
                intent.putExtra("productCode", item.productCode)
                intent.putExtra("productName", item.productName)
                ActivityUtils.startActivity(intent)
            }

            override fun onItemClick(position: Int, item: NewProductItemBean) {
                // custom_itemType is set from mType when a page is loaded; a value outside 0 to 4
                // makes the tap do nothing.
                when (item.custom_itemType) {
                    0, 2, 3, 4 -> {
                        // Types 0, 2, 3 and 4 first need activation status and then a risk level.
                        // If either is missing, a confirm dialog appears; its confirm button opens
                        // the matching screen and its cancel button does nothing.
                        if (UserManager.getInstance().isHaveMiddlemanActivationStatus) {
                            if (UserManager.getInstance().isHaveRiskLevel) {
                                // Items whose securityFrom contains this marker open the private
                                // placement detail screen. All others, including items with a null
                                // securityFrom, open the TongLian fund detail screen with a
                                // different set of extras.
                                if (item.securityFrom?.contains("zhongz") == true) {
                                    val intent = Intent(this@PublicOfferProductListActivity, PrivatePlacementProductDetailInfoActivity::class.java)
                                    intent.putExtra("securityId", item.securityId)
                                    intent.putExtra("productCode", item.productCode)
                                    intent.putExtra("fundType", item.pfStyle)
                                    ActivityUtils.startActivity(intent)
                                } else {
                                    val intent = Intent(this@PublicOfferProductListActivity, TongLianFundDetailInfoActivity::class.java)
                                    intent.putExtra("securityId", item.securityId)
                                    intent.putExtra("fundType", item.pfStyle)
                                    intent.putExtra("fundName", item.secShortName)
                                    ActivityUtils.startActivity(intent)
                                }
                            } else {
                                XPopup.setPrimaryColor(ColorUtils.getColor(R.color.app_main_color))
                                XPopup.Builder(this@PublicOfferProductListActivity)
                                    .asConfirm("风险测评", "暂未进行风险测评，是否去测评", "取消", "去测评", {
                                        ActivityUtils.startActivity(QualificationCommitmentActivity::class.java)
                                    }, {}, false)
                                    .show()
                            }
                        } else {
                            XPopup.setPrimaryColor(ColorUtils.getColor(R.color.app_main_color))
                            XPopup.Builder(this@PublicOfferProductListActivity)
                                .asConfirm("实名认证", "暂未实名认证，是否去认证", "取消", "去认证", {
                                    ActivityUtils.startActivity(VerifiedActivity::class.java)
                                }, {}, false)
                                .show()
                        }
                    }
                    // Type 1 opens its detail screen by fundCode with no status checks.
                    1 -> {
                        val intent = Intent(this@PublicOfferProductListActivity, PublicOfferProductDetailDetailInfoActivity::class.java)
                        intent.putExtra("fundCode", item.fundCode)
                        ActivityUtils.startActivity(intent)
                    }
                }
            }
        })
    }

    private fun registerSearchInput() {
        // Each text change triggers a refresh once 300 ms pass without further typing. The refresh
        // reads the field itself, so the emitted text is not used, and bindToLifecycle ends the
        // stream with the activity.
        RxTextView.textChanges(mEtSearchContent)
                .debounce(300, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .filter {
                    if (TextUtils.isEmpty(it)) {

                    }
                    true
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(object : Observer<CharSequence> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: CharSequence) {
                        mSrlRefresh.autoRefresh()
                    }

                    override fun onError(e: Throwable) {
                    }
                })
    }

    private fun showFixedOptionBottomSheetDialog() {
        // Does nothing until the filter options have loaded.
        mOptionBean?.apply {
            // The dialog gets a new list holding the same group objects, so selection flags
            // cleared at a chip tap are seen by the dialog.
            FixedOptionBottomSheetDialog.newInstance(mType, ArrayList(screen)).apply {
                setOnBtnClickCallBack(object : FixedOptionBottomSheetDialog.OnBtnClickCallBack {
                    override fun onResetClick(map: HashMap<String, Any?>) {
                        // Both reset and confirm take the dialog's map as the whole filter and
                        // clear the chip row's selection, so chip and dialog filters are not
                        // combined.
                        mBody = map
                        mFixedOptionAdapter.data.forEach { it.custom_selected = false }
                        mFixedOptionAdapter.notifyDataSetChanged()
                        this@PublicOfferProductListActivity.mSrlRefresh.autoRefresh()
                    }

                    override fun onConfirmClick(map: HashMap<String, Any?>) {
                        mBody = map
                        mFixedOptionAdapter.data.forEach { it.custom_selected = false }
                        mFixedOptionAdapter.notifyDataSetChanged()
                        this@PublicOfferProductListActivity.mSrlRefresh.autoRefresh()
                    }
                })
            }.show(supportFragmentManager, "FixedOptionBottomSheetDialog")
        }
    }

    /**
     * Fetches the filter options for mType. The first top group becomes the chip row, and its code
     * becomes the key used at a chip tap; if top is empty, the chip row stays empty.
     */
    private fun httpGetFiltrateCondition() {
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java)
                .httpGetFiltrateCondition(mType), bindToLifecycle())
                .subscribe(object : MrytBaseObserver<MrytBaseResponse<FixedOptionsBean>>() {
                    override fun showLoading() {
                        startLoading()
                    }

                    override fun hideLoading() {
                        endLoading()
                    }

                    override fun _onSuccess(t: MrytBaseResponse<FixedOptionsBean>?) {
                        t?.data?.apply {
                            mOptionBean = this
                            if (!CollectionUtils.isEmpty(top)) {
                                // Only the first top group is shown; its items become the chips.
                                mFixedOptionAdapter.setNewData(top[0].list)
                                mFixedOptionAdapter.code = top[0].code
                            }
                        }
                    }
                })
    }

    /**
     * Reloads the list from page 1 with the given map and replaces the adapter's data.
     */
    private fun httpGetMoreFundProductManagementRefresh(map: HashMap<String, Any?>) {
        // pageNum is written as 1 here; mPageNum is read only by load-more.
        map?.put("pageNum", 1)
        map?.put("pageSize", mPageSize)
        map?.put("middlemanType", UserManager.getInstance().middlemanType)
        map?.put("isOrgManager", UserManager.getInstance().isOrgManager)
        // likeName is sent as null when the search field has no text
        map?.put("likeName", mEtSearchContent?.text?.toString())
        map?.put("brokerId", UserManager.getInstance().middlemanId)
        map?.put("oneName", mType)
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java)
                .httpGetMoreFundProductManagement(map), bindToLifecycle())
                .subscribe(object : MrytBaseObserver<MrytBaseResponse<NewProductListBean>>() {
                    override fun hideLoading() {
                        // Stops the pull-to-refresh animation started by autoRefresh.
                        mSrlRefresh.finishRefresh()
                    }

                    override fun _onSuccess(t: MrytBaseResponse<NewProductListBean>?) {
                        if (!CollectionUtils.isEmpty(t?.data?.result)) {
                            t?.data?.result?.apply {
                                this.forEach {
                                    // Maps the category string to the view type that onItemClick
                                    // switches on; a string outside these five leaves each item's
                                    // type as delivered.
                                    when (mType) {
                                        "私募" -> it.custom_itemType = 0
                                        "公募" -> it.custom_itemType = 1
                                        "资管" -> it.custom_itemType = 2
                                        "信托" -> it.custom_itemType = 3
                                        "雪球" -> it.custom_itemType = 4
                                    }
                                }
                                mAdapter.setNewData(this)
                                // Example with mPageSize 10: 10 items set mPageNum to 2 and allow
                                // load-more, while 7 items end paging at once.
                                if (CollectionUtils.isEmpty(this) || this.size < mPageSize) {
                                    mAdapter.loadMoreEnd()
                                } else {
                                    mPageNum = 2
                                    mAdapter.loadMoreComplete()
                                }
                            }
                        } else {
                            // An empty or missing result clears the list, which shows the empty
                            // view, and stops load-more.
                            mAdapter.setNewData(arrayListOf())
                            mAdapter.loadMoreEnd()
                        }
                    }
                })
    }

    /**
     * Requests page mPageNum with the same shared map that refresh fills.
     */
    private fun httpGetMoreFundProductManagementLoadMore(map: HashMap<String, Any?>) {
        map?.put("pageNum", mPageNum)
        map?.put("pageSize", mPageSize)
        map?.put("middlemanType", UserManager.getInstance().middlemanType)
        map?.put("isOrgManager", UserManager.getInstance().isOrgManager)
        // likeName is sent as null when the search field has no text
        map?.put("likeName", mEtSearchContent?.text?.toString())
        map?.put("brokerId", UserManager.getInstance().middlemanId)
        map?.put("oneName", mType)
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java)
                .httpGetMoreFundProductManagement(map), bindToLifecycle())
                .subscribe(object : MrytBaseObserver<MrytBaseResponse<NewProductListBean>>() {
                    override fun _onSuccess(t: MrytBaseResponse<NewProductListBean>?) {
                        if (!CollectionUtils.isEmpty(t?.data?.result)) {
                            t?.data?.result?.apply {
                                this.forEach {
                                    when (mType) {
                                        "私募" -> it.custom_itemType = 0
                                        "公募" -> it.custom_itemType = 1
                                        "资管" -> it.custom_itemType = 2
                                        "信托" -> it.custom_itemType = 3
                                        "雪球" -> it.custom_itemType = 4
                                    }
                                }
                                // Appends after the current items, unlike refresh, which replaces
                                // them.
                                mAdapter.addData(this)
                                if (CollectionUtils.isEmpty(this) || this.size < mPageSize) {
                                    mAdapter.loadMoreEnd()
                                } else {
                                    // Example: after a full page 2 of 10 items, mPageNum becomes 3
                                    // for the next load-more.
                                    mPageNum++
                                    mAdapter.loadMoreComplete()
                                }
                            }
                        } else {
                            // An empty page ends paging, and the list keeps its current items.
                            mAdapter.loadMoreEnd()
                        }
                    }
                })
    }
}
