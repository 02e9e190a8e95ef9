/*
 * Shows a centred dialog listing three qualification steps and highlights the step chosen by the
 * index passed to newInstance. The index goes into the arguments, onCreate copies it into mStep,
 * and onActivityCreated applies it in initView before wiring the buttons in initEvent.
 * onCreateView removes the title and makes the window background transparent, and onStart sets the
 * width to 82% of the screen. The close icon only dismisses, while the go-complete button notifies
 * the callback first.
 */
package com.RalteNex.ebay.view.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseDialogFragment
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.StringUtils

/**
 * 合格投资者测评弹窗
 */
class EvaluationTipsDialog : BaseDialogFragment() {

    private var mCallBack: OnCompleteBtnClickCallBack? = null
    /**
     * Only 0, 1 and 2 pick a branch in initView; any other value leaves the layout's own text. It
     * falls back to 0 if the argument is missing.
     */
    private var mStep: Int = 0

    companion object {
        @JvmStatic
        fun newInstance(index: Int) =
            EvaluationTipsDialog().apply {
                arguments = Bundle().apply {
                    // Stored in the arguments, so the value is restored when the system recreates
                    // the fragment.
                    putInt("index", index)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mStep = it.getInt("index", 0)
        }
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        dialog?.let {
            val dm = DisplayMetrics()
            // Fills dm with the current display size in pixels.
            activity?.windowManager?.defaultDisplay?.getMetrics(dm)
            if (dialog.window != null) {
                // For example, a 1080 px wide screen gives 1080 × 0.82 = 885.6, which truncates to
                // 885 px; the height follows the content.
                dialog.window!!.setLayout((dm.widthPixels * 0.82).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.let {
            // This has to happen before the fragment's view is set as the dialog content, because
            // a window feature cannot be requested after that.
            it.requestWindowFeature(Window.FEATURE_NO_TITLE) // 去掉标题
            if (it.window != null) {
                it.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }
        return inflater.inflate(R.layout.fragment_evaluation_tips_dialog, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initEvent()
    }

    private fun initView() {
        // The highlighted step drops its number prefix and shows the select icon in its place,
        // while the other steps keep "1.", "2." or "3." in front of their text.
        when(mStep) {
            // This case sets no colours and clears no icons, so those still come from the layout.
            0-> {
                requireView().findViewById<TextView>(R.id.mTvStep1).text = StringUtils.getString(R.string.Evaluation_Tips_Verified)
                requireView().findViewById<TextView>(R.id.mTvStep1).setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.icon_evaluation_select),null,null,null)
                requireView().findViewById<TextView>(R.id.mTvStep2).text ="2." + StringUtils.getString(R.string.Evaluation_Tips_Accredited_Investor_Certification)
                requireView().findViewById<TextView>(R.id.mTvStep3).text = "3." + StringUtils.getString(R.string.Evaluation_Tips_Risk_assessment)
            }
            // Clears step 1's icon and sets colours on all three rows, so only step 2 carries the
            // icon and the green text.
            1-> {
                requireView().findViewById<TextView>(R.id.mTvStep1).text = "1." + StringUtils.getString(R.string.Evaluation_Tips_Verified)
                requireView().findViewById<TextView>(R.id.mTvStep1).setCompoundDrawablesWithIntrinsicBounds(null,null,null,null)
                requireView().findViewById<TextView>(R.id.mTvStep2).text = StringUtils.getString(R.string.Evaluation_Tips_Accredited_Investor_Certification)
                requireView().findViewById<TextView>(R.id.mTvStep2).setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.icon_evaluation_select),null,null,null)
                requireView().findViewById<TextView>(R.id.mTvStep3).text = "3." + StringUtils.getString(R.string.Evaluation_Tips_Risk_assessment)
                requireView().findViewById<TextView>(R.id.mTvStep1).setTextColor(ColorUtils.getColor(R.color.black))
                requireView().findViewById<TextView>(R.id.mTvStep2).setTextColor(ColorUtils.getColor(R.color.color_52C41A))
                requireView().findViewById<TextView>(R.id.mTvStep3).setTextColor(ColorUtils.getColor(R.color.black))
            }
            // Same pattern as step 2, with the icon and green text moved to step 3.
            2-> {
                requireView().findViewById<TextView>(R.id.mTvStep1).text = "1." + StringUtils.getString(R.string.Evaluation_Tips_Verified)
                requireView().findViewById<TextView>(R.id.mTvStep1).setCompoundDrawablesWithIntrinsicBounds(null,null,null,null)
                requireView().findViewById<TextView>(R.id.mTvStep2).text = "2." + StringUtils.getString(R.string.Evaluation_Tips_Accredited_Investor_Certification)
                requireView().findViewById<TextView>(R.id.mTvStep3).text = StringUtils.getString(R.string.Evaluation_Tips_Risk_assessment)
                requireView().findViewById<TextView>(R.id.mTvStep3).setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.icon_evaluation_select),null,null,null)
                requireView().findViewById<TextView>(R.id.mTvStep1).setTextColor(ColorUtils.getColor(R.color.black))
                requireView().findViewById<TextView>(R.id.mTvStep2).setTextColor(ColorUtils.getColor(R.color.black))
                requireView().findViewById<TextView>(R.id.mTvStep3).setTextColor(ColorUtils.getColor(R.color.color_52C41A))
            }
        }
    }

    private fun initEvent() {

        requireView().findViewById<ImageView>(R.id.mIvClose).setOnClickListener {
            dismissAllowingStateLoss()
        }

        // The callback runs before the dialog closes; with no callback set, the button only closes
        // it.
        requireView().findViewById<TextView>(R.id.mTvGoComplete).setOnClickListener {
            mCallBack?.onBtnClick()
            dismissAllowingStateLoss()
        }
    }

    fun setOnCompleteBtnClickCallBack(callBack: OnCompleteBtnClickCallBack?) {
        mCallBack = callBack
    }

    interface OnCompleteBtnClickCallBack {
        fun onBtnClick()
    }
}
