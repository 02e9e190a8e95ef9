/*
 * Read-only list of per-fund holdings before and after a reallocation. setData replaces the
 * adapter's rows with the bean's fundAllocationToFund list. The private adapter fills each row
 * with name, ticker, amounts and percentage weights. It then marks the row as increased, reduced
 * or unchanged by comparing the old amount with the new one.
 */
package com.RalteNex.ebay.view.weight.warehouseadjustment

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.FundAllocationToFund
import com.RalteNex.ebay.model.bean.SaveFundAllocationBodyBean
import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import java.text.DecimalFormat

/**
 * 调仓详情的自定义View
 */
class WarehouseAdjustmentDetailsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr){

    // 存储数据对象
    private var mBean : SaveFundAllocationBodyBean? = null
    // 调仓详情的列表
    private var mRlvFundList : RecyclerView? = null
    // 调仓详情的列表的适配器
    private var mAdapter : WarehouseAdjustmentDetailsRecyAdapter? = null

    init {
        init()
    }

    /**
     * 初始化
     */
    private fun init(){
        // 创建视图
        val rootView = LayoutInflater.from(context).inflate(R.layout.weight_warehouse_adjustment_details_view,this,false)

        // 初始化控件
        mRlvFundList = rootView.findViewById(R.id.mRlvFundList)

        // 添加视图
        addView(rootView)

        // 初始化控件
        initView()
        // 初始化事件
        initEvent()
    }

    /**
     * 初始化控件
     */
    private fun initView(){
        // 初始化列表控件
        mRlvFundList?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL,false)
        mRlvFundList?.itemAnimator = DefaultItemAnimator()
        // The adapter starts with an empty list, so the list shows nothing until setData supplies
        // rows.
        mAdapter = WarehouseAdjustmentDetailsRecyAdapter(ArrayList())
        mRlvFundList?.adapter = mAdapter
    }

    /**
     * 初始化事件
     */
    private fun initEvent(){

    }

    /**
     * 给视图添加数据
     */
    fun setData(bean: SaveFundAllocationBodyBean?){
        // 赋值
        mBean = bean

        // 给列表赋值
        mAdapter?.setNewData(mBean?.fundAllocationToFund)
    }

    /**
     * 调仓详情的列表的适配器
     */
    private class WarehouseAdjustmentDetailsRecyAdapter(data: MutableList<FundAllocationToFund>?) : BaseQuickAdapter<FundAllocationToFund, BaseViewHolder>(R.layout.item_weight_warehouse_adjustment_details_list_layout,data){

        /**
         * At most two decimals and no grouping separators, with at least one integer digit: 12.5
         * shows as "12.5", 3.0 as "3" and 0.5 as "0.5".
         */
        private var numberFormat = DecimalFormat("###0.##")

        /**
         * Rows are recycled, so every branch below sets the label text, label drawable, arrow
         * visibility and weight colour. That way no state from a previous item carries over.
         */
        override fun convert(helper: BaseViewHolder, item: FundAllocationToFund) {
            helper.setText(R.id.mTvFundName,item.fundName)
            helper.setText(R.id.mTvFundNo,item.tickerSymbol)
            helper.setText(R.id.mTvBeforeAdjustmentMain,numberFormat.format(item.originalFundAmount))
            // Weight is scaled by 100 and formatted like the amounts.
            helper.setText(R.id.mTvBeforeAdjustmentSecond,"${numberFormat.format(item.originalFundWeight * 100)}%")
            helper.setText(R.id.mTvAfterAdjustmentMain,numberFormat.format(item.fundAmount))
            helper.setText(R.id.mTvAfterAdjustmentSecond,"${numberFormat.format(item.fundWeight * 100)}%")

            val mTvAddOrReduce = helper.getView<TextView>(R.id.mTvAddOrReduce)
            // The row is classified only by comparing amounts; weights play no part. Equal
            // amounts, such as 500 before and 500 after, fall to the else branch.
            when {
                // Example: 1000 before and 1500 after is an increase. The row gets the add
                // triangle and arrow, and the new weight is shown in the add colour.
                item.originalFundAmount < item.fundAmount -> {
                    mTvAddOrReduce.text = "加仓"
                    mTvAddOrReduce.setCompoundDrawablesWithIntrinsicBounds(null,null,helper.itemView.context.resources.getDrawable(R.drawable.icon_warehouse_adjustment_detail_triangle_add),null)

                    val mIvAddOrReduce = helper.getView<ImageView>(R.id.mIvAddOrReduce)
                    mIvAddOrReduce.visibility = View.VISIBLE
                    mIvAddOrReduce.setImageResource(R.drawable.icon_warehouse_adjustment_detail_arrow_add)

                    helper.setTextColor(R.id.mTvAfterAdjustmentSecond,ColorUtils.getColor(R.color.color_F34C40))
                }
                // Example: 1500 before and 1000 after is a reduction. The row gets the reduce
                // icons, and the new weight is shown in the app's main colour.
                item.originalFundAmount > item.fundAmount -> {
                    mTvAddOrReduce.text = "减仓"
                    mTvAddOrReduce.setCompoundDrawablesWithIntrinsicBounds(null,null,helper.itemView.context.resources.getDrawable(R.drawable.icon_warehouse_adjustment_detail_triangle_del),null)

                    val mIvAddOrReduce = helper.getView<ImageView>(R.id.mIvAddOrReduce)
                    mIvAddOrReduce.visibility = View.VISIBLE
                    mIvAddOrReduce.setImageResource(R.drawable.icon_warehouse_adjustment_detail_arrow_del)

                    helper.setTextColor(R.id.mTvAfterAdjustmentSecond,ColorUtils.getColor(R.color.app_main_color))
                }
                else -> {
                    // The unchanged case clears the compound drawable that a recycled row may
                    // still carry.
                    mTvAddOrReduce.text = "未变"
                    mTvAddOrReduce.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null)

                    val mIvAddOrReduce = helper.getView<ImageView>(R.id.mIvAddOrReduce)
                    // INVISIBLE rather than GONE keeps the arrow's space, so the row layout stays
                    // aligned with the changed rows.
                    mIvAddOrReduce.visibility = View.INVISIBLE

                    // The colour comes from a literal ARGB string, not a colour resource as in the
                    // other branches.
                    helper.setTextColor(R.id.mTvAfterAdjustmentSecond,ColorUtils.string2Int("#ff9ca1ab"))
                }
            }
        }

    }

}
