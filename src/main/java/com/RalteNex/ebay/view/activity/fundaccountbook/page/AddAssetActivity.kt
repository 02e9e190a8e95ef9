/*
 * Shows a screen for picking a product to add to a customer's fund account book. On creation it
 * reads the customer id from the intent and sets up two lists: stored search history in a flex
 * layout, and a product list fetched from the server. It then starts a pull-to-refresh that loads
 * the product list. Picking a product closes the screen with RESULT_OK and the product's details.
 * Tapping the search box, a history entry or a footer instead opens the search screen with request
 * code 1000, and an OK result from it is passed straight back to this screen's caller.
 */
package com.RalteNex.ebay.view.activity.fundaccountbook.page

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.DefaultItemAnimator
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
import com.RalteNex.ebay.view.adapter.product.ProductSearchHistoryRecordRecyAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import kotlinx.android.synthetic.main.activity_add_asset.*

/**
 * 资金账本添加资产
 */
class AddAssetActivity : BaseActivity() {
    // Customer id from the launching intent, or null if the extra was absent; it is forwarded
    // unchanged to the search screen and into the result intent.
    private var mCustomerId: String? = null

    // Created on first use in initView; filled with the stored history strings by
    // initHistoryRecordView.
    private val mHistoryRecordAdapter: ProductSearchHistoryRecordRecyAdapter by lazy {
        ProductSearchHistoryRecordRecyAdapter(ArrayList())
    }
    // Holds a mixed list of headers, product items and footers built in the response handler; its
    // callbacks are set in initEvent.
    private val mSearchResultAdapter: FundBookAddAssetRecyAdapter by lazy {
        FundBookAddAssetRecyAdapter(ArrayList()) }

    // Page number and size sent in each list request; the shown code only reads them, so every
    // refresh asks for page 1 with size 10.
    private var mPageNo = 1
    private var mPageSize = 10

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarUtils.setStatusBarLightMode(this, true)

        setContentView(R.layout.activity_add_asset)

        getIntentData()
        initView()
        initEvent()
        initHistoryRecordView()

        // autoRefresh fires the refresh listener set in initEvent, which sends the request, so
        // initEvent must run before this line.
        findViewById<SmartRefreshLayout>(R.id.mSrlRefresh)?.autoRefresh()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every launch of the search screen here uses code 1000. On OK, its data intent is handed
        // unchanged to this screen's caller and this screen closes; any other outcome leaves this
        // screen open.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    private fun getIntentData() {
        mCustomerId = intent.getStringExtra("customerId")
    }

    private fun initView() {
        val flexboxLayoutManager = FlexboxLayoutManager(this)
        flexboxLayoutManager.flexDirection = FlexDirection.ROW
        // ROW direction lays history entries out left to right, wrapping onto new lines as their
        // widths require.
        mRlvSearchHistory.layoutManager = flexboxLayoutManager
        mRlvSearchHistory.itemAnimator = DefaultItemAnimator()
        mRlvSearchHistory.adapter = mHistoryRecordAdapter

        mRlvSearchResult.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mRlvSearchResult.itemAnimator = DefaultItemAnimator()
        mRlvSearchResult.adapter = mSearchResultAdapter
    }

    private fun initEvent() {
        //返回
        mIvFinish.setOnClickListener {
            finish()
        }

        //搜索框
        mEtSearchContent.setOnClickListener {
            val intent = Intent(this, AddAssetSearchActivity::class.java)
            intent.putExtra("customerId", mCustomerId)
            startActivityForResult(intent, 1000)
        }
        //搜索记录item点击
        mHistoryRecordAdapter.setOnItemClickCallBack(object : ProductSearchHistoryRecordRecyAdapter.OnItemClickCallBack {
            // Sends the tapped history term as searchContent, along with the customer id.
            override fun onItemClick(item: String) {
                val intent = Intent(
                    this@AddAssetActivity,
                    AddAssetSearchActivity::class.java
                )
                intent.putExtra("customerId", mCustomerId)
                intent.putExtra("searchContent", item)
                startActivityForResult(intent, 1000)
            }

        })
        //刷新
        mSrlRefresh.setOnRefreshListener {
            // Each pull sends the same page settings again with the current search box text.
            httpGetFundAccountBookYtgProductList()
        }

        //item点击
        mSearchResultAdapter.setOnItemBtnClickCallBack(object : FundBookAddAssetRecyAdapter.OnItemBtnClickCallBack {
            override fun onProductNameClick(
                position: Int,
                item: GetFundAccountBookYtgProductItem
            ) {
                // A productTypeCode containing "private" counts as private; a null code gives null
                // == true, which is false, so it goes to the public fund detail. For private
                // products, a productSource containing "zhongz" opens
                // PrivatePlacementProductDetailInfoActivity; any other or null source opens
                // TongLianFundDetailInfoActivity, which gets fundName instead of productCode.
                if (item.productTypeCode?.contains("private") == true) {//产品为私募
                    //按产品来源选择私募产品详情或统联基金详情
                    if (item.productSource?.contains("zhongz") == true) {
                        val intent = Intent(
                            this@AddAssetActivity,
                            PrivatePlacementProductDetailInfoActivity::class.java
                        )
                        intent.putExtra("securityId", item.securityId)
                        intent.putExtra("productCode", item.productCode)
                        intent.putExtra("fundType", item.productTypeName)
                        ActivityUtils.startActivity(intent)
                    } else {
                        //跳转统联基金详情
                        val intent = Intent(
                            this@AddAssetActivity,
                            TongLianFundDetailInfoActivity::class.java
                        )
                        intent.putExtra("securityId", item.securityId)
                        intent.putExtra("fundType", item.productTypeName)
                        intent.putExtra("fundName", item.productName)
                        ActivityUtils.startActivity(intent)
                    }
                } else {
                    //跳转公募基金详情
                    val intent = Intent(
                        this@AddAssetActivity,
                        PublicOfferProductDetailDetailInfoActivity::class.java
                    )
                    // Public funds are opened by productCode alone, sent under the fundCode key.
                    intent.putExtra("fundCode", item.productCode)
                    ActivityUtils.startActivity(intent)
                }
            }

            // Ends this screen with RESULT_OK. The caller gets the customer id, the product
            // fields, and the broker id read from UserManager's middleman id at the moment of the
            // click.
            override fun onItemClick(position: Int, bean: GetFundAccountBookYtgProductItem) {
                val intent = Intent()
                intent.putExtra("customerId", mCustomerId)
                intent.putExtra("productId", bean.productId)
                intent.putExtra("brokerId", UserManager.getInstance().getMiddlemanId())
                intent.putExtra("productName", bean.productName)
                intent.putExtra("productRecordCd", bean.productRecordCd)
                intent.putExtra("productTypeCode", bean.productTypeCode)
                intent.putExtra("productTypeName", bean.productTypeName)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }

            // Both footer types open the search screen with only the customer id, under code 1000
            // so onActivityResult passes an OK result on; any other type does nothing.
            override fun onLookMore(position: Int, bean: FundAccountBookProductFotter) {
                when(bean.type) {
                    0 -> {
                        val intent = Intent(
                            this@AddAssetActivity,
                            AddAssetSearchActivity::class.java
                        )
                        intent.putExtra("customerId", mCustomerId)
                        startActivityForResult(intent, 1000)
                    }

                    1 -> {
                        val intent = Intent(
                            this@AddAssetActivity,
                            AddAssetSearchActivity::class.java
                        )
                        intent.putExtra("customerId", mCustomerId)
                        startActivityForResult(intent, 1000)
                    }
                }
            }
        })
    }

    // Runs only from onCreate, so the history shown is what was stored when the screen was
    // created; a missing or empty history hides the whole container.
    private fun initHistoryRecordView() {
        val searchRecordList = getSearchRecordList()
        if (null != searchRecordList && searchRecordList.size > 0) {
            mLlSearchHistoryContainer.visibility = View.VISIBLE
            mHistoryRecordAdapter.setNewData(searchRecordList)
        } else {
            mLlSearchHistoryContainer.visibility = View.GONE
        }
    }

    // Reads history saved as a JSON array of strings; a missing or empty stored value returns null
    // rather than an empty list. Example: ["a","b"] yields a list of two strings.
    private fun getSearchRecordList(): java.util.ArrayList<String>? {
        val resultStr = SPUtils.getInstance().getString("add_assets_searchHistory")
        return if (!TextUtils.isEmpty(resultStr)) {
            GsonUtils.fromJson(resultStr, GsonUtils.getListType(String::class.java))
        } else {
            null
        }
    }

    private fun httpGetFundAccountBookYtgProductList() {
        val body = GetFundAccountBookYtgProductListBody(
            mPageNo,
            mPageSize,
            mEtSearchContent?.text?.toString()
        )
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java)
                .httpGetFundAccountBookYtgProductList(body), bindToLifecycle()
        ).subscribe(object :
            MrytBaseObserver<MrytBaseResponse<GetFundAccountBookYtgProductListBean?>?>() {
            override fun _onSuccess(response: MrytBaseResponse<GetFundAccountBookYtgProductListBean?>?) {
                // Only result[0] is read. An empty result clears the list; null data leaves it as
                // it is. hideLoading still ends the refresh.
                if (null != response?.data && !CollectionUtils.isEmpty(response.data?.result)) {
                    // Builds one flat list for the multi-type adapter from result[0]:
                    // header("热门私募", 0), each private item, footer("私募", 0), then header("热门公募",
                    // 1), each public item, footer("公募", 1). A block whose list is empty adds no
                    // header or footer. Example: two private funds and one public fund give 7
                    // rows; if both lists are empty, the adapter gets an empty list.
                    var searchResultList: ArrayList<MultiItemEntity> = ArrayList()
                    if (!CollectionUtils.isEmpty(response.data?.result?.get(0)?.privateFundList)) {
                        searchResultList.add(FundAccountBookProductHeader("热门私募", 0))
                        response.data?.result?.get(0)?.privateFundList?.forEach {
                            // Items are added as MultiItemEntity, so the product item type must
                            // implement it for this list to compile.
                            searchResultList.add(it)
                        }
                        searchResultList.add(FundAccountBookProductFotter("私募", 0))
                    }

                    if (!CollectionUtils.isEmpty(response.data?.result?.get(0)?.publicFundList)) {
                        searchResultList.add(FundAccountBookProductHeader("热门公募", 1))
                        response.data?.result?.get(0)?.publicFundList?.forEach {
                            searchResultList.add(it)
                        }
                        searchResultList.add(FundAccountBookProductFotter("公募", 1))
                    }
                    mSearchResultAdapter.setNewData(searchResultList)
                } else if (null != response?.data) {
                    mSearchResultAdapter.setNewData(null)
                }
            }

            override fun hideLoading() {
                // Stops the pull-to-refresh animation; ?. skips the call when the view is null.
                mSrlRefresh?.finishRefresh()
            }
        })
    }


}
