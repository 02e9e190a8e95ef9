/*
 * A bottom sheet with two text buttons, where a tap on either reports the choice to an optional
 * callback and then closes the sheet. The caller creates it with newInstance and registers a
 * listener through setOnBtnClickCallBack. The click handlers read that listener only when tapped,
 * so it can be set before or after showing, and a recreated instance with no callback just
 * dismisses.
 */
package com.RalteNex.ebay.view.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.RalteNex.ebay.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class VerifiedReturnDialog : BottomSheetDialogFragment() {
    private var mCallBack: OnBtnClickCallBack? = null

    companion object {
        @JvmStatic
        fun newInstance(): VerifiedReturnDialog {
            val fragment = VerifiedReturnDialog()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // DialogFragment applies its style when the dialog is built, so setStyle has to run here
        // in onCreate, before that happens.
        setStyle(STYLE_NORMAL, R.style.common_Theme_Design_Light_BottomSheetDialog)
        arguments?.let {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_verified_return_dialog, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The handlers are attached here, after onCreateView has returned the inflated layout, so
        // requireView() has a view to return.
        requireView().findViewById<TextView>(R.id.mTvKnown).setOnClickListener {
            mCallBack?.onConfirmClick()
            // Dismissing with state loss allowed lets the sheet close even after the host has
            // saved its state, where a plain dismiss would throw.
            dismissAllowingStateLoss()
        }
        requireView().findViewById<TextView>(R.id.mTvCancel).setOnClickListener {
            mCallBack?.onCancelClick()
            dismissAllowingStateLoss()
        }
    }

    fun setOnBtnClickCallBack(callback: OnBtnClickCallBack?) {
        this.mCallBack = callback
    }

    interface OnBtnClickCallBack {
        fun onConfirmClick()
        fun onCancelClick()
    }
}
