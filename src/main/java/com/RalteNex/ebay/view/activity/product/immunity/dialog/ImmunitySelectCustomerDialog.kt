/*
 * Shows a centered popup that lists customers in a vertical, divider-separated RecyclerView no
 * taller than half the screen, with a close icon that dismisses it. Callers pass the list and the
 * click callback through the two setters before the popup is created. Both are read only once, in
 * onCreate: initView hands the list to the adapter, and initEvent copies the callback into the
 * adapter's own field. Row taps are handled by ImmunitySelectCustomerRecyAdapter, which reports
 * the chosen customer through OnItemClickCallBack.
 */
package com.RalteNex.ebay.view.activity.product.immunity.dialog

import android.content.Context
import android.widget.ImageView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.MyClientListBean
import com.blankj.utilcode.util.ScreenUtils
import com.lxj.xpopup.core.CenterPopupView
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

class ImmunitySelectCustomerDialog(context: Context) : CenterPopupView(context) {
    private var mIvClose : ImageView?= null
    private var mRlvList : RecyclerView?= null
    private var mCallBack : ImmunitySelectCustomerDialog.OnItemClickCallBack ?= null
    /**
     * Created with an empty list; rows appear only after initView passes in the stored data.
     */
    private val mAdapter : ImmunitySelectCustomerRecyAdapter by lazy {
        ImmunitySelectCustomerRecyAdapter(java.util.ArrayList())
    }
    private var myData : List<MyClientListBean> ?= null

    override fun onCreate() {
        super.onCreate()

        initView()
        initEvent()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_immunity_select_customer_layout
    }

    override fun getMaxHeight(): Int {
        // Caps the popup at half the screen height, so a 1920 px screen gives a 960 px limit.
        return ScreenUtils.getScreenHeight() / 2
    }

    private fun initView(){
        mIvClose = findViewById(R.id.mIvClose)
        mRlvList = findViewById(R.id.mRlvList)
        mRlvList?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        mRlvList?.itemAnimator = DefaultItemAnimator()
        mRlvList?.addItemDecoration(HorizontalDividerItemDecoration.Builder(context).colorResId(R.color.color_f5f5f5).build())
        mRlvList?.adapter = mAdapter

        mAdapter.setNewData(myData)
    }

    private fun initEvent(){
        mIvClose?.setOnClickListener { dismiss() }
        mAdapter.mCallBack = mCallBack
    }

    fun setCustomerListData(data : List<MyClientListBean>?){
        myData = data
    }

    fun setOnItemClickCallBack(callBack : ImmunitySelectCustomerDialog.OnItemClickCallBack?){
        mCallBack = callBack
    }

    interface OnItemClickCallBack{
        fun onCustomerClick(position : Int, item : MyClientListBean)
    }
}
