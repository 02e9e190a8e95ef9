/*
 * Shows a bottom sheet of four document-type rows plus a cancel row, and reports the tapped row to
 * a registered callback before closing. Each row sends a fixed type key together with the label
 * text shown on that row. Clicks are wired in onActivityCreated, after onCreateView has inflated
 * the layout, because initEvent reaches every view through requireView. onStart makes the sheet
 * container transparent so only the layout's own background shows.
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
 * 证件类型选择弹窗
 */
class DocumentTypeDialog : BottomSheetDialogFragment() {

    /**
     * Kept only as a field, not in the arguments Bundle; while it is null, tapping a row just
     * closes the sheet.
     */
    private var mCallBack: OnDocumentTypeCallback? = null

    companion object {
        @JvmStatic
        fun newInstance() = DocumentTypeDialog().apply {
            arguments = Bundle()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run here, before DialogFragment builds its dialog, or the theme would
        // not apply.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.common_Theme_Design_Light_BottomSheetDialog)
        val bundle = arguments
    }

    override fun onStart() {
        super.onStart()
        // The Material container with id design_bottom_sheet is only reachable once the dialog
        // exists and is shown, which is why this runs in onStart.
        this.dialog?.window?.findViewById<View>(R.id.design_bottom_sheet)?.background =
            ColorDrawable(Color.TRANSPARENT)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_document_type_dialog, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initEvent()
    }

    private fun initEvent() {
        requireView().findViewById<TextView>(R.id.mTvPassport).setOnClickListener {
            // The type key is a fixed literal that does not depend on language, while the name is
            // whatever text the row displays at click time.
            mCallBack?.onDocumentTypeClick("passport",requireView().findViewById<TextView>(R.id.mTvPassport).text.toString())
            // Unlike dismiss, this does not throw if the host's state has already been saved.
            dismissAllowingStateLoss()
        }

        requireView().findViewById<TextView>(R.id.mTvHk).setOnClickListener {
            mCallBack?.onDocumentTypeClick("hongmacao",requireView().findViewById<TextView>(R.id.mTvHk).text.toString())
            dismissAllowingStateLoss()
        }

        requireView().findViewById<TextView>(R.id.mTvTaiwan).setOnClickListener {
            mCallBack?.onDocumentTypeClick("taiwan",requireView().findViewById<TextView>(R.id.mTvTaiwan).text.toString())
            dismissAllowingStateLoss()
        }

        requireView().findViewById<TextView>(R.id.mTvOther).setOnClickListener {
            mCallBack?.onDocumentTypeClick("other",requireView().findViewById<TextView>(R.id.mTvOther).text.toString())
            dismissAllowingStateLoss()
        }

        // Cancel closes the sheet without calling the callback.
        requireView().findViewById<TextView>(R.id.mTvCancel).setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    fun setOnDocumentTypeCallback(callback: OnDocumentTypeCallback?) {
        mCallBack = callback
    }

    interface OnDocumentTypeCallback {
        fun onDocumentTypeClick(type: String, name: String)
    }
}
