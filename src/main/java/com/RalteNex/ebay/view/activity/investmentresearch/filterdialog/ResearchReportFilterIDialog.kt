/*
 * A two-pane filter popup: the left list holds up to two category headings, and the right list
 * shows the option strings for whichever heading is selected. Tapping an option stores it as the
 * rating or report-type choice. initData reads the two option lists only from onCreate, so the
 * setters must run before that. Confirm passes both current choices to the callback, while reset
 * clears them and reports nulls. Both buttons dismiss the popup, and every show and dismiss is
 * also reported through showOrDismiss.
 */
package com.RalteNex.ebay.view.activity.investmentresearch.filterdialog

import android.content.Context
import android.text.TextUtils
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.RalteNex.ebay.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lxj.xpopup.impl.PartShadowPopupView

class ResearchReportFilterIDialog(context: Context) : PartShadowPopupView(context) {

    private var mRatingTypeList: List<String>? = null   //投资评级列表
    /**
     * As with the rating list, null keeps this heading out of the left pane, while an empty list
     * still adds the heading with no options under it.
     */
    private var mReportTypeList: List<String>? = null
    private var mCallBack: OnFilterDialogBtnClickCallBack? = null

    /**
     * The headings double as keys: the left adapter's mSelectItem is compared with these strings
     * to choose the right pane's data and which choice a tap updates.
     */
    private val LEFT_ITEM_1 = "投资评级"
    private val LEFT_ITEM_2 = "研报类型"
    /**
     * The current choice per category, where null means none; these outlive a dismiss, so
     * reopening the same instance highlights earlier picks.
     */
    private var mSelectedRatingType : String? = null
    private var mSelectedReportType : String? = null

    // view
    private var mRlvLeftList : RecyclerView? = null
    private var mRlvRightList : RecyclerView? = null
    private var mTvRecoveryDefault : TextView? = null
    private var mTvConfirm : TextView? = null

    // 适配器
    private val mLeftAdapter by lazy { LeftAdapter(ArrayList()) }
    private val mRightAdapter by lazy { RightAdapter(ArrayList()) }

    /**
     * initView must run first, because initData binds adapters that initView attaches and
     * initEvent sets listeners on the views it finds.
     */
    override fun onCreate() {
        super.onCreate()
        initView()
        initData()
        initEvent()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_research_report_filter_layout
    }

    override fun doAfterShow() {
        super.doAfterShow()
        mCallBack?.showOrDismiss(true)
    }

    override fun doAfterDismiss() {
        super.doAfterDismiss()
        mCallBack?.showOrDismiss(false)
    }

    private fun initEvent() {
        // Switching heading swaps the right pane's data; its convert then reads mSelectItem again
        // to decide which choice to highlight.
        mLeftAdapter.setOnItemSelectedCallBack(object : LeftAdapter.OnItemSelectedCallBack{
            override fun onItemSelected(selected: String?) {
                if (TextUtils.equals(selected, LEFT_ITEM_1)) {
                    mRightAdapter.setNewData(mRatingTypeList)
                } else if (TextUtils.equals(selected, LEFT_ITEM_2)) {
                    mRightAdapter.setNewData(mReportTypeList)
                }
            }
        })
        // 恢复默认点击事件
        mTvRecoveryDefault?.setOnClickListener {
            // Both choices are cleared and the rows are rebound, so no highlight remains if this
            // instance is shown again.
            mSelectedRatingType = null
            mSelectedReportType = null
            mCallBack?.onRecoveryDefaultCLick(null,null)
            mRightAdapter.notifyDataSetChanged()
            dismiss()
        }

        // 确认点击事件
        mTvConfirm?.setOnClickListener {
            // Either argument may be null when that category has no choice.
            mCallBack?.onConfirmCLick(mSelectedRatingType,mSelectedReportType)
            dismiss()
        }
    }

    private fun initData() {
        // The rating heading is added first and takes the initial selection; for example, with
        // both lists set the left pane shows [rating, report] with rating preselected, and with
        // only the report list set, report is preselected.
        if (mRatingTypeList != null) {
            if (TextUtils.isEmpty(mLeftAdapter.mSelectItem)) {
                mLeftAdapter.mSelectItem = LEFT_ITEM_1
            }
            mLeftAdapter.addData(LEFT_ITEM_1)
        }

        if (mReportTypeList != null) {
            if (TextUtils.isEmpty(mLeftAdapter.mSelectItem)) {
                mLeftAdapter.mSelectItem = LEFT_ITEM_2
            }
            mLeftAdapter.addData(LEFT_ITEM_2)
        }
        mLeftAdapter.notifyDataSetChanged()

        // When neither list was set and no heading was preset, nothing matches and the right pane
        // stays empty.
        when (mLeftAdapter.mSelectItem) {
            LEFT_ITEM_1 -> {
                mRightAdapter.setNewData(mRatingTypeList)
            }
            LEFT_ITEM_2 -> {
                mRightAdapter.setNewData(mReportTypeList)
            }
        }
    }

    private fun initView() {
        mRlvLeftList = findViewById(R.id.mRlvLeftList)
        mRlvRightList = findViewById(R.id.mRlvRightList)
        mTvRecoveryDefault = findViewById(R.id.mTvRecoveryDefault)
        mTvConfirm = findViewById(R.id.mTvConfirm)

        mRlvLeftList?.layoutManager = LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false)
        mRlvLeftList?.itemAnimator =DefaultItemAnimator()
        mRlvLeftList?.adapter = mLeftAdapter

        mRlvRightList?.layoutManager = LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false)
        mRlvRightList?.itemAnimator =DefaultItemAnimator()
        mRlvRightList?.adapter = mRightAdapter
    }

    //当前dialog中是否有过滤量
    fun isHaveSelectedIndex() : Boolean {
        // True when at least one category has a choice; an empty string counts as no choice.
        return !TextUtils.isEmpty(mSelectedRatingType)
                || (!TextUtils.isEmpty(mSelectedReportType))
    }

    //右侧 RecyceList 适配器
    inner class RightAdapter(data: MutableList<String>) : BaseQuickAdapter<String, BaseViewHolder>
        (R.layout.dialog_research_report_filter_right_list_item_layout,data) {
        override fun convert(helper: BaseViewHolder, item: String) {
            // 设置名字
            helper.getView<TextView>(R.id.mTvName).text = item

            // One binding serves both categories, and the branch is chosen by the currently
            // selected heading.
            if (TextUtils.equals(mLeftAdapter.mSelectItem,LEFT_ITEM_1)) {   //投资评级
                // 设置选中效果
                helper.itemView.isSelected = TextUtils.equals(item,mSelectedRatingType)
                // 点击事件
                helper.itemView.setOnClickListener {
                    mSelectedRatingType = item
                    // Every row is rebound, so the old highlight clears and at most one option per
                    // category shows as selected.
                    this.notifyItemRangeChanged(0,data.size)
                }
            } else if (TextUtils.equals(mLeftAdapter.mSelectItem,LEFT_ITEM_2)) {    //研报类型
                helper.itemView.isSelected = TextUtils.equals(item,mSelectedReportType)
                helper.itemView.setOnClickListener {
                    mSelectedReportType = item
                    notifyItemRangeChanged(0,data.size)
                }
            }
        }
    }

    //设置研报类型列表数据
    fun setReportTypeListData(list : List<String>) {
        this.mReportTypeList = list
    }

    //设置投资评级列表数据
    fun setRatingTypeListData(list : List<String>) {
        mRatingTypeList = list
    }

    //设置回调
    fun setOnFilterDialogBtnClickCallBack(callback : OnFilterDialogBtnClickCallBack?) {
        this.mCallBack = callback
    }

    interface OnFilterDialogBtnClickCallBack {
        fun onConfirmCLick(selectedRatingType : String?,selectedReportType : String?)
        fun onRecoveryDefaultCLick(selectedRatingType : String?,selectedReportType : String?)
        fun showOrDismiss(showDismiss : Boolean)
    }
}
