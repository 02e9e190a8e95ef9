/*
 * Shows a correlation matrix for a client's fund holdings inside a custom FrameLayout. setReqData
 * turns the holdings into request items, selects the since-establishment period and sends the
 * first request. The period buttons and a bottom picker change which TextView is selected, and
 * httpGetCorrelationCoefficient reads that selection through getTimeDuration to build each
 * request. A successful response fills three adapters: a two-column fund-name legend, a numbered
 * index column, and a flattened matrix of PearsonVo cells that is laid out in a horizontal grid
 * once the list's width is known. The BaseFragment stored by setReqData supplies lifecycle
 * binding, loading indicators and the picker's activity.
 */
package com.RalteNex.ebay.view.weight.clientinfo

import android.annotation.SuppressLint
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
import com.RalteNex.ebay.base.BaseFragment
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.GetRelevanceItemBean
import com.RalteNex.ebay.model.bean.PearsonVo
import com.RalteNex.ebay.model.body.CustomerPositionItem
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
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration
import kotlin.math.abs
import kotlin.math.max

/**
 * Suppresses the unused-result lint warning because the Rx subscription returned by subscribe is
 * not kept; its lifetime is left to the fragment lifecycle binding passed to RxObservable.
 */
@SuppressLint("CheckResult")
class ClientInfoAnalysisCorrelationCoefficientView : FrameLayout {

    private var mRlvTopFundList: RecyclerView? = null
    private var mRlvRelevanceIndex: RecyclerView? = null
    private var mRlvRelevanceList: RecyclerView? = null
    private var mTvOneMonth: TextView? = null
    private var mTvThreeMonth: TextView? = null
    private var mTvSixMonth: TextView? = null
    private var mTvOneYear: TextView? = null
    private var mTvEstablished: TextView? = null
    /**
     * Holdings converted by setReqData and sent with every request. It stays null until setReqData
     * runs, and becomes an empty list when setReqData receives a null list.
     */
    private var mReqFundList: List<ReqFundListItem>? = null
    /**
     * Labels offered by the picker in showMoreTimeBottomDialog; each is mapped there to a request
     * tag of "2Y", "3Y" or "EST" stored on mTvEstablished.
     */
    private val MORE_CONDITION_TWO_YEAR = "近两年"
    private val MORE_CONDITION_THREE_YEAR = "近三年"
    private val MORE_CONDITION_ESTABLISHMENT = "成立以来"

    /**
     * Set by setReqData. It must be non-null before the establishment button is tapped, because
     * showMoreTimeBottomDialog dereferences it with !!.
     */
    internal var mBaseFragment: BaseFragment? = null
    private val mTopFundListAdapter by lazy {
        CorrelationCoefficientTopRecyAdapter(mutableListOf())
    }
    private val mRelevanceIndexAdapter by lazy {
        CorrelationCoefficientIndexRecyAdapter(mutableListOf())
    }
    /**
     * Created empty and not attached to mRlvRelevanceList until the first response has been laid
     * out, because its cell width depends on the list's measured width.
     */
    private val mMidFundAdapter by lazy {
        CorrelationCoefficientMidRecyAdapter(mutableListOf())
    }

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        init()
    }

    /**
     * Inflates without attaching and then adds the root explicitly, so every view lookup runs
     * against the inflated tree before it becomes a child of this layout. initView and initEvent
     * rely on those lookups, so they must run afterwards.
     */
    private fun init() {
        val rootView = LayoutInflater.from(context).inflate(
            R.layout.weight_client_info_analysis_correlation_coefficient_view, this, false
        )
        mRlvTopFundList = rootView.findViewById(R.id.mRlvTopFundList)
        mRlvRelevanceIndex = rootView.findViewById(R.id.mRlvRelevanceIndex)
        mRlvRelevanceList = rootView.findViewById(R.id.mRlvRelevanceList)
        mTvOneMonth = rootView.findViewById(R.id.mTvOneMonth)
        mTvThreeMonth = rootView.findViewById(R.id.mTvThreeMonth)
        mTvSixMonth = rootView.findViewById(R.id.mTvSixMonth)
        mTvOneYear = rootView.findViewById(R.id.mTvOneYear)
        mTvEstablished = rootView.findViewById(R.id.mTvEstablished)
        addView(rootView)

        initView()
        initEvent()
    }

    private fun initView() {
        mRlvTopFundList?.layoutManager = GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false)
        mRlvTopFundList?.itemAnimator = DefaultItemAnimator()
        mRlvTopFundList?.adapter = mTopFundListAdapter

        mRlvRelevanceIndex?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        mRlvRelevanceIndex?.itemAnimator = DefaultItemAnimator()
        mRlvRelevanceIndex?.adapter = mRelevanceIndexAdapter

        // White 1dp horizontal and vertical dividers separate the matrix cells into a grid. This
        // list gets no layout manager or adapter here; both are set after the first response.
        mRlvRelevanceList?.addItemDecoration(
            HorizontalDividerItemDecoration.Builder(context).color(ColorUtils.string2Int("#FFFFFF"))
                .size(SizeUtils.dp2px(1F)).build()
        )
        mRlvRelevanceList?.addItemDecoration(
            VerticalDividerItemDecoration.Builder(context).color(ColorUtils.string2Int("#FFFFFF"))
                .size(SizeUtils.dp2px(1F)).build()
        )
    }

    /**
     * Each of the four fixed-period buttons selects itself and clears the other four, so
     * getTimeDuration sees exactly one selected view, then refetches with the loading indicator
     * shown. The establishment button opens a picker instead and changes the selection only when
     * an option is picked.
     */
    private fun initEvent() {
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

        mTvEstablished?.setOnClickListener {
            showMoreTimeBottomDialog(mTvEstablished)
        }
    }

    /**
     * Entry point for the host. Each holding's fundWeight is passed for both weight arguments of
     * ReqFundListItem. The initial selection and request are posted to the view's message queue so
     * they run after the current call returns, and that first fetch hides the loading indicator.
     */
    fun setReqData(fragment: BaseFragment?, dataList: MutableList<CustomerPositionItem>?) {
        mBaseFragment = fragment

        val itemList = mutableListOf<ReqFundListItem>()
        dataList?.forEach { item ->
            itemList.add(ReqFundListItem(item.fundCode, item.fundType, item.fundWeight, item.fundWeight))
        }
        mReqFundList = itemList

        post {
            mTvEstablished?.isSelected = true
            mTvEstablished?.text = MORE_CONDITION_ESTABLISHMENT
            // The tag, not the label, is what getTimeDuration sends for this button, so label and
            // tag are always set together.
            mTvEstablished?.tag = "EST"
            httpGetCorrelationCoefficient(false)
        }
    }

    private fun showMoreTimeBottomDialog(textView: TextView?) {
        // Sets the global dialog style before the picker is built, so the OptionPicker constructed
        // next is created with that style.
        DialogConfig.setDialogStyle(1)
        val picker = OptionPicker(mBaseFragment!!.requireActivity())
        picker.setData(
            CollectionUtils.newArrayList(
                MORE_CONDITION_TWO_YEAR, MORE_CONDITION_THREE_YEAR, MORE_CONDITION_ESTABLISHMENT
            )
        )
        picker.setOnOptionPickedListener { _, item ->
            mTvOneMonth?.isSelected = false
            mTvThreeMonth?.isSelected = false
            mTvSixMonth?.isSelected = false
            mTvOneYear?.isSelected = false
            mTvEstablished?.isSelected = true
            textView?.text = item.toString()
            // Maps the picked label to its period code by exact text comparison; any label other
            // than the two-year and three-year ones falls through to "EST".
            if (TextUtils.equals(MORE_CONDITION_TWO_YEAR, item.toString())) {
                textView?.tag = "2Y"
            } else if (TextUtils.equals(MORE_CONDITION_THREE_YEAR, item.toString())) {
                textView?.tag = "3Y"
            } else {
                textView?.tag = "EST"
            }
            httpGetCorrelationCoefficient(true)
        }
        picker.show()
    }

    /**
     * Builds the request from the currently selected period and the stored holdings. The
     * showLoading flag only controls whether the fragment's loading indicator is started and
     * stopped; the request itself runs either way.
     */
    private fun httpGetCorrelationCoefficient(showLoading: Boolean) {
        val data = GetFundCompareChartDataReqBody(getTimeDuration(), mReqFundList, "")
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java).httpGetCorrelationCoefficient(data),
            mBaseFragment?.bindToLifecycle()
        )
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<List<GetRelevanceItemBean>>>() {
                override fun showLoading() {
                    if (showLoading) {
                        mBaseFragment?.startLoading()
                    }
                }

                override fun hideLoading() {
                    if (showLoading) {
                        mBaseFragment?.endLoading()
                    }
                }

                @SuppressLint("NotifyDataSetChanged")
                override fun _onSuccess(t: MrytBaseResponse<List<GetRelevanceItemBean>>?) {
                    // A response without data returns early and leaves all three adapters showing
                    // the previous result.
                    val dataList = t?.data ?: return

                    mTopFundListAdapter.setNewData(dataList)
                    mRelevanceIndexAdapter.setNewData(dataList)

                    // Flattens every bean's pearsonVoList into one cell list. Each cell gets row
                    // set to its bean's index. A cell's showText is true up to and including the
                    // first cell whose x and y ids match, and false after it. For example, a bean
                    // for B with cells (B,A),(B,B),(B,C) yields true, true, false, which the mid
                    // adapter draws as a colour cell, a numbered diagonal cell and a numeric
                    // value.
                    val relevanceDataList = mutableListOf<PearsonVo>()
                    var maxRelevanceCount = 0
                    dataList.forEachIndexed { index, getRelevanceItemBean ->
                        var isShowText = true
                        // The longest cell list sets the grid's span count and the cell width
                        // below.
                        maxRelevanceCount = max(maxRelevanceCount, getRelevanceItemBean.pearsonVoList.size)
                        getRelevanceItemBean.pearsonVoList.forEach { data ->
                            data.row = index
                            data.showText = isShowText
                            if (TextUtils.equals(data.xsecurityId, data.ysecurityId)) {
                                isShowText = false
                            }
                            relevanceDataList.add(data)
                        }
                    }
                    // The cell width depends on the list width, so wait for layout before binding
                    mRlvRelevanceList?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            // At most five cells share the list's width, and wider matrices scroll
                            // horizontally. For example, a width of 1000px gives 333px cells for
                            // three funds and 200px cells for seven. The max(…, 1) guard keeps an
                            // empty result from dividing by zero.
                            val itemWidth = if (maxRelevanceCount >= 5) {
                                mRlvRelevanceList!!.width / 5
                            } else {
                                mRlvRelevanceList!!.width / max(maxRelevanceCount, 1)
                            }
                            // In a horizontal grid, spans are rows, so consecutive cells fill one
                            // column of maxRelevanceCount cells before moving to the next. Each
                            // bean's list therefore becomes a column when the lists are the same
                            // length. The layout manager is replaced on every response because the
                            // span count can change.
                            mRlvRelevanceList?.layoutManager =
                                GridLayoutManager(context, max(maxRelevanceCount, 1), GridLayoutManager.HORIZONTAL, false)
                            mRlvRelevanceList?.itemAnimator = DefaultItemAnimator()
                            // The width must be assigned before the data is set, because convert
                            // reads it for every bound cell.
                            mMidFundAdapter.itemWidth = itemWidth
                            mRlvRelevanceList?.adapter = mMidFundAdapter
                            mMidFundAdapter.setNewData(relevanceDataList)

                            mRlvRelevanceList?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                        }
                    })
                }
            })
    }

    /**
     * Checks the buttons in a fixed order and returns the first selected one's code. The
     * establishment button returns its tag as text ("2Y", "3Y" or "EST"), and "EST" is also
     * returned when nothing is selected. All five views must already be inflated because they are
     * dereferenced with !!.
     */
    private fun getTimeDuration(): String {
        if (mTvOneMonth!!.isSelected) {
            return "1M"
        } else if (mTvThreeMonth!!.isSelected) {
            return "3M"
        } else if (mTvSixMonth!!.isSelected) {
            return "6M"
        } else if (mTvOneYear!!.isSelected) {
            return "1Y"
        } else if (mTvEstablished!!.isSelected) {
            return "${mTvEstablished!!.tag}"
        }
        return "EST"
    }

    internal class CorrelationCoefficientTopRecyAdapter(data: MutableList<GetRelevanceItemBean>?) :
        BaseQuickAdapter<GetRelevanceItemBean, BaseViewHolder>(
            R.layout.item_fund_comparison_correlation_coefficient_top_fund_list_layout, data
        ) {

        override fun convert(helper: BaseViewHolder, item: GetRelevanceItemBean) {
            // Numbers each fund from 1 by its adapter position, so the legend numbering matches
            // the row + 1 label drawn on the matrix diagonal for the same bean index.
            helper.setText(R.id.mTvIndex, (helper.bindingAdapterPosition + 1).toString())
            helper.setText(R.id.mTvFundNameTop, item.xfundName)
        }
    }

    internal class CorrelationCoefficientIndexRecyAdapter(data: MutableList<GetRelevanceItemBean>) :
        BaseQuickAdapter<GetRelevanceItemBean, BaseViewHolder>(
            R.layout.item_fund_comparison_correlation_coefficient_relevance_list_layout, data
        ) {

        /**
         * Shows only the 1-based position, giving an index column that lines up with the matrix
         * rows.
         */
        override fun convert(helper: BaseViewHolder, item: GetRelevanceItemBean) {
            helper.setText(R.id.mTvIndex, (helper.bindingAdapterPosition + 1).toString())
        }
    }

    internal class CorrelationCoefficientMidRecyAdapter(data: MutableList<PearsonVo>) :
        BaseQuickAdapter<PearsonVo, BaseViewHolder>(
            R.layout.include_fund_comparison_correlation_coefficient_relevance_child_layout, data
        ) {

        /**
         * Cell width in pixels, written by the global layout listener before data is set; it stays
         * 0 until the first response has been laid out.
         */
        var itemWidth = 0

        /**
         * Forces each cell's width to itemWidth, then picks one of three styles: a numbered 18dp
         * circle on a light card when the x and y ids match, a sign-coloured value with two
         * decimals for cells after the diagonal, or a text-free card tinted by getSimilarityColor
         * for cells before it.
         */
        override fun convert(helper: BaseViewHolder, item: PearsonVo) {
            val layoutParams = helper.itemView.layoutParams
            layoutParams.width = itemWidth
            helper.itemView.layoutParams = layoutParams

            val mCard = helper.getView<CardView>(R.id.mCard)
            val mTvContent = helper.getView<TextView>(R.id.mTvContent)
            if (item.xsecurityId == item.xsecurityId && item.xsecurityId == item.ysecurityId) {
                mCard.setCardBackgroundColor(ColorUtils.string2Int("#F6F8FA"))
                mTvContent.setTextColor(ColorUtils.getColor(R.color.app_main_color))
                mTvContent.setBackgroundResource(R.drawable.shape_corner_circle_stoke_1d67fc_bg_style)
                mTvContent.text = (item.row + 1).toString()
                val params = mTvContent.layoutParams
                params.width = SizeUtils.dp2px(18F)
                params.height = SizeUtils.dp2px(18F)
                mTvContent.layoutParams = params
            } else {
                if (!item.showText) {
                    mCard.setCardBackgroundColor(ColorUtils.string2Int("#F6F8FA"))
                    mTvContent.setBackgroundColor(Color.TRANSPARENT)
                    // Text colour follows the sign of the coefficient: one colour resource for
                    // positive, another for negative, and a neutral one for exactly zero.
                    mTvContent.text = NumberUtils.format(item.pearson, 2)
                    if (item.pearson > 0) {
                        mTvContent.setTextColor(ColorUtils.getColor(R.color.color_F34C40))
                    } else if (item.pearson < 0) {
                        mTvContent.setTextColor(ColorUtils.getColor(R.color.color_20AC75))
                    } else {
                        mTvContent.setTextColor(ColorUtils.getColor(R.color.color_333333))
                    }
                    val params = mTvContent.layoutParams
                    // Layout params are reset on each branch because recycled holders may still
                    // carry the fixed 18dp size from a diagonal cell.
                    params.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    mTvContent.layoutParams = params
                } else {
                    mCard.setCardBackgroundColor(getSimilarityColor(item.pearson))
                    mTvContent.setBackgroundColor(Color.TRANSPARENT)
                    mTvContent.text = ""
                    val params = mTvContent.layoutParams
                    params.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    mTvContent.layoutParams = params
                }
            }
        }

        /**
         * Maps a coefficient to a card colour. Exactly 0 gives the light base colour, 1 or above
         * gives full blue, and -1 or below gives full orange. Values strictly between 0 and ±1 use
         * the matching hue with alpha set from the absolute value, so 0.5 is drawn about half
         * opaque. The final branch catches values that fail every comparison, such as NaN, and
         * returns the base colour.
         */
        private fun getSimilarityColor(pearson: Double): Int {
            return when {
                pearson == 0.0 -> {
                    ColorUtils.string2Int("#ECF2FC")
                }

                pearson >= 1.0 -> {
                    ColorUtils.string2Int("#1D67FC")
                }

                pearson <= -1 -> {
                    ColorUtils.string2Int("#E98053")
                }

                pearson < 1 && pearson > 0 -> {
                    ColorUtils.setAlphaComponent(ColorUtils.string2Int("#1D67FC"), abs(pearson.toFloat()))
                }

                pearson < 0 && pearson > -1 -> {
                    ColorUtils.setAlphaComponent(ColorUtils.string2Int("#E98053"), abs(pearson.toFloat()))
                }

                else -> {
                    ColorUtils.string2Int("#ECF2FC")
                }
            }
        }
    }
}
