/*
 * Shows a product list filtered by a row of date tabs and a row of strategy chips. On creation it
 * wires both lists and their listeners, then fetches the date and strategy options. The success
 * handler for that fetch rebuilds the tabs and chips and queues a product query. Each product
 * query reads its filters from UI state: the tag of the selected date tab and the strategy item
 * flagged custom_selected. Selecting a date tab or tapping a strategy chip re-runs that query, and
 * tapping a product opens one of three detail screens chosen by securityFrom and productType.
 */
package com.RalteNex.ebay.view.activity.choiceproducts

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
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.ChoiceProductBean
import com.RalteNex.ebay.model.bean.DateLimited
import com.RalteNex.ebay.model.bean.ListingApplicationSearchBean
import com.RalteNex.ebay.model.bean.ProductStrategy
import com.RalteNex.ebay.view.activity.product.PrivatePlacementProductDetailInfoActivity
import com.RalteNex.ebay.view.activity.product.PublicOfferProductDetailDetailInfoActivity
import com.RalteNex.ebay.view.activity.product.TongLianFundDetailInfoActivity
import com.androidkun.xtablayout.XTabLayout
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.CollectionUtils
import kotlinx.android.synthetic.main.activity_choice_product.*

class ChoiceProductActivity : BaseActivity() {
    // Both adapters start with empty lists; the strategy adapter's data later also serves as the
    // record of which strategy is selected.
    private val mChildTabRecyAdapter by lazy {
        ChildTabRecyAdapter(ArrayList())
    }
    private val mProductListAdapter by lazy {
        ProductListRecyAdapter(ArrayList())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choice_product)
        initView()
        initEvent()
        httpListingApplicationSearch()
    }

    private fun initView() {
        mRlvChildTabContainer.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        mRlvChildTabContainer.itemAnimator = DefaultItemAnimator()
        mRlvChildTabContainer.adapter = mChildTabRecyAdapter
        mRlvProductList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mRlvProductList.itemAnimator = DefaultItemAnimator()
        mRlvProductList.adapter = mProductListAdapter
        mProductListAdapter.setEmptyView(R.layout.empty_apply_record_layout,mRlvProductList)
    }

    private fun initEvent() {
        mIvFinish.setOnClickListener {
            finish()
        }
        mTvChoiceSqjl.setOnClickListener {
            ActivityUtils.startActivity(ApplyRecordActivity::class.java)
        }
        mTvChoiceSjrl.setOnClickListener {
            ActivityUtils.startActivity(ListingCalendarActivity::class.java)
        }
        // Only a newly selected tab triggers a query; reselecting the current tab does nothing.
        mXTabContainer.setOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: XTabLayout.Tab?) {
                httpListingApplication()
            }

            override fun onTabUnselected(tab: XTabLayout.Tab?) {

            }

            override fun onTabReselected(tab: XTabLayout.Tab?) {

            }

        })
        //子类目点击事件
        mChildTabRecyAdapter.setOnItemClickCallBack(object : ChildTabRecyAdapter.OnItemClickCallBack {
            override fun onItemClick(position: Int, item: ProductStrategy) {
                httpListingApplication()
            }

        })
        //产品列表点击事件
        mProductListAdapter.setOnItemClickCallBack(object : ProductListRecyAdapter.OnItemClickCallBack {
            override fun onItemClick(position: Int, item: ChoiceProductBean) {
                // securityFrom is matched by substring. A value containing "zhongz" opens
                // public-offer or private-placement detail depending on whether productType equals
                // "公募", one containing "datayes" opens the fund detail screen, and any other or
                // null value opens nothing.
                if (item.securityFrom?.contains("zhongz") == true) {
                    if(TextUtils.equals(item.productType,"公募")){
                        //中证-公募
                        var intent= Intent(this@ChoiceProductActivity,PublicOfferProductDetailDetailInfoActivity::class.java)
                        intent.putExtra("fundCode",item.productCode)
                        ActivityUtils.startActivity(intent)
                    }else{
                        //中证-私募
                        var intent= Intent(this@ChoiceProductActivity,PrivatePlacementProductDetailInfoActivity::class.java)
                        // Private-placement detail receives securityId and productCode, while the
                        // public-offer screen gets only the code, as fundCode.
                        intent.putExtra("securityId",item.securityId)
                        intent.putExtra("productCode",item.productCode)
                        intent.putExtra("fundType",item.productType)
                        ActivityUtils.startActivity(intent)
                    }
                }else if(item.securityFrom?.contains("datayes") == true){
                    var intent= Intent(this@ChoiceProductActivity,TongLianFundDetailInfoActivity::class.java)
                    intent.putExtra("securityId",item.securityId)
                    intent.putExtra("fundType",item.productType)
                    intent.putExtra("fundName",item.productName)
                    ActivityUtils.startActivity(intent)
                }

            }
        })
        //加载更多
        mProductListAdapter.setOnLoadMoreListener({
            // Ends paging on the first load-more request, so the list only ever shows one
            // response's items.
            mProductListAdapter.loadMoreEnd()
        }, mRlvProductList)
    }

    /**
     * 精选产品页面,精选产品上面 精选策略和精选日期接口
     */
    private fun httpListingApplicationSearch() {
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpListingApplicationSearch(), this.bindToLifecycle())
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<ListingApplicationSearchBean>>() {
                // Both endpoints show the activity's loading indicator while their request runs.
                override fun showLoading() {
                    this@ChoiceProductActivity.startLoading()
                }

                override fun hideLoading() {
                    this@ChoiceProductActivity.endLoading()
                }

                override fun _onSuccess(t: MrytBaseResponse<ListingApplicationSearchBean>?) {
                    t?.data?.apply {
                        //精选日期
                        if (!CollectionUtils.isEmpty(dateLimited)) {
                            // Tabs are rebuilt only when the response has dates; an empty or null
                            // date list keeps the existing tabs.
                            mXTabContainer.removeAllTabs()
                            dateLimited.forEach {
                                // Each tab stores its DateLimited as the tag, which
                                // httpListingApplication casts back to read valueCode.
                                val tab = mXTabContainer.newTab().setText(it.valueName).setTag(it)
                                mXTabContainer.addTab(tab)
                            }
                            val findTab = mXTabContainer.getTabAt(0)
                            // Makes the first date the active filter for the query posted below.
                            findTab?.select()
                        }
                        //全部 + 精选策略
                        var datas = ArrayList<ProductStrategy>()
                        if (!CollectionUtils.isEmpty(productStrategy)) {
                            // A "全部" entry with an empty valueCode comes first and starts
                            // selected, so the first query sends an empty strategyCode. It is
                            // added in both branches, giving a one-item list when no strategies
                            // arrive.
                            datas.add(ProductStrategy("", "全部", true))
                            datas.addAll(productStrategy)
                        } else {
                            datas.add(ProductStrategy("", "全部", true))
                        }
                        mChildTabRecyAdapter.setNewData(datas)

                        //加载产品列表
                        mXTabContainer.post {
                            httpListingApplication()
                        }
                    }

                }

            })
    }

    private fun httpListingApplication() {
        var tab = mXTabContainer.getTabAt(mXTabContainer.selectedTabPosition)
        // Tags are set to DateLimited in httpListingApplicationSearch. With no tabs, or no tag,
        // dateCode is null.
        var dateLimited: DateLimited? = tab?.tag as DateLimited?
        var dateCode = dateLimited?.valueCode
        // Stays empty unless a strategy item is flagged. If several were flagged the last one
        // would win, though the chip click handler and the list built above each leave exactly one
        // flagged.
        var strategyCode = ""
        val data = mChildTabRecyAdapter.data
        for (p in data) {
            if (p.custom_selected) {
                strategyCode = p.valueCode
            }
        }
        // Each call starts its own request, so overlapping requests, such as a tab change followed
        // quickly by a chip tap, each replace the list when their response arrives.
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpListingApplication(strategyCode, dateCode), this.bindToLifecycle())
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<List<ChoiceProductBean>>>() {
                override fun showLoading() {
                    this@ChoiceProductActivity.startLoading()
                }

                override fun hideLoading() {
                    this@ChoiceProductActivity.endLoading()
                }

                override fun _onSuccess(t: MrytBaseResponse<List<ChoiceProductBean>>?) {
                    // A null body leaves the previous list shown. An empty list shows the empty
                    // view set in initView.
                    t?.data?.apply {
                        mProductListAdapter.setNewData(this)
                    }
                }

            })
    }

}
