/*
 * Shows a bottom popup with a three-column grid of seven fixed approval stages, and each stage is
 * switched on or off by its own tap in ApprovalStatusFilterRecyAdapter. The selection is held only
 * in the custom_selected flags of the items owned by this dialog's adapter. Reset clears every
 * flag and sends the callback an empty list while the popup stays open. Confirm sends the names of
 * the checked items in grid order, then closes the popup.
 */
package com.RalteNex.ebay.view.activity.choiceproducts.dialog

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.RalteNex.ebay.R
import com.lxj.xpopup.core.BottomPopupView

/**
 * @FileName: ApprovalStatusFilterDialog
 * @Description: 审批状态筛选弹窗
 */
class ApprovalStatusFilterDialog(context: Context) : BottomPopupView(context) {

    /**
     * Optional listener: when it is null, reset still clears the grid and confirm still closes the
     * popup, but nothing is reported.
     */
    private var mCallBack: OnBtnClickCallBack? = null

    /**
     * Created on first use in initView. The order of items here sets both the grid order and the
     * order of names passed to onConfirm.
     */
    private val mAdapter by lazy { ApprovalStatusFilterRecyAdapter(mutableListOf(
        ApprovalStatusFilterItem("发起申请", false),
        ApprovalStatusFilterItem("商务对接", false),
        ApprovalStatusFilterItem("管理人准入", false),
        ApprovalStatusFilterItem("产品准入", false),
        ApprovalStatusFilterItem("运营配置", false),
        ApprovalStatusFilterItem("上架完成", false),
        ApprovalStatusFilterItem("准入拒绝", false)
    )) }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_approval_status_filter_layout
    }

    override fun onCreate() {
        super.onCreate()
        initView()
        initEvent()
    }

    /**
     * 初始化View
     */
    private fun initView() {
        findViewById<RecyclerView>(R.id.mRlvFilterList).layoutManager = GridLayoutManager(context, 3, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.mRlvFilterList).itemAnimator = DefaultItemAnimator()
        findViewById<RecyclerView>(R.id.mRlvFilterList).adapter = mAdapter
    }

    /**
     * 初始化Event
     */
    private fun initEvent() {
        findViewById<ImageView>(R.id.mIvClose).setOnClickListener {
            dismiss()
        }

        //重置
        findViewById<TextView>(R.id.mTvReset).setOnClickListener {
            val selectList = ArrayList<String?>()

            mAdapter.data.forEach {
                it.custom_selected = false
            }
            // Rebinds every row so that each button loses its selected look.
            mAdapter.notifyItemRangeChanged(0, mAdapter.data.size)

            if (null != mCallBack) {
                mCallBack!!.onReset(selectList)
            }
        }

        //确定
        findViewById<TextView>(R.id.mTvConfirm).setOnClickListener {
            val selectList = ArrayList<String?>()

            // Only checked items are collected, so with none checked onConfirm gets an empty list.
            mAdapter.data.forEach {
                if (it.custom_selected) {
                    selectList.add(it.name)
                }
            }

            if (null != mCallBack) {
                mCallBack!!.onConfirm(selectList)
            }

            dismiss()
        }
    }

    interface OnBtnClickCallBack {
        /**
         * 重置点击回调
         */
        fun onReset(list: MutableList<String?>)

        /**
         * 确定点击回调
         */
        fun onConfirm(list: MutableList<String?>)
    }

    /**
     * Must be set before the user taps reset or confirm for those taps to be reported; passing
     * null detaches the listener.
     */
    fun setOnBtnClickCallBack(callback: OnBtnClickCallBack?) {
        mCallBack = callback
    }
}
