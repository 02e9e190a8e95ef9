/*
 * Shows a bottom sheet with two share targets and a cancel row. Each target calls its own callback
 * method, onWeChatClick or onWechatMomentClick, and then closes the sheet. Cancel closes it
 * without notifying anyone. Clicks are wired in onActivityCreated so that requireView finds the
 * inflated layout, and onStart clears the sheet container's background.
 */
package com.RalteNex.ebay.view.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.RalteNex.ebay.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * 选择分享弹窗
 */
class ShareOtherContentDialog : BottomSheetDialogFragment() {

    /**
     * Read when a row is clicked, so it can be set after the sheet is shown; if it is null, the
     * rows only close the sheet.
     */
    private var mCallBack: OnItemClickCallBack? = null

    companion object {
        @JvmStatic
        fun newInstance() = ShareOtherContentDialog().apply {
            arguments = Bundle()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in onCreate so the theme is in place before the dialog is created.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.common_Theme_Design_Light_BottomSheetDialog)
        val bundle = arguments
    }

    override fun onStart() {
        super.onStart()
        // Runs in onStart because the design_bottom_sheet container is only present once the
        // dialog is shown.
        this.dialog?.window?.findViewById<View>(R.id.design_bottom_sheet)?.background =
            ColorDrawable(Color.TRANSPARENT)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_other_content_dialog, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initEvent()
    }

    private fun initEvent() {
        requireView().findViewById<TextView>(R.id.mTvShareWxhy).setOnClickListener {
            // The callback fires first and the sheet closes afterwards.
            mCallBack?.onWeChatClick()
            dismissAllowingStateLoss()
        }

        requireView().findViewById<TextView>(R.id.mTvSharePyq).setOnClickListener {
            mCallBack?.onWechatMomentClick()
            dismissAllowingStateLoss()
        }

        // Cancel does not call either callback method.
        requireView().findViewById<TextView>(R.id.mTvCancel).setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    fun setOnItemClickCallBack(callBack: OnItemClickCallBack?) {
        mCallBack = callBack
    }

    interface OnItemClickCallBack {
        fun onWeChatClick()
        fun onWechatMomentClick()
    }
}
