/*
 * Shows fund companies in a horizontal list, one card per company, with its name, scale, fund
 * count, registration date and an image. setData passes a list to the adapter, and the adapter's
 * convert fills the text fields and starts a background coroutine for the image. That coroutine
 * fetches the company's photo page with Jsoup and takes an img src from it. It then loads the
 * result into the row on the main thread through Glide, using a default drawable when there is
 * nothing usable. Each row keeps its running image Job in the itemView tag, so rebinding a
 * recycled row cancels the previous load.
 */
package com.RalteNex.ebay.view.weight.fundcomparison

import android.content.Context
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Base64
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.FundCompareOverviewDataBean
import com.RalteNex.ebay.utils.ImageLoadUtil
import com.bumptech.glide.Glide
import com.blankj.utilcode.util.CollectionUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.jsoup.Jsoup

/**
 * 数据对比详情基金公司图表 view
 */
class FundComparisonFundCompanyChartView : FrameLayout {

    /**
     * Assigned in init, which every constructor calls, so the later !! uses rely on init having
     * run first.
     */
    private var mRlvList: RecyclerView? = null
    private var mAdapter: FundCompanyListRecyAdapter? = null
    /**
     * Keeps the last list given to setData, even when it is null or empty.
     */
    private var myData: MutableList<FundCompareOverviewDataBean>? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    /**
     * The layout is inflated with attachToRoot false and then added with addView. mRlvList must be
     * found here before initView, which dereferences it with !!.
     */
    private fun init() {
        val inflate =
            LayoutInflater.from(context)
                .inflate(R.layout.weight_fund_comparison_fund_company_chart_view_layout, this, false)
        mRlvList = inflate.findViewById(R.id.mRlvList)
        addView(inflate)

        initView()
        initEvent()
    }

    private fun initView() {
        mRlvList!!.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        mRlvList!!.itemAnimator = DefaultItemAnimator()
        // The adapter starts with an empty ArrayList, so the list shows no rows until setData
        // supplies data.
        mAdapter = FundCompanyListRecyAdapter(ArrayList())
        mRlvList!!.adapter = mAdapter

    }

    /**
     * A null or empty list is stored in myData but never reaches the adapter, so any rows already
     * shown stay on screen.
     */
    fun setData(list: MutableList<FundCompareOverviewDataBean>?) {
        myData = list
        if (!CollectionUtils.isEmpty(myData)) {
            mAdapter!!.setNewData(myData)
        }
    }

    /**
     * The safe call makes this do nothing if mRlvList were null, which cannot happen once init has
     * run.
     */
    fun addOnScrollListener(listener : RecyclerView.OnScrollListener) {
        mRlvList?.addOnScrollListener(listener)
    }

    fun getDataRecyList() : RecyclerView? {
        return mRlvList
    }

    private fun initEvent() {

    }

    /**
     * 基金公司列表 适配器
     */
    private class FundCompanyListRecyAdapter(data: MutableList<FundCompareOverviewDataBean>) :
        BaseQuickAdapter<FundCompareOverviewDataBean, BaseViewHolder>(R.layout.item_fund_comparison_fund_company_list_layout, data) {
        /**
         * When fundCompany or any of its fields is null, that field shows "-". For example,
         * numDura "12" shows as "12/只", and a missing value shows "-/只".
         */
        override fun convert(helper: BaseViewHolder, item: FundCompareOverviewDataBean) {
            loadFundCompanyImg(helper, item)

            val companyName: String = item.fundCompany?.companyName ?: "-"
            helper.setText(R.id.tv_jj_company_name, companyName)

            val scale: String = item.fundCompany?.scale ?: "-"
            helper.setText(R.id.mTvManagementScale, scale)

            val numDura: String = item.fundCompany?.numDura ?: "-"
            helper.setText(R.id.mTvFundCounts, numDura + "/只")

            val regDate: String = item.fundCompany?.regDate ?: "-"
            helper.setText(R.id.tv_time, regDate)
        }

        private fun loadFundCompanyImg(helper: BaseViewHolder, item: FundCompareOverviewDataBean) {
            (helper.itemView.tag as? Job)?.cancel()
            // The fetch runs on Dispatchers.IO in GlobalScope, so it is tied to the row only
            // through the tag-based cancel.
            helper.itemView.tag = GlobalScope.launch(Dispatchers.IO) {

                var realyImgUrl: String? = null
                if (!TextUtils.isEmpty(item.fundCompany?.photo)) {
                    // Any exception while connecting or parsing gives null elements, which the
                    // loop treats as an empty page.
                    val elements = try {
                        Jsoup.connect(item.fundCompany?.photo!!).get().select("img[src]")
                    } catch (e: Exception) {
                        null
                    }
                    // the last img src on the page wins
                    for (element in elements.orEmpty()) {
                        // When the page has no img elements, realyImgUrl stays null and the
                        // default drawable is shown.
                        realyImgUrl = element.attr("src")
                    }

                    if (!TextUtils.isEmpty(realyImgUrl)) {
                        // The match is on "base64" anywhere in the src, not only at the start of a
                        // data URI.
                        if (realyImgUrl!!.contains("base64")) {
                            // base64 处理
                            val strNew = realyImgUrl!!.split("base64,")
                            if (!CollectionUtils.isEmpty(strNew) && strNew.size > 1) {
                                val decode1: ByteArray = Base64.decode(strNew[1], Base64.DEFAULT)
                                // Glide requests and view access must happen on the main thread,
                                // so each load switches back from IO before touching the
                                // ImageView.
                                withContext(Dispatchers.Main) {
                                    Glide.with(helper.getView<ImageView>(R.id.mRivUserHeadImg))
                                        .load(BitmapFactory.decodeByteArray(decode1, 0, decode1.size))
                                        .error(
                                            R.drawable.head_fundcomparison_fund_company_defalut
                                        )
                                        .into(helper.getView<ImageView>(R.id.mRivUserHeadImg))
                                }
                            } else {
                                withContext(Dispatchers.Main) {
                                    Glide.with(helper.getView<ImageView>(R.id.mRivUserHeadImg))
                                        .load(R.drawable.head_fundcomparison_fund_company_defalut)
                                        .error(
                                            R.drawable.head_fundcomparison_fund_company_defalut
                                        )
                                        .into(helper.getView<ImageView>(R.id.mRivUserHeadImg))
                                }
                            }
                        } else {
                            // 普通的http
                            withContext(Dispatchers.Main) {
                                // Any src that is not base64 is handed to
                                // ImageLoadUtil.handleFileUrl before Glide loads it, with the
                                // default drawable used if loading fails.
                                Glide.with(helper.getView<ImageView>(R.id.mRivUserHeadImg))
                                    .load(ImageLoadUtil.handleFileUrl(realyImgUrl))
                                    .error(R.drawable.head_fundcomparison_fund_company_defalut)
                                    .into(helper.getView<ImageView>(R.id.mRivUserHeadImg))
                            }
                        }
                    } else {
                        // 默认图
                        withContext(Dispatchers.Main) {
                            Glide.with(helper.getView<ImageView>(R.id.mRivUserHeadImg))
                                .load(R.drawable.head_fundcomparison_fund_company_defalut)
                                .error(R.drawable.head_fundcomparison_fund_company_defalut)
                                .into(helper.getView<ImageView>(R.id.mRivUserHeadImg))
                        }
                    }
                } else {
                    // 默认图
                    withContext(Dispatchers.Main) {
                        // An empty or null photo skips the network fetch entirely and shows the
                        // default drawable.
                        Glide.with(helper.getView<ImageView>(R.id.mRivUserHeadImg))
                            .load(R.drawable.head_fundcomparison_fund_company_defalut)
                            .error(R.drawable.head_fundcomparison_fund_company_defalut)
                            .into(helper.getView<ImageView>(R.id.mRivUserHeadImg))
                    }
                }


            }

        }

    }

}
