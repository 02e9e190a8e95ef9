/*
 * Popup attached to an anchor view that offers four actions (delete, top, bottom and group) and
 * passes the tapped one to a callback. initView looks up the four views before initEvent attaches
 * listeners to them, because the listeners are set through those fields.
 */
package com.RalteNex.ebay.view.activity.assetpool.dialog

import android.content.Context
import android.widget.TextView
import com.RalteNex.ebay.R
import com.lxj.xpopup.core.AttachPopupView

class CustomOperationPopWindow(context: Context) : AttachPopupView(context) {

    private var mTvOperaDel: TextView? = null
    private var mTvOperaTop: TextView? = null
    private var mTvOperaBottom: TextView? = null
    private var mTvOperaGroup: TextView? = null

    /**
     * May stay null; a tap then only dismisses the popup.
     */
    private var mCallBack: OnOperaBtnClickCallBack? = null

    override fun onCreate() {
        super.onCreate()
        initView()
        initEvent()
    }

    private fun initView() {
        mTvOperaDel = findViewById(R.id.mTvOperaDel)
        mTvOperaTop = findViewById(R.id.mTvOperaTop)
        mTvOperaBottom = findViewById(R.id.mTvOperaBottom)
        mTvOperaGroup = findViewById(R.id.mTvOperaGroup)
    }

    private fun initEvent() {
        // Each action calls the callback first and then asks the popup to dismiss.
        mTvOperaDel?.setOnClickListener {
            mCallBack?.onBtnDelClick()
            dismiss()
        }
        mTvOperaTop?.setOnClickListener {
            mCallBack?.onBtnTopClick()
            dismiss()
        }
        mTvOperaBottom?.setOnClickListener {
            mCallBack?.onBtnBottomClick()
            dismiss()
        }
        mTvOperaGroup?.setOnClickListener {
            mCallBack?.onBtnGroupClick()
            dismiss()
        }
    }

    fun setOnOperaBtnClickCallBack(callback: OnOperaBtnClickCallBack?) {
        this.mCallBack = callback
    }

    interface OnOperaBtnClickCallBack {

        fun onBtnDelClick()

        fun onBtnTopClick()

        fun onBtnBottomClick()

        fun onBtnGroupClick()

    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_asset_poll_operation_window_layout
    }

}
