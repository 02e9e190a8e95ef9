/*
 * Shows a partial-shadow popup for filtering the client list, with four category labels on the
 * left and the values of the chosen category on the right. Filter data must be passed through
 * setData before the popup is first created, because onCreate loads only the family-status values
 * and later category switches read mFilterData again. Tapping a left label swaps the right list to
 * that category. Tapping a right value flips its custom_selected flag in place. The reset and
 * confirm buttons only notify the callback and dismiss, and show and dismiss transitions are
 * reported too.
 */
package com.RalteNex.ebay.view.activity.mine.client.dialog

import android.content.Context
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.CustomerFilterItem
import com.RalteNex.ebay.model.bean.GetCustomerFilterDataBean
import com.RalteNex.ebay.view.activity.investmentresearch.filterdialog.LeftAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lxj.xpopup.impl.PartShadowPopupView
import android.widget.TextView

// 筛选弹框左侧列表的Item
// 家庭状态
const val familystatus = "家庭状态"
// 工作性质
const val jobcategory = "工作性质"
// 年度收入
const val annualrevenue = "年度收入"
// 所属行业
const val industry = "所属行业"

class ClientListFilterDialog(context: Context) : PartShadowPopupView(context) {

    /**
     * This stays null until setData is called. Every right-list lookup below then yields null.
     */
    private var mFilterData: GetCustomerFilterDataBean? = null

    private var mRlvLeftList: RecyclerView? = null
    private var mRlvRightList: RecyclerView? = null
    private var mTvRecoveryDefault: TextView? = null
    private var mTvConfirm: TextView? = null

    private val mLeftAdapter by lazy { LeftAdapter(mutableListOf()) }
    private val mRightAdapter by lazy { RightAdapter(mutableListOf()) }

    override fun onCreate() {
        super.onCreate()

        // Order matters here: initView finds the views and attaches the adapters that initData
        // fills and initEvent wires up.
        initView()
        initData()
        initEvent()
    }

    private fun initView() {
        mRlvLeftList = findViewById(R.id.mRlvLeftList)
        mRlvRightList = findViewById(R.id.mRlvRightList)
        mTvRecoveryDefault = findViewById(R.id.mTvRecoveryDefault)
        mTvConfirm = findViewById(R.id.mTvConfirm)
        mRlvLeftList?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        mRlvLeftList?.itemAnimator = DefaultItemAnimator()
        mRlvLeftList?.adapter = mLeftAdapter
        mRlvRightList?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        mRlvRightList?.itemAnimator = DefaultItemAnimator()
        mRlvRightList?.adapter = mRightAdapter
    }

    private fun initData() {
        // Family status is set as the left selection, matching the family-status values loaded
        // into the right list below.
        mLeftAdapter.mSelectItem = familystatus
        mLeftAdapter.setNewData(mutableListOf(familystatus, jobcategory, annualrevenue, industry))

        // Without filter data, the right list stays empty until a left label is picked.
        mFilterData?.let {
            mRightAdapter.setNewData(it.familystatus)
        }
    }

    private fun initEvent() {
        mLeftAdapter.setOnItemSelectedCallBack(object : LeftAdapter.OnItemSelectedCallBack {
            override fun onItemSelected(selected: String?) {
                // The label is matched against the four constants, and any other string leaves the
                // right list unchanged.
                when (selected) {
                    familystatus -> {
                        mRightAdapter.setNewData(mFilterData?.familystatus ?: null)
                    }
                    jobcategory -> {
                        mRightAdapter.setNewData(mFilterData?.jobcategory ?: null)
                    }
                    annualrevenue -> {
                        mRightAdapter.setNewData(mFilterData?.annualrevenue ?: null)
                    }
                    industry -> {
                        mRightAdapter.setNewData(mFilterData?.industry ?: null)
                    }
                }
            }
        })
        // Both buttons notify first and then dismiss. With no callback set, they only dismiss.
        mTvRecoveryDefault?.setOnClickListener {
            mCallBack?.onRecoveryDefaultCLick()
            dismiss()
        }
        mTvConfirm?.setOnClickListener {
            mCallBack?.onConfirmCLick()
            dismiss()
        }
    }

    /**
     * Reports the visible state before the base class finishes its show handling. doAfterDismiss
     * mirrors this with false.
     */
    override fun doAfterShow() {
        mCallBack?.showOrDismiss(true)
        super.doAfterShow()
    }

    override fun doAfterDismiss() {
        mCallBack?.showOrDismiss(false)
        super.doAfterDismiss()
    }

    /**
     * This only stores the data and does not refresh either adapter. Data given after creation
     * therefore appears only when a left label is next picked.
     */
    fun setData(filterData: GetCustomerFilterDataBean?) {
        mFilterData = filterData
    }

    /**
     * Each right row toggles its own item's flag independently, so several values in one category
     * can be selected at once. Only the tapped row is redrawn.
     */
    inner class RightAdapter(data: MutableList<CustomerFilterItem>) : BaseQuickAdapter<CustomerFilterItem, BaseViewHolder>(R.layout.dialog_client_list_filter_right_list_item_layout, data) {
        override fun convert(helper: BaseViewHolder, item: CustomerFilterItem) {
            helper.setText(R.id.mTvName, item.valueName)
            helper.itemView.isSelected = item.custom_selected
            helper.itemView.setOnClickListener {
                item.custom_selected = !item.custom_selected
                notifyItemChanged(helper.bindingAdapterPosition)
            }
        }
    }

    private var mCallBack: OnFilterDialogBtnClickCallBack? = null

    fun setOnFilterDialogBtnClickCallBack(callback: OnFilterDialogBtnClickCallBack?) {
        this.mCallBack = callback
    }

    interface OnFilterDialogBtnClickCallBack {
        fun onRecoveryDefaultCLick()
        fun onConfirmCLick()
        fun showOrDismiss(showDismiss: Boolean)
    }

    /**
     * The view ids looked up in initView must exist in this content layout.
     */
    override fun getImplLayoutId() = R.layout.dialog_client_list_filter_layout
}
