/*
 * Draws a fund-comparison correlation matrix made of three parts: a two-column list of the
 * compared fund names, a numbered index column, and a grid of Pearson cells. setReqData stores the
 * host activity and the request funds, then posts a click on the one-year tab so that the first
 * fetch runs. Each period tab, and the picker behind the last tab, marks exactly one tab as
 * selected and calls httpGetCorrelationCoefficient. That method reads the duration code from the
 * selected tab and fetches the rows. It feeds the same rows to the name and index adapters,
 * flattens every row's pearsonVoList into one cell list, and binds that list to the grid once the
 * grid has a measured width.
 */
package com.RalteNex.ebay.view.weight.fundcomparison

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.GetRelevanceItemBean
import com.RalteNex.ebay.model.bean.PearsonVo
import com.RalteNex.ebay.model.body.GetFundCompareChartDataReqBody
import com.RalteNex.ebay.model.body.ReqFundListItem
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.NumberUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.github.gzuliyujiang.dialog.DialogConfig
import com.github.gzuliyujiang.wheelpicker.OptionPicker
import com.github.gzuliyujiang.wheelpicker.contract.OnOptionPickedListener
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration

/**
 *@描述 基金比较-相关性系数图控件
 */
open class FundComparisonCorrelationCoefficientChartView : FrameLayout {

    private var mRlvTopFundList: RecyclerView? = null
    private var mRlvRelevanceIndex: RecyclerView? = null
    /**
     * Holds the grid of Pearson cells. Its layout manager and adapter are set again on every
     * response, while its dividers are added only once.
     */
    internal var mRlvRelevanceList: RecyclerView? = null
    private var mTvOneMonth: TextView? = null
    private var mTvThreeMonth: TextView? = null
    private var mTvSixMonth: TextView? = null
    private var mTvOneYear: TextView? = null
    private var mTvEstablished: TextView? = null
    /**
     * These two labels are the only options the picker offers, and the picked item's text is
     * compared against them to choose the tab's tag.
     */
    private val MORE_CONDITION_TWO_YEAR = "近两年"
    private val MORE_CONDITION_THREE_YEAR = "近三年"
    /**
     * Sent unchanged in every request body, and may be null.
     */
    private var mReqFundList: List<ReqFundListItem>? = null
    /**
     * Used for lifecycle binding and the loading overlay, and must be set before the last tab is
     * tapped, because showMoreTimeBottomDialog dereferences it with !!.
     */
    internal var mActivity: BaseActivity? = null
    /**
     * The lazy adapters are created on first access in initView and are kept for the life of the
     * view, so each response replaces their data rather than the adapters.
     */
    private val mTopFundListAdapter by lazy { CorrelationCoefficientTopRecyAdapter(ArrayList()) }

    private val mRelevanceIndexAdapter by lazy { CorrelationCoefficientIndexRecyAdapter(ArrayList()) }

    private val mMidFundAdapter by lazy { CorrelationCoefficientMidRecyAdapter(ArrayList()) }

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

    private fun init() {
        // The layout is inflated without attaching so its children can be looked up before addView
        // places it under this FrameLayout.
        val inflateLayout = LayoutInflater.from(context).inflate(
            R.layout.weight_fund_comparison_correlation_coefficient_chart_view,
            this,
            false
        )

        mRlvTopFundList = inflateLayout?.findViewById(R.id.mRlvTopFundList)
        mRlvRelevanceIndex = inflateLayout?.findViewById(R.id.mRlvRelevanceIndex)
        mRlvRelevanceList = inflateLayout?.findViewById(R.id.mRlvRelevanceList)

        mTvOneMonth = inflateLayout?.findViewById(R.id.mTvOneMonth)
        mTvThreeMonth = inflateLayout?.findViewById(R.id.mTvThreeMonth)
        mTvSixMonth = inflateLayout?.findViewById(R.id.mTvSixMonth)
        mTvOneYear = inflateLayout?.findViewById(R.id.mTvOneYear)
        mTvEstablished = inflateLayout?.findViewById(R.id.mTvEstablished)

        this.addView(inflateLayout)

        // initView and initEvent rely on the views found above, and any view missing from the
        // layout stays null and is skipped by the safe calls.
        initView()
        initEvent()
    }

    private fun initView() {
        // The two-column vertical grid places fund names two per row.
        mRlvTopFundList?.layoutManager = GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false)
        mRlvTopFundList?.itemAnimator = DefaultItemAnimator()
        mRlvTopFundList?.adapter = mTopFundListAdapter


        mRlvRelevanceIndex?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        mRlvRelevanceIndex?.itemAnimator = DefaultItemAnimator()
        mRlvRelevanceIndex?.adapter = mRelevanceIndexAdapter

        // 灰色分割线 (added once; each response only rebinds the grid)
        mRlvRelevanceList?.addItemDecoration(
            HorizontalDividerItemDecoration.Builder(context)
                .color(ColorUtils.string2Int("#F7F8FA")).build()
        )
        mRlvRelevanceList?.addItemDecoration(
            VerticalDividerItemDecoration.Builder(context)
                .color(ColorUtils.string2Int("#F7F8FA")).build()
        )
    }

    private fun initEvent() {
        // Each tab clears the other four flags so that only one is selected. getTimeDuration
        // returns the first selected flag in a fixed order, so a stale flag would change the
        // period that is requested.
        mTvOneMonth?.setOnClickListener {
            mTvOneMonth?.isSelected = true
            mTvThreeMonth?.isSelected = false
            mTvSixMonth?.isSelected = false
            mTvOneYear?.isSelected = false
            mTvEstablished?.isSelected = false

            httpGetCorrelationCoefficient(true)
        }
        mTvThreeMonth?.setOnClickListener {
            mTvOneMonth?.isSelected = false
            mTvThreeMonth?.isSelected = true
            mTvSixMonth?.isSelected = false
            mTvOneYear?.isSelected = false
            mTvEstablished?.isSelected = false

            httpGetCorrelationCoefficient(true)
        }
        mTvSixMonth?.setOnClickListener {
            mTvOneMonth?.isSelected = false
            mTvThreeMonth?.isSelected = false
            mTvSixMonth?.isSelected = true
            mTvOneYear?.isSelected = false
            mTvEstablished?.isSelected = false
            httpGetCorrelationCoefficient(true)
        }
        mTvOneYear?.setOnClickListener {
            mTvOneMonth?.isSelected = false
            mTvThreeMonth?.isSelected = false
            mTvSixMonth?.isSelected = false
            mTvOneYear?.isSelected = true
            mTvEstablished?.isSelected = false
            httpGetCorrelationCoefficient(true)
        }
        // This tab is not selected on tap. Selection happens only when an option is picked, so
        // dismissing the picker keeps the previous tab and period.
        mTvEstablished?.setOnClickListener {
            showMoreTimeBottomDialog(mTvEstablished)
        }
    }

    fun setReqData(activity: BaseActivity?, reqList: List<ReqFundListItem>?) {
        mActivity = activity
        mReqFundList = reqList
        // Posting defers the click until the view's message queue runs. The click selects one year
        // and fires the first request, using the activity and funds stored just above.
        mTvOneYear?.post {
            mTvOneYear!!.performClick()
        }
    }

    private fun showMoreTimeBottomDialog(textView: TextView?) {
        // A library-wide dialog style is set before the picker is built. The !! throws if
        // setReqData was never called.
        DialogConfig.setDialogStyle(1)
        val picker = OptionPicker(mActivity!!)
        picker.setData(
            CollectionUtils.newArrayList<Any>(
                MORE_CONDITION_TWO_YEAR,
                MORE_CONDITION_THREE_YEAR
            )
        )
        picker.setOnOptionPickedListener(OnOptionPickedListener { position: Int, item: Any ->
            mTvOneMonth?.isSelected = false
            mTvThreeMonth?.isSelected = false
            mTvSixMonth?.isSelected = false
            mTvOneYear?.isSelected = false
            mTvEstablished?.isSelected = true

            textView?.text = item.toString()
            // The tag holds the code that getTimeDuration returns for this tab, "2Y" or "3Y" for
            // the two labels, and "EST" for any other item.
            if (TextUtils.equals(MORE_CONDITION_TWO_YEAR, item.toString())) {
                textView?.tag = "2Y"
            } else if (TextUtils.equals(MORE_CONDITION_THREE_YEAR, item.toString())) {
                textView?.tag = "3Y"
            } else {
                textView?.tag = "EST"
            }
            httpGetCorrelationCoefficient(true)
        })
        picker.show()
    }

    /**
     * 获取相关性系数图数据
     */
    private fun httpGetCorrelationCoefficient(showLoading: Boolean) {
        // The duration is read from the tab flags at call time, which is why every listener
        // updates the flags before calling here.
        val getFundCompareChartDataReqBody =
            GetFundCompareChartDataReqBody(getTimeDuration(), mReqFundList, "")
        val observable = RxObservable.createService(HttpApi::class.java)
            .httpGetCorrelationCoefficient(getFundCompareChartDataReqBody)
        // The request is tied to the activity's lifecycle, and a null activity passes a null
        // binder.
        RxObservable.getObservable(
            observable,
            mActivity?.bindToLifecycle()
        ).subscribe(object :
            MrytBaseObserver<MrytBaseResponse<List<GetRelevanceItemBean>>?>() {

            override fun showLoading() {
                // showLoading is captured by the observer, and every call in this class passes
                // true.
                if (showLoading) {
                    mActivity?.startLoading()
                }
            }

            override fun hideLoading() {
                if (showLoading) {
                    mActivity?.endLoading()
                }
            }

            override fun _onSuccess(t: MrytBaseResponse<List<GetRelevanceItemBean>>?) {
                val newData = t?.data
                // A null data field leaves all three lists showing the previous results.
                if (newData != null) {

                    mTopFundListAdapter.setNewData(newData)
                    mRelevanceIndexAdapter.setNewData(newData)
                    // 最大一行基金的个数
                    var newMaxRowSize = 0
                    val relevanceList = ArrayList<PearsonVo>()
                    newData.forEachIndexed { index, itemBean ->
                        newMaxRowSize = newMaxRowSize.coerceAtLeast(itemBean.pearsonVoList.size)
                        // Within each row, showText is true for cells up to and including the cell
                        // whose x and y ids match, and false after it. For example, row index 1
                        // with cells A, B, C, where B matches, gives A and B true and C false. The
                        // cell adapter then draws A as a colored block, B as the circled number 2,
                        // and C as its two-decimal value.
                        var showText = true
                        itemBean.pearsonVoList.forEachIndexed { _, pearsonVo ->

                            pearsonVo.row = index
                            pearsonVo.showText = showText

                            if (TextUtils.equals(
                                    pearsonVo.xsecurityId,
                                    pearsonVo.ysecurityId
                                )
                            ) {
                                showText = false
                            }
                            relevanceList.add(pearsonVo)
                        }
                    }

                    // The floor of 1 keeps the divisor and span count from being zero when the
                    // data or every list is empty.
                    val maxRowSize = newMaxRowSize.coerceAtLeast(1)

                    // The grid's width is zero until layout, so the binding waits for a global
                    // layout pass and then removes its listener so it runs once per response.
                    mRlvRelevanceList?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener{
                        override fun onGlobalLayout() {
                            // For example, a 1000 px grid with 3 cells per row gives 333 px
                            // columns that fill the width. With 8 cells per row it gives 200 px
                            // columns, so five columns fit and the rest scroll horizontally.
                            val itemWidth = if (maxRowSize >= 5) {
                                mRlvRelevanceList!!.width / 5
                            } else {
                                mRlvRelevanceList!!.width / maxRowSize
                            }

                            // A horizontal grid with maxRowSize spans fills each column top to
                            // bottom before moving right. When every list has maxRowSize entries,
                            // each fetched row's cells therefore form one column. A new manager is
                            // built each time because the span count can change.
                            mRlvRelevanceList?.layoutManager = GridLayoutManager(context, maxRowSize, GridLayoutManager.HORIZONTAL, false)
                            mRlvRelevanceList?.itemAnimator = DefaultItemAnimator()
                            // itemWidth must be set before setNewData, because convert reads it
                            // while binding each cell.
                            mMidFundAdapter.itemWidth = itemWidth
                            mRlvRelevanceList?.adapter = mMidFundAdapter
                            mMidFundAdapter.setNewData(relevanceList)
                            mRlvRelevanceList?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                        }

                    })
                }
            }
        })
    }

    /**
     * Tabs are checked in a fixed order and the first selected code is returned. For example,
     * after picking the three-year option only the last tab is selected, so its tag "3Y" is
     * returned. If no tab is selected, "EST" is returned. The !! calls require init to have found
     * all five views.
     */
    private fun getTimeDuration(): String {
        return if (mTvOneMonth!!.isSelected) {
            "1M"
        } else if (mTvThreeMonth!!.isSelected) {
            "3M"
        } else if (mTvSixMonth!!.isSelected) {
            "6M"
        } else if (mTvOneYear!!.isSelected) {
            "1Y"
        } else {
            if (mTvEstablished!!.isSelected) {
                mTvEstablished?.tag.toString()
            } else {
                "EST"
            }
        }
    }


    /**
     * 右侧顶部RecyclerView列表数据Adapter
     */
    internal class CorrelationCoefficientTopRecyAdapter(data: List<GetRelevanceItemBean>?) :
        BaseQuickAdapter<GetRelevanceItemBean, BaseViewHolder>(
            R.layout.item_fund_comparison_correlation_coefficient_top_fund_list_layout,
            data
        ) {
        /**
         * The number shown is the adapter position plus one, so the first fund shows 1. This
         * matches the row + 1 labels drawn on the grid's matching cells.
         */
        override fun convert(helper: BaseViewHolder, item: GetRelevanceItemBean) {
            helper.setText(R.id.mTvIndex, (helper.bindingAdapterPosition + 1).toString())
            helper.setText(R.id.mTvName, item.xfundName)
        }

    }

    /**
     * 中间左侧序号索引显示Adapter
     */
    internal class CorrelationCoefficientIndexRecyAdapter(data: List<GetRelevanceItemBean>) :
        BaseQuickAdapter<GetRelevanceItemBean, BaseViewHolder>(
            R.layout.item_fund_comparison_correlation_coefficient_relevance_list_layout,
            data
        ) {
        /**
         * Uses the same position-plus-one numbering as the top list, giving one label per fetched
         * row.
         */
        override fun convert(helper: BaseViewHolder, item: GetRelevanceItemBean) {
            helper.setText(R.id.mTvIndex, (helper.bindingAdapterPosition + 1).toString())
        }
    }

    /**
     * 中间基金相关性系数列表数据显示Adapter
     */
    internal class CorrelationCoefficientMidRecyAdapter(data: List<PearsonVo>) :
        BaseQuickAdapter<PearsonVo, BaseViewHolder>(
            R.layout.include_fund_comparison_correlation_coefficient_relevance_child_layout,
            data
        ) {

        /**
         * The column width in pixels applied to every cell. It stays 0 until the first response
         * assigns it.
         */
        var itemWidth = 0

        /**
         * When a cell's x and y ids match, it shows its row number in an 18dp circle. Otherwise
         * showText chooses between a colored block and a two-decimal value. Every branch resets
         * the card color, text background and text size because view holders are recycled across
         * branches.
         */
        override fun convert(helper: BaseViewHolder, item: PearsonVo) {
            val layoutParams = helper.itemView.layoutParams
            layoutParams.width = itemWidth
            helper.itemView.layoutParams = layoutParams

            val card = helper.getView<CardView>(R.id.mCard)
            val content = helper.getView<TextView>(R.id.mTvContent)

            if (TextUtils.equals(item.xsecurityId, item.xsecurityId) && TextUtils.equals(
                    item.xsecurityId,
                    item.ysecurityId
                )
            ) {
                card.setCardBackgroundColor(Color.WHITE)
                content.setTextColor(ColorUtils.getColor(R.color.app_main_color))
                content.setBackgroundResource(R.drawable.shape_corner_circle_stoke_1d67fc_bg_style)
                content.text = (item.row + 1).toString()
                val layoutParams = content.layoutParams
                layoutParams.width = SizeUtils.dp2px(18F)
                layoutParams.height = SizeUtils.dp2px(18F)
                content.layoutParams = layoutParams
            } else {
                if (!item.showText) {
                    card.setCardBackgroundColor(Color.WHITE)
                    content.setBackgroundColor(Color.TRANSPARENT)
                    content.text = NumberUtils.format(item.pearson, 2)
                    // The sign chooses the text color, and exactly 0 uses the neutral color.
                    if (item.pearson > 0) {
                        content.setTextColor(ColorUtils.getColor(R.color.color_F34C40))
                    } else if (item.pearson < 0) {
                        content.setTextColor(ColorUtils.getColor(R.color.color_20AC75))
                    } else {
                        content.setTextColor(ColorUtils.getColor(R.color.color_333333))
                    }
                    val layoutParams = content.layoutParams
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    content.layoutParams = layoutParams
                } else {
                    card.setCardBackgroundColor(getSimilarityColor(item.pearson))
                    content.setBackgroundColor(Color.TRANSPARENT)
                    content.text = ""
                    val layoutParams = content.layoutParams
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    content.layoutParams = layoutParams
                }
            }
        }
        /**
         * Opacity follows the absolute coefficient. For example, 0.5 gives the positive color at
         * about half alpha, and -0.25 gives the negative color at about quarter alpha. Values at
         * or beyond ±1 use the full color. Zero, and NaN (which fails every comparison), use the
         * default color.
         */
        private fun getSimilarityColor(pearson: Double): Int {
            val defaultColor = "#ECF2FC"
            val negativeColor = "#E98053"
            val positiveColor = "#1D67FC"
            if (pearson == 0.0) {
                return ColorUtils.string2Int(defaultColor)
            }
            // 颜色深浅随相关系数的绝对值变化
            return if (pearson >= 1) {
                ColorUtils.string2Int(positiveColor)
            } else if (pearson <= -1) {
                ColorUtils.string2Int(negativeColor)
            } else if (pearson < 1 && pearson > 0) {
                ColorUtils.setAlphaComponent(
                    ColorUtils.string2Int(positiveColor),
                    Math.abs(pearson.toFloat())
                )
            } else if (pearson < 0 && pearson > -1) {
                ColorUtils.setAlphaComponent(
                    ColorUtils.string2Int(negativeColor),
                    Math.abs(pearson.toFloat())
                )
            } else {
                ColorUtils.string2Int(defaultColor)
            }
        }

    }

}
