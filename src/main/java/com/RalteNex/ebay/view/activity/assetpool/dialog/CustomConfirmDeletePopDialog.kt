/*
 * Centred confirmation popup that shows a notice supplied by the caller and reports which of its
 * two buttons was pressed. The notice and the callback are only stored by their setters and are
 * read in onCreate, so setNoticeContent has to be called before the popup is first created; later
 * calls do not change the shown text.
 */
package com.RalteNex.ebay.view.activity.assetpool.dialog

import android.content.Context
import android.widget.TextView
import com.RalteNex.ebay.R
import com.lxj.xpopup.core.CenterPopupView

class CustomConfirmDeletePopDialog(context: Context) : CenterPopupView(context) {

    private var mNoticeContent: String? = null
    private var mCallBack: OnBtnClickCallBack? = null

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.mTvNoticeContent).text = mNoticeContent
        // Each button calls the callback first, if one is set, and then dismisses; with no
        // callback the button only closes the popup.
        findViewById<TextView>(R.id.mTvCancel).setOnClickListener {
            mCallBack?.onCancelBtnClick()
            dismiss()
        }
        findViewById<TextView>(R.id.mTvConfirm).setOnClickListener {
            mCallBack?.onConfirmBtnClick()
            dismiss()
        }
    }

    fun setNoticeContent(noticeContent: String?) {
        this.mNoticeContent = noticeContent
    }

    fun setOnBtnClickCallBack(callback: OnBtnClickCallBack?) {
        this.mCallBack = callback
    }

    interface OnBtnClickCallBack {

        fun onCancelBtnClick()

        fun onConfirmBtnClick()

    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_asset_poll_confirm_delete_layout
    }
}
