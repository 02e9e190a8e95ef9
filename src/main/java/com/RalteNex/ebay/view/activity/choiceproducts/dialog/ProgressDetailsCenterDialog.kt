/*
 * Shows a centered popup that lists approval progress steps, drawn by ProgressDetailsRecyAdapter.
 * The steps must be given through setData before the popup is created, because onCreate copies
 * mData into the adapter only once. A setData call made after creation does not change what is
 * shown.
 */
package com.RalteNex.ebay.view.activity.choiceproducts.dialog

import android.content.Context
import android.widget.ImageView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.ApplyProcessListItem
import com.lxj.xpopup.core.CenterPopupView

/**
 * @FileName: ProgressDetailsCenterDialog
 * @Description: 审批进度详情弹窗
 */
class ProgressDetailsCenterDialog(context: Context) : CenterPopupView(context) {

    /**
     * Steps to display. This stays null until setData is called.
     */
    private var mData: List<ApplyProcessListItem>? = null

    private val mAdapter by lazy { ProgressDetailsRecyAdapter(ArrayList()) }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_progress_details_center_layout
    }

    override fun onCreate() {
        super.onCreate()
        initView()
        initData()
        initEvent()
    }

    /**
     * 初始化View
     */
    private fun initView() {
        findViewById<RecyclerView>(R.id.mRlvList).layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.mRlvList).itemAnimator = DefaultItemAnimator()
        findViewById<RecyclerView>(R.id.mRlvList).adapter = mAdapter
    }

    /**
     * 初始化Data
     */
    private fun initData() {
        // This is the only place the stored steps reach the adapter.
        mAdapter.setNewData(mData)
    }

    /**
     * 初始化Event
     */
    private fun initEvent() {
        //关闭页面
        findViewById<ImageView>(R.id.mIvClose).setOnClickListener {
            dismiss()
        }
    }

    /**
     * Only stores the list; the adapter reads it in onCreate.
     */
    fun setData(item: List<ApplyProcessListItem>?) {
        mData = item
    }
}
