/*
 * Shows a pull-to-refresh list of performance files for one product and opens a tapped file in a
 * viewer. onCreate reads the product code and name from the intent, sets up the list and the
 * handlers, then calls autoRefresh; the refresh listener sends the request, and the observer's
 * hideLoading stops the refresh indicator. Each response replaces the whole list, and load-more is
 * ended at once, so there is no paging. A tapped row opens PdfDisplayActivity in "pdf" mode when
 * its file type equals "pdf", and in "png" mode otherwise.
 */
package com.RalteNex.ebay.view.activity.product

import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.GetProductPerformanceBean
import com.RalteNex.ebay.utils.ImageLoadUtil
import com.RalteNex.ebay.view.activity.PdfDisplayActivity
import com.blankj.utilcode.util.CollectionUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.json.JSONArray

class ProductInformationListActivity : BaseActivity() {

    /**
     * Null when the intent has no "productCode" extra; it is passed to the request unchanged.
     */
    private var mProductCode: String? = null
    private var mProductName: String? = null
    /**
     * Created on first use in initView with an empty list, which each refresh then replaces.
     */
    private val mAdapter by lazy { ProductInformationListRecyAdapter(ArrayList()) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_information_list)

        // Must run before initView and initEvent, because the title and the refresh listener read
        // these fields.
        getIntentData()
        initView()
        initEvent()

        // The first fetch depends on the refresh listener that initEvent has already registered.
        findViewById<SmartRefreshLayout>(R.id.mSrlRefresh)?.autoRefresh()
    }

    private fun getIntentData() {
        mProductCode = intent.getStringExtra("productCode")
        mProductName = intent.getStringExtra("productName")
    }

    private fun initView() {
        findViewById<RecyclerView>(R.id.mRlvList).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.mRlvList).itemAnimator = DefaultItemAnimator()
        findViewById<RecyclerView>(R.id.mRlvList).adapter = mAdapter

        // This view is shown whenever the adapter holds no rows, for example after a response with
        // no data.
        mAdapter.setEmptyView(R.layout.empty_view_layout_to_client_moudle, findViewById<RecyclerView>(R.id.mRlvList))

        // When the name extra is absent, the layout's own title text stays.
        mProductName?.let { findViewById<TextView>(R.id.mTvTitle).text = it }
    }

    private fun initEvent() {
        findViewById<ImageView>(R.id.mIvFinish).setOnClickListener { finish() }

        findViewById<SmartRefreshLayout>(R.id.mSrlRefresh).setOnRefreshListener {
            httpGetProductPerformance(mProductCode)
        }

        // The listener ends load-more straight away, so reaching the bottom never asks for another
        // page.
        mAdapter.setOnLoadMoreListener({ mAdapter.loadMoreEnd() }, findViewById<RecyclerView>(R.id.mRlvList))
        mAdapter.setOnItemClickCallBack(object : ProductInformationListRecyAdapter.OnItemClickCallBack {
            override fun onItemClick(position: Int, item: GetProductPerformanceBean) {
                item.let {
                    // TextUtils.equals treats a null type as unequal, so a missing type takes the
                    // image branch.
                    if (TextUtils.equals("pdf", it.performanceFileTYpe)) {
                        // For productId ["A1","B2"] the argument is "A1"; input that is not JSON,
                        // or an empty array, throws and gives "". The company name takes
                        // precedence over the product name, and the last flag is true here but
                        // false in ProductPerformanceActivity.
                        PdfDisplayActivity.open(
                            this@ProductInformationListActivity,
                            "pdf",
                            ImageLoadUtil.handleFileUrl(it.performance),
                            it.fileName,
                            "",
                            it.companyName?:it.productName,
                            try { JSONArray(it.productId).getString(0) } catch (e : Exception) { "" },
                            "fund_product_management",
                            true
                        )
                    } else {
                        PdfDisplayActivity.open(
                            this@ProductInformationListActivity,
                            "png",
                            ImageLoadUtil.handleFileUrl(it.performance),
                            it.fileName,
                            "",
                            it.companyName?:it.productName,
                            try { JSONArray(it.productId).getString(0) } catch (e : Exception) { "" },
                            "fund_product_management",
                            true
                        )
                    }
                }
            }
        })
    }

    /**
     * The code is a parameter rather than read from the field, and bindToLifecycle ties the
     * subscription to this activity.
     */
    private fun httpGetProductPerformance(productCode: String?) {
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java)
            .httpGetProductPerformance(productCode)
            , bindToLifecycle()).subscribe(object : MrytBaseObserver<MrytBaseResponse<List<GetProductPerformanceBean>>>() {
            // Null or empty data clears rows from an earlier refresh and then calls loadMoreEnd().
            override fun _onSuccess(t: MrytBaseResponse<List<GetProductPerformanceBean>>?) {
                // Non-empty data replaces every row instead of being appended; for example, [a, b]
                // leaves exactly two rows.
                if (CollectionUtils.isEmpty(t?.data)) { mAdapter.setNewData(ArrayList()); mAdapter.loadMoreEnd() } else mAdapter.setNewData(t?.data)
            }

            override fun hideLoading() {
                // This is the only finishRefresh call in the activity, so _onSuccess never stops
                // the indicator itself.
                findViewById<SmartRefreshLayout>(R.id.mSrlRefresh).finishRefresh()
            }
        })
    }
}
