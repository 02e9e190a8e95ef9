/*
 * A popup attached to the customer detail screen's top bar; tapping its delete row runs the
 * callback that the page set through setOnItemBtnClickCallBack.
 */
package com.RalteNex.ebay.view.activity.mine.client.dialog

import android.content.Context
import android.widget.TextView
import com.RalteNex.ebay.R
import com.lxj.xpopup.core.AttachPopupView

/**
 * 客户详情-右上角更多操作菜单（删除客户）。点击后回调，由页面确认并删除。
 */
class CustomerDetailTopMenuDialog(context: Context) : AttachPopupView(context) {

    private var mCallBack: (() -> Unit)? = null

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.mTvDeleteCustomer).setOnClickListener {
            mCallBack?.invoke()
        }
    }

    /**
     * The callback is read when the row is tapped, so it may be set before or after the popup
     * shows. While it is unset, a tap does nothing.
     */
    fun setOnItemBtnClickCallBack(callBack: () -> Unit) {
        mCallBack = callBack
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_customer_detail_top_menu_layout
    }
}
