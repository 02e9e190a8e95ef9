/*
 * Shows one product's performance reports in a list that is loaded once when the screen opens,
 * using a loading indicator instead of pull-to-refresh. onCreate reads the intent extras, sets up
 * the list and the tap handler, then requests data by product code; a response with data replaces
 * the adapter's rows. Tapping a row opens PdfDisplayActivity with a title made from the product
 * name and a fixed suffix, in "pdf" or "png" mode depending on the file type.
 */
package com.RalteNex.ebay.view.activity.product

import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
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
import com.RalteNex.ebay.view.adapter.product.ProductPerformanceRecyAdapter
import org.json.JSONArray

class ProductPerformanceActivity : BaseActivity() {

    private var mSecurityId: String? = null
    /**
     * This is the only argument sent with the request; it is null if the extra is absent.
     */
    private var mProductCode: String? = null
    private var mFundType: String? = null

    /**
     * This adapter comes from view.adapter.product; its callback passes only the item, without a
     * position.
     */
    private val mAdapter by lazy { ProductPerformanceRecyAdapter(ArrayList()) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_performance)

        getIntentData()
        initView()
        initEvent()
        // Runs after the tap handler is wired; nothing else in this activity fetches again.
        httpGetProductPerformance()
    }

    private fun getIntentData() {
        mSecurityId = intent.getStringExtra("securityId")
        mProductCode = intent.getStringExtra("productCode")
        mFundType = intent.getStringExtra("fundType")
    }

    private fun initView() {
        findViewById<RecyclerView>(R.id.mRlvList).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.mRlvList).itemAnimator = DefaultItemAnimator()
        findViewById<RecyclerView>(R.id.mRlvList).adapter = mAdapter

        // The empty view stays when the response has null data, because no rows are set in that
        // case.
        mAdapter.setEmptyView(R.layout.empty_view_layout_to_client_moudle, findViewById<RecyclerView>(R.id.mRlvList))
    }

    private fun initEvent() {
        findViewById<ImageView>(R.id.mIvFinish).setOnClickListener { finish() }

        mAdapter.setOnItemClickCallBack(object : ProductPerformanceRecyAdapter.OnItemClickCallBack {
            override fun onItemClick(item: GetProductPerformanceBean) {
                item.let {
                    // A null file type is unequal to "pdf", so it opens in "png" mode.
                    if (TextUtils.equals("pdf", it.performanceFileTYpe)) {
                        // The title is the product name with a fixed suffix: "Alpha" gives
                        // "Alpha周报", and a null name gives "null周报" through string templating. The
                        // last flag is false, unlike in the list screen.
                        PdfDisplayActivity.open(
                            this@ProductPerformanceActivity,
                            "pdf",
                            ImageLoadUtil.handleFileUrl(it.performance),
                            "${it.productName}周报",
                            "",
                            it.companyName?:it.productName,
                            try { JSONArray(it.productId).getString(0) } catch (e : Exception) { "" },
                            "fund_product_management",
                            false
                        )
                    } else {
                        PdfDisplayActivity.open(
                            this@ProductPerformanceActivity,
                            "png",
                            ImageLoadUtil.handleFileUrl(it.performance),
                            "${it.productName}周报",
                            "",
                            it.companyName?:it.productName,
                            try { JSONArray(it.productId).getString(0) } catch (e : Exception) { "" },
                            "fund_product_management",
                            false
                        )
                    }
                }
            }
        })
    }

    private fun httpGetProductPerformance() {
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java)
            .httpGetProductPerformance(mProductCode)
        , bindToLifecycle()).subscribe(object : MrytBaseObserver<MrytBaseResponse<List<GetProductPerformanceBean>>>() {
            override fun _onSuccess(t: MrytBaseResponse<List<GetProductPerformanceBean>>?) {
                // Null data leaves the current rows untouched; an empty list clears them, which
                // shows the empty view.
                t?.data?.let { mAdapter.setNewData(it) }
            }

            override fun showLoading() {
                // The observer's loading hooks are mapped to BaseActivity's startLoading and
                // endLoading, so this screen blocks with its own indicator while the request runs.
                startLoading()
            }

            override fun hideLoading() {
                endLoading()
            }
        })
    }
}
