/*
 * Shows a bottom sheet with two choices, creating manually or copying a client, and reports the
 * chosen one to a caller. The caller registers an OnBtnClickCallBack through
 * setOnBtnClickCallBack. Each tap then invokes the matching callback method and closes the sheet.
 */
package com.RalteNex.ebay.view.activity.portfoliotools.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout

import androidx.fragment.app.DialogFragment

import com.RalteNex.ebay.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ChooseCreateMethodBottomDialog : BottomSheetDialogFragment() {

    /**
     * Kept only in this field and never written to the arguments bundle, so it stays null until
     * setOnBtnClickCallBack is called; taps then only dismiss the sheet.
     */
    private var mCallBack: OnBtnClickCallBack? = null

    companion object {
        @JvmStatic
        fun newInstance(): ChooseCreateMethodBottomDialog {
            return ChooseCreateMethodBottomDialog().apply {
                arguments = Bundle()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the bottom sheet theme is in place before the dialog is built.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.common_Theme_Design_Light_BottomSheetDialog)
        arguments?.let {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Removes the title bar and clears the window background, so only the inflated layout's
        // own background shows.
        dialog?.let {
            it.requestWindowFeature(Window.FEATURE_NO_TITLE)
            it.window?.let { window ->
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }
        return inflater.inflate(R.layout.fragment_choose_create_method_bottom_dialog, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // onActivityCreated runs after onCreateView, so requireView returns the inflated layout
        // here. The callback fires before dismissal, and dismissAllowingStateLoss avoids an
        // exception if state was already saved.
        requireView().findViewById<LinearLayout>(R.id.mLlCreateManually).setOnClickListener {
            mCallBack?.onCreateManually()
            dismissAllowingStateLoss()
        }
        requireView().findViewById<LinearLayout>(R.id.mLlCopyClient).setOnClickListener {
            mCallBack?.onCopyClient()
            dismissAllowingStateLoss()
        }
    }

    fun setOnBtnClickCallBack(callBack: OnBtnClickCallBack?) {
        mCallBack = callBack
    }

    interface OnBtnClickCallBack {
        fun onCreateManually()

        fun onCopyClient()
    }

}
