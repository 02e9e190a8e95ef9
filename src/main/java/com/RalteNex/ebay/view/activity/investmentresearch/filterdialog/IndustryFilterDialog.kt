/*
 * Industry filter drop-down: it flattens a list of IndustryType into a four-column grid of group
 * titles and child options, lets the user pick one child, and reports the result through
 * OnFilterDialogBtnClickCallBack. The last confirmed choice is cached in mLastSelected and
 * re-applied in beforeShow each time the popup opens, so picks made without confirming are
 * dropped. setIndustryTypeListData must be called before onCreate runs, because initData reads the
 * list only there.
 */
package com.RalteNex.ebay.view.activity.investmentresearch.filterdialog

import android.content.Context
import android.text.TextUtils
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.IndustryType
import com.lxj.xpopup.impl.PartShadowPopupView

class IndustryFilterDialog(context: Context) : PartShadowPopupView(context) {

    private var mRlvList: RecyclerView? = null
    private val mAdapter by lazy { IndustryFilterRecyAdapter(arrayListOf()) }
    private var mCallBack: OnFilterDialogBtnClickCallBack? = null

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_industry_filter_layout
    }

    override fun onCreate() {
        super.onCreate()
        initView()
        initData()
        initEvent()
    }

    override fun doAfterShow() {
        super.doAfterShow()
        mCallBack?.showOrDismiss(true)
    }

    override fun doAfterDismiss() {
        super.doAfterDismiss()
        mCallBack?.showOrDismiss(false)
    }

    private fun initView() {
        mRlvList = findViewById(R.id.rlvList)
        mTvRecoveryDefault = findViewById(R.id.mTvRecoveryDefault)
        mTvConfirm = findViewById(R.id.mTvConfirm)

        mRlvList?.layoutManager = GridLayoutManager(context, 4, RecyclerView.VERTICAL, false)
        mRlvList?.itemAnimator = DefaultItemAnimator()
        mRlvList?.adapter = mAdapter

        // 配置板块 标题如果也就是父item类型的话 独占一行
        mAdapter.setSpanSizeLookup { gridLayoutManager, position ->
            val bean = mAdapter.data[position]
            // A title takes all four spans and so fills its own row, while a child takes one. A
            // group with 6 children therefore shows as a title row, a row of 4 and a row of 2.
            if (bean.custom_itemType == IndustryFilterRecyAdapter.TITLE_ITEM) 4 else 1
        }
    }

    private var mIndustryTypeList: MutableList<IndustryType>? = null

    private fun initData() {
        val dataList = arrayListOf<IndustryFilterItemBean>()

        // Each group becomes a title item followed by its industryL2 names as child items, all
        // with no code and unselected. A null list gives an empty grid, and a null industryL2
        // gives a title with no children.
        mIndustryTypeList?.forEach { indus ->
            dataList.add(IndustryFilterItemBean(indus.industryL1, null,false, IndustryFilterRecyAdapter.TITLE_ITEM))
            indus.industryL2?.forEach { ind2 ->
                dataList.add(IndustryFilterItemBean(ind2, null,false, IndustryFilterRecyAdapter.CHILD_ITEM))
            }
        }

        mAdapter.setNewData(dataList)
    }

    private fun initEvent() {
        // Clears every item and the cached choice, reports null, then closes. showOrDismiss(false)
        // follows later from doAfterDismiss.
        mTvRecoveryDefault?.setOnClickListener {
            mAdapter.data.forEach { it.custom_selected = false }
            mLastSelected = null // 恢复默认 -> 不缓存任何数据
            // 关闭弹窗 告诉页面是恢复默认
            mCallBack?.onRecoveryDefaultCLick(null)
            dismiss()
        }

        mTvConfirm?.setOnClickListener {
            var industry: String? = null
            // Takes the title of the selected item, or null when nothing is selected. If several
            // items are flagged, the last one in list order wins.
            mAdapter.data.forEach {
                if (it.custom_selected) {
                    industry = it.title
                }
            }
            // 缓存这次的选择
            mLastSelected = industry
            // 关闭弹窗 告诉页面当前选择的行业
            mCallBack?.onConfirmCLick(industry)
            dismiss()
        }
    }

    fun setIndustryTypeListData(industryTypeList: MutableList<IndustryType>) {
        mIndustryTypeList = industryTypeList
    }

    private var mLastSelected: String? = null

    /**
     * True only when the last confirmed choice is a non-empty title. A reset, or a confirm with
     * nothing picked, makes it false.
     */
    fun isHaveSelectedIndex(): Boolean {
        return !mLastSelected.isNullOrEmpty()
    }

    override fun beforeShow() {
        super.beforeShow()
        // 设置默认选中状态 上一次是否选中了 筛选项
        mAdapter.data.forEach { it.custom_selected = TextUtils.equals(mLastSelected, it.title) }
        mAdapter.notifyDataSetChanged()
    }

    private var mTvRecoveryDefault: TextView? = null
    private var mTvConfirm: TextView? = null

    fun setOnFilterDialogBtnClickCallBack(callback: OnFilterDialogBtnClickCallBack?) {
        mCallBack = callback
    }

    interface OnFilterDialogBtnClickCallBack {
        fun onRecoveryDefaultCLick(industryType: String?)
        fun onConfirmCLick(industryType: String?)
        fun showOrDismiss(showDismiss: Boolean)
    }
}
