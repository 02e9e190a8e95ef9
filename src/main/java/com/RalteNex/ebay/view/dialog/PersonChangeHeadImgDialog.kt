/*
 * Shows a bottom sheet with take-photo, photo-album and cancel rows for changing the profile
 * picture. The first two rows call the matching callback method and then close the sheet. Cancel
 * only closes it. Clicks are wired in onActivityCreated so that the inflated view exists for
 * requireView. onStart makes the Material sheet container transparent once the dialog is shown.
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
 * 个人信息更换头像弹窗
 */
class PersonChangeHeadImgDialog : BottomSheetDialogFragment() {

    /**
     * A null value means the photo rows just close the sheet.
     */
    private var mCallBack: OnBtnClickCallback? = null

    companion object {
        @JvmStatic
        fun newInstance() = PersonChangeHeadImgDialog().apply {
            arguments = Bundle()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme must be set before DialogFragment creates its dialog.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.common_Theme_Design_Light_BottomSheetDialog)
        this.dialog?.window?.findViewById<View>(R.id.design_bottom_sheet)?.background =
            ColorDrawable(Color.TRANSPARENT)
        val bundle = arguments
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_person_change_head_img_dialog, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initEvent()
    }

    override fun onStart() {
        super.onStart()
        // The container view only exists after the dialog is shown, so the transparent background
        // is applied here.
        this.dialog?.window?.findViewById<View>(R.id.design_bottom_sheet)?.background =
            ColorDrawable(Color.TRANSPARENT)
    }

    private fun initEvent() {
        requireView().findViewById<TextView>(R.id.mTvTakePhoto).setOnClickListener {
            // The callback fires before dismissal, so the host is told which source was chosen
            // while the sheet is still attached.
            mCallBack?.onTakePhoto()
            dismissAllowingStateLoss()
        }

        requireView().findViewById<TextView>(R.id.mTvPhotoAlbum).setOnClickListener {
            mCallBack?.onPhotoAlbum()
            dismissAllowingStateLoss()
        }

        requireView().findViewById<TextView>(R.id.mTvCancel).setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    /**
     * Can be called before or after showing, because the click listeners read the field at click
     * time.
     */
    fun setOnBtnClickCallback(callback: OnBtnClickCallback?) {
        mCallBack = callback
    }

    interface OnBtnClickCallback {
        fun onTakePhoto()
        fun onPhotoAlbum()
    }
}
