/*
 * Shows one column per fund, side by side, with the text fields of each item's
 * transactionInstruction. Every constructor calls init, which inflates the layout, adds it to this
 * frame and sets up a horizontal RecyclerView with an empty adapter. setData then passes a
 * non-empty list to the adapter, whose convert fills one text view per field and puts "-" in place
 * of blank values. addOnScrollListener and getDataRecyList expose the inner RecyclerView to
 * callers.
 */
package com.RalteNex.ebay.view.weight.fundcomparison

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.FundCompareOverviewDataBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class FundComparisonTransactionInstructionsChartView : FrameLayout {

    // 数据
    private var myData: List<FundCompareOverviewDataBean>? = null

    private var mRlvList: RecyclerView? = null

    /**
     * Nullable and set in initView, so calls on it go through safe calls.
     */
    private var mAdapter: TransactionInstructionsListRecyAdapter? = null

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
        // attachToRoot is false, so the inflated root comes back and is added to this frame on the
        // next steps.
        val view: View = LayoutInflater.from(context).inflate(R.layout.weight_fund_comparison_transaction_instructions_chart_view_layout, this, false)

        mRlvList = view.findViewById(R.id.mRlvList)

        addView(view)
        initView()
        initEvent()
    }

    private fun initView() {
        mRlvList?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        mRlvList?.itemAnimator = DefaultItemAnimator()
        mAdapter = TransactionInstructionsListRecyAdapter(arrayListOf())
        mRlvList?.adapter = mAdapter
    }

    /**
     * A null or empty list never reaches the adapter, so the columns already shown stay unchanged.
     */
    fun setData(list: List<FundCompareOverviewDataBean>?) {
        myData = list
        if (!myData.isNullOrEmpty()) {
            mAdapter?.setNewData(myData)
        }
    }

    /**
     * The listener is added to the inner RecyclerView alongside any already there.
     */
    fun addOnScrollListener( listener: RecyclerView.OnScrollListener) {
        mRlvList?.addOnScrollListener(listener)
    }

    fun getDataRecyList(): RecyclerView? {
        return mRlvList
    }

    private fun initEvent() {

    }


    private class TransactionInstructionsListRecyAdapter(data: List<FundCompareOverviewDataBean>?) : BaseQuickAdapter<FundCompareOverviewDataBean, BaseViewHolder>(R.layout.item_fund_comparison_transaction_instructions_list_layout, data) {

        override fun convert(helper: BaseViewHolder, item: FundCompareOverviewDataBean) {
            // The fund name is set as it comes, with no "-" fallback, unlike the fields below.
            helper.setText(R.id.mTvFundName, item.transactionInstruction?.fundName)
            helper.setText(R.id.mTvOpenDateDesc, handleTextContent(item.transactionInstruction?.openDateDesc))
            helper.setText(R.id.mTvClosingDuraDesc, handleTextContent(item.transactionInstruction?.closingDuraDesc))
            helper.setText(R.id.mTvSubscribeStartPoint, handleTextContent(item.transactionInstruction?.subscribeStartPoint))
            helper.setText(R.id.mTvMinAdd, handleTextContent(item.transactionInstruction?.minAdd))
            helper.setText(R.id.mTvApplyFee, handleTextContent(item.transactionInstruction?.applyFee))
            helper.setText(R.id.mTvManagementFee, handleTextContent(item.transactionInstruction?.managementFee))
        }

        /**
         * TextUtils.isEmpty is true for null as well as for "", so the !! runs only on a non-null
         * value; for example "1.5%" is returned unchanged, while null or "" gives "-".
         */
        private fun handleTextContent(content: String?): String {
            if (!TextUtils.isEmpty(content)) {
                return content!!
            }
            return "-"
        }

    }



}
