/*
 * Builds a two-part income table: a vertical list on the left with one row per PloyListIncomeBean
 * name, and a grid on the right whose first row holds date titles and whose later cells hold
 * percentage values. setReqData takes the longest ployList as the column titles and resizes the
 * grid to one span per title. It hands the same title list to RightRecyAdapter, so each data cell
 * can check its date against its column. A header row inserted at the top of the left list lines
 * up with the grid's title row, and cell colours follow chgPct: red for zero or above, green
 * below.
 */
package com.RalteNex.ebay.view.weight

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.model.bean.PloyIncomeItemBean
import com.RalteNex.ebay.model.bean.PloyIncomeTitleBean
import com.RalteNex.ebay.model.bean.PloyListIncomeBean
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity

class PloyIncomChartView : FrameLayout {

    private var mActivity: BaseActivity? = null
    private var mRlvLeftList: RecyclerView? = null
    private var mRlvRightList: RecyclerView? = null
    /**
     * Created on first use in initView and kept for the view's lifetime; setReqData only swaps its
     * data.
     */
    private val mMidFundAdapter: RightRecyAdapter by lazy { RightRecyAdapter(ArrayList()) }
    private var mReqFundList: MutableList<PloyListIncomeBean> = ArrayList()
    private var mHScrollView: HorizontalScrollView?=null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        val inflate = LayoutInflater.from(context).inflate(R.layout.ploy_incom_chart_view, this, false)
        initView(inflate)
        initEvent()
    }

    private fun initView(view: View) {
        mRlvLeftList = view.findViewById(R.id.rlv_list)
        mRlvRightList = view.findViewById(R.id.rlv_right_list)
        mHScrollView = view.findViewById(R.id.mHScrollView)

        mRlvLeftList?.layoutManager = LinearLayoutManager(context,RecyclerView.VERTICAL,false)
        mRlvLeftList?.itemAnimator = DefaultItemAnimator()
        // Thirteen spans apply only until setReqData gets a non-empty list and installs a grid
        // sized to the title count.
        mRlvRightList?.layoutManager = GridLayoutManager(context, 13,RecyclerView.VERTICAL,false)
        mRlvRightList?.itemAnimator = DefaultItemAnimator()


        mRlvRightList?.adapter = mMidFundAdapter

        addView(view)
    }

    /**
     * 页面赋值
     */
    fun setReqData(
        activity: BaseActivity?,
        reqList: MutableList<PloyListIncomeBean>,
        temp_item: List<PloyIncomeItemBean>
    ) {
        mActivity = activity
        mReqFundList = reqList

        val dataList = mutableListOf<MultiItemEntity>()

        // With an empty list, the grid keeps its earlier layout manager and receives no items,
        // while the left list still shows the header row.
        if (mReqFundList.size > 0){
            var maxLengthList = mutableListOf<PloyIncomeTitleBean>()

            // Only a strictly longer ployList replaces the titles, so on a tie the first list
            // wins; e.g. sizes 3, 5, 5 take their titles from the second list.
            mReqFundList.forEach { list ->
                if (maxLengthList.size < list.ployList.size){
                    maxLengthList.clear()
                    list.ployList.forEach { listItem ->
                        maxLengthList.add(PloyIncomeTitleBean(listItem.chgPct,listItem.date,listItem.fundName,listItem.securityId))
                    }
                }
            }
            // One span per title makes the titles fill the first grid row and each later row one
            // item per column. GridLayoutManager rejects a span count below 1, so a reply whose
            // ployLists are all empty still gets one span.
            val gridLayoutManager = GridLayoutManager(context, maxLengthList.size.coerceAtLeast(1),RecyclerView.VERTICAL,false)
            mRlvRightList!!.layoutManager = gridLayoutManager


            // Titles come first, so they fill positions 0 to n-1, one full grid row, and temp_item
            // continues row by row; RightRecyAdapter relies on this order to find each cell's
            // column.
            dataList.addAll(maxLengthList)
            mMidFundAdapter.setTitiles(maxLengthList)
            dataList.addAll(temp_item)
        }

       // Added after the titles are chosen, so its empty list cannot affect them; it goes into the
       // caller's own list and gives the left list a top row matching the grid's title row.
       val left = PloyListIncomeBean("投资策略", emptyList())
        mReqFundList.add(0, left)
        val mLeftFundAdapter = LeftRecyAdapter(mReqFundList)
        mRlvLeftList?.adapter = mLeftFundAdapter

        mMidFundAdapter.setNewData(dataList)
    }


    //添加事件
    private fun initEvent() {}

    private class LeftRecyAdapter(data: MutableList<PloyListIncomeBean>) :
        BaseQuickAdapter<PloyListIncomeBean, BaseViewHolder>(
            R.layout.item_futures_incom_title_layout, data
        ) {
        /**
         * Even positions are shaded and odd ones transparent; both branches set a value because
         * rows are recycled. For the same reason, position 0, the header, is set bold and every
         * other row is reset to the default typeface.
         */
        override fun convert(helper: BaseViewHolder?, item: PloyListIncomeBean?) {
            val tv_fundName = helper?.getView<TextView>(R.id.tv_fundName)
            helper?.setText(R.id.tv_fundName, item?.fundName)

            val index = helper?.absoluteAdapterPosition!!
            if (index % 2 == 0) {
                helper?.itemView?.setBackgroundColor(ColorUtils.getColor(R.color.color_F3F4F8))
            } else {
                helper?.itemView?.setBackgroundColor(Color.TRANSPARENT)
            }

            if (helper?.absoluteAdapterPosition == 0) {
                tv_fundName?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            } else {
                tv_fundName?.typeface = Typeface.DEFAULT
            }
        }
    }


    /**
     * Title beans and data beans are told apart by itemType, which must equal ITEM_TITLE or
     * ITEM_DATA for BaseMultiItemQuickAdapter to pick a layout.
     */
    internal class RightRecyAdapter(data: MutableList<MultiItemEntity>) :
        BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {
        val ITEM_DATA = 1
        var ITEM_TITLE = 0
         var maxLengthList:MutableList<PloyIncomeTitleBean>? = null
        // Text and colours of a data cell as inflated, restored before each bind.
        private var cellText: CharSequence? = null
        private var cellColors: ColorStateList? = null

        init {
            addItemType(ITEM_TITLE, R.layout.item_futures_incom_title_layout)
            addItemType(ITEM_DATA, R.layout.item_futures_incom_data_layout)
        }

        override fun convert(helper: BaseViewHolder?, item: MultiItemEntity?) {

            when (item?.itemType) {
                ITEM_TITLE -> {
                        item as PloyIncomeTitleBean
                        val tv_fundName = helper?.getView<TextView>(R.id.tv_fundName)
                        tv_fundName?.gravity = Gravity.CENTER
                        val layoutParams = tv_fundName!!.layoutParams as LinearLayout.LayoutParams
                        // Titles are fixed at 100dp, the same width the data cells get, so the
                        // columns line up.
                        layoutParams.width = SizeUtils.dp2px(100f)
                        tv_fundName.layoutParams = layoutParams
                         tv_fundName.text = item.date
                }

                ITEM_DATA -> {
                    item as PloyIncomeItemBean
                    val cell = helper?.getView<TextView>(R.id.tv_fundName)
                    // The first data bind always runs on a freshly inflated view, so the captured
                    // text and colours are the layout's own, taken before anything here changes
                    // them.
                    if (cellColors == null) {
                        cellText = cell?.text
                        cellColors = cell?.textColors
                    }
                    cell?.text = cellText
                    cellColors?.let { cell?.setTextColor(it) }
                    // Cells with no date, or bound before titles are set, keep the restored layout
                    // text and colour.
                    if (maxLengthList != null && !TextUtils.isEmpty(item.date)){
                        // Position modulo title count is the cell's column, since the titles fill
                        // row 0; e.g. with 5 titles, position 7 is column 2 and shows its value
                        // only if its date equals the third title's date.
                        val pos = helper!!.absoluteAdapterPosition % maxLengthList!!.size
                        if (maxLengthList!![pos].date == item.date){
                            val tv_fundName = helper?.getView<TextView>(R.id.tv_fundName)
                            // A zero change keeps the layout's own text but still takes the red
                            // colour below, since that test is >= 0.
                            if (item?.chgPct != 0.0 ){
                                tv_fundName?.text = "${item.chgPct}%"
                            }
                            val layoutParams = helper.itemView.layoutParams as RecyclerView.LayoutParams
                            layoutParams.width = SizeUtils.dp2px(100f)
                            helper?.itemView?.layoutParams = layoutParams
                                if (item.chgPct >= 0.0 ){
                                tv_fundName?.setTextColor(Color.parseColor("#FFC7483F"))
                            }  else{
                                tv_fundName?.setTextColor(Color.parseColor("#FF52A578"))
                            }
                        }
                    }
                }
            }
        }

        /**
         * Must be given the same titles that lead the adapter's data, or the column lookup in
         * convert compares against the wrong dates.
         */
        fun setTitiles(maxLengthList: MutableList<PloyIncomeTitleBean>) {
            this.maxLengthList = maxLengthList
        }
     }


}
