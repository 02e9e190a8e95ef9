/*
 * Centred popup that lets the user pick one group from a list and hands that choice to a callback.
 * setData copies the caller's groups into mData, onCreate passes mData to the list adapter, and
 * the adapter stores the tapped row in mSelectedBean, which the confirm button reads. mData
 * reaches the adapter only in onCreate, so setData has to be called before the popup is first
 * shown.
 */
package com.RalteNex.ebay.view.activity.assetpool.dialog

import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.AssetPoolGroupBean
import com.blankj.utilcode.util.CloneUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.core.CenterPopupView
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

class CustomDeleteGroupPopDialog(context: Context) : CenterPopupView(context) {

    private val mAdapter by lazy {
        CustomDeleteGroupPopRecyAdapter(ArrayList())
    }

    /**
     * The popup's own copy of the groups; each call to setData appends to it rather than replacing
     * it.
     */
    private var mData: MutableList<AssetPoolGroupBean> = ArrayList()
    private var mCallBack: OnBtnClickCallBack? = null

    override fun onCreate() {
        super.onCreate()
        initView()
        initData()
        initEvent()
    }

    fun setData(data: MutableList<AssetPoolGroupBean>?) {
        if (!CollectionUtils.isEmpty(data)) {
            // Deep copy built with the Gson list type, so the popup's items are separate objects
            // from the caller's list.
            val temp = CloneUtils.deepClone(data, GsonUtils.getListType(AssetPoolGroupBean::class.java))
            if (temp != null) {
                mData.addAll(temp)
            }
            // The first group is left out of the choices, e.g. groups [A, B, C] are listed as only
            // B and C.
            mData.removeFirst()
        }
    }

    private fun initView() {
        findViewById<RecyclerView>(R.id.mRlvList).layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.mRlvList).itemAnimator = DefaultItemAnimator()
        findViewById<RecyclerView>(R.id.mRlvList).addItemDecoration(HorizontalDividerItemDecoration.Builder(context).colorResId(R.color.color_f5f5f5).build())
        findViewById<RecyclerView>(R.id.mRlvList).adapter = mAdapter
    }

    private fun initData() {
        mAdapter.setNewData(mData)
    }

    private fun initEvent() {
        findViewById<TextView>(R.id.mTvCancel).setOnClickListener {
            mCallBack?.onCancelBtnClick()
            dismiss()
        }
        findViewById<TextView>(R.id.mTvConfirm).setOnClickListener {
            // Confirm is blocked with a short toast until a row has been tapped; after that the
            // chosen group goes to the callback and the popup closes.
            val temp = mAdapter.mSelectedBean
            if (temp == null) {
                ToastUtils.showShort("请先选择相应的分组!")
                return@setOnClickListener
            }
            mCallBack?.onConfirmBtnClick(temp)
            dismiss()
        }
    }

    fun setOnBtnClickCallBack(callback: OnBtnClickCallBack?) {
        this.mCallBack = callback
    }

    interface OnBtnClickCallBack {

        fun onCancelBtnClick()

        fun onConfirmBtnClick(item: AssetPoolGroupBean?)

    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_asset_poll_delete_group_layout
    }
}
