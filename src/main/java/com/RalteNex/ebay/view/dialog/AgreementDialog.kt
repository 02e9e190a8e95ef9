/*
 * Shows the registration agreement in a dialog that cannot be dismissed by back or outside taps,
 * so the user must press one of its buttons. The agreement text is built from nine string
 * resources appended in order. The 2nd, 4th, 6th and 8th segments become links that open a web
 * page for either the user or the privacy protocol, titled with the linked text. Close and cancel
 * report onCancelClick, and agree reports onAgreeClick; each then dismisses the dialog. A separate
 * underlined text opens the third-party SDK list.
 */
package com.RalteNex.ebay.view.dialog

import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseDialogFragment
import com.RalteNex.ebay.view.activity.WebViewActivity
import com.RalteNex.ebay.view.activity.mine.ThirdSdkListActivity
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.StringUtils

/**
 * 注册协议
 *
 */
class AgreementDialog : BaseDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
        }
    }

    /**
     * The width is set to 82% of the display width each time the fragment starts. For a 1080 px
     * display, 1080 * 0.82 = 885.6, and toInt() gives 885. The height wraps the content.
     */
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val metrics = DisplayMetrics()
            activity?.windowManager?.defaultDisplay?.getMetrics(metrics)
            val window = dialog.window
            window?.setLayout((metrics.widthPixels * 0.82).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * The title bar is removed and the window background made transparent before inflating, so
     * only the layout's own background is drawn.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val dialog = dialog
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            val window = dialog.window
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
        return inflater.inflate(R.layout.fragment_agreement_dialog, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initEvent()
    }

    private fun initView() {
        // Assigning flags replaces every existing paint flag with the underline flag alone, which
        // is why anti-aliasing is turned back on right after.
        requireView().findViewById<TextView>(R.id.mTvThirdCooperationDirectory).paint.run {
            flags = Paint.UNDERLINE_TEXT_FLAG
            isAntiAlias = true
        }

        val s1_1 = StringUtils.getString(R.string.agreement_1)
        val s1_2 = StringUtils.getString(R.string.agreement_2)
        val s1_3 = StringUtils.getString(R.string.agreement_3)
        val s1_4 = StringUtils.getString(R.string.agreement_4)
        val s1_5 = StringUtils.getString(R.string.agreement_5)
        val s1_6 = StringUtils.getString(R.string.agreement_6)
        val s1_7 = StringUtils.getString(R.string.agreement_7)
        val s1_8 = StringUtils.getString(R.string.agreement_8)
        val s1_9 = StringUtils.getString(R.string.agreement_9)

        // The span ranges are running sums of the segment lengths, in append order, so each range
        // covers exactly one segment. With lengths 5, 4, 3 and 6, the user link spans 5..9 and the
        // privacy link spans 12..18. Reordering the appends or the sums would put the links on the
        // wrong text.
        val userS = s1_1.length
        val userE = s1_1.length + s1_2.length
        val privS = s1_1.length + s1_2.length + s1_3.length
        val privE = s1_1.length + s1_2.length + s1_3.length + s1_4.length
        val userS2 = s1_1.length + s1_2.length + s1_3.length + s1_4.length + s1_5.length
        val userE2 = s1_1.length + s1_2.length + s1_3.length + s1_4.length + s1_5.length + s1_6.length
        val privS2 = s1_1.length + s1_2.length + s1_3.length + s1_4.length + s1_5.length + s1_6.length + s1_7.length
        val privE2 = s1_1.length + s1_2.length + s1_3.length + s1_4.length + s1_5.length + s1_6.length + s1_7.length + s1_8.length

        val spannableString = SpannableStringBuilder()
        spannableString.append(s1_1)
        spannableString.append(s1_2)
        spannableString.append(s1_3)
        spannableString.append(s1_4)
        spannableString.append(s1_5)
        spannableString.append(s1_6)
        spannableString.append(s1_7)
        spannableString.append(s1_8)
        spannableString.append(s1_9)

        // Each ClickableSpan draws its range underlined in the paint's link colour. The
        // ForegroundColorSpans set further down also colour the same ranges.
        spannableString.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                ds.run {
                    color = ds.linkColor
                    isUnderlineText = true
                }
            }

            override fun onClick(widget: View) {
                // The segment's own text becomes the page title, so the link label and the page
                // heading come from the same string resource.
                WebViewActivity.startWebView(
                    requireActivity(), "https://train.host.example/forword/getPlatformAgreementList.html?protocolCode=user", s1_2
                )
            }
        }, userS, userE, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)

        spannableString.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                ds.run {
                    color = ds.linkColor
                    isUnderlineText = true
                }
            }

            override fun onClick(widget: View) {
                WebViewActivity.startWebView(
                    requireActivity(), "https://train.host.example/forword/getPlatformAgreementList.html?protocolCode=privacy", s1_4
                )
            }
        }, privS, privE, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)

        spannableString.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                ds.run {
                    color = ds.linkColor
                    isUnderlineText = true
                }
            }

            override fun onClick(widget: View) {
                WebViewActivity.startWebView(
                    requireActivity(), "https://train.host.example/forword/getPlatformAgreementList.html?protocolCode=user", s1_6
                )
            }
        }, userS2, userE2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)

        spannableString.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                ds.run {
                    color = ds.linkColor
                    isUnderlineText = true
                }
            }

            override fun onClick(widget: View) {
                WebViewActivity.startWebView(
                    requireActivity(), "https://train.host.example/forword/getPlatformAgreementList.html?protocolCode=privacy", s1_8
                )
            }
        }, privS2, privE2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)

        //修改指定子串的颜色  -  链接颜色
        spannableString.setSpan(ForegroundColorSpan(ColorUtils.getColor(R.color.app_main_color)), userS, userE, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        spannableString.setSpan(ForegroundColorSpan(ColorUtils.getColor(R.color.app_main_color)), privS, privE, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        spannableString.setSpan(ForegroundColorSpan(ColorUtils.getColor(R.color.app_main_color)), userS2, userE2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        spannableString.setSpan(ForegroundColorSpan(ColorUtils.getColor(R.color.app_main_color)), privS2, privE2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)

        requireView().findViewById<TextView>(R.id.mTvProtocol).run {
            text = spannableString
            // Without LinkMovementMethod the TextView does not route touches to
            // ClickableSpan.onClick, so the links would not respond.
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    /**
     * Each of the three buttons reports to the callback first and then dismisses, so the callback
     * runs while the fragment is still attached.
     */
    private fun initEvent() {
        requireView().findViewById<ImageView>(R.id.mIvClose).setOnClickListener {
            mCallBack?.run {
                onCancelClick()
            }
            // dismissAllowingStateLoss dismisses even after the host has saved its state, instead
            // of throwing.
            dismissAllowingStateLoss()
        }

        requireView().findViewById<TextView>(R.id.mTvCancel).setOnClickListener {
            mCallBack?.run {
                onCancelClick()
            }
            dismissAllowingStateLoss()
        }
        requireView().findViewById<TextView>(R.id.mTvGoComplete).setOnClickListener {
            mCallBack?.run {
                onAgreeClick()
            }
            dismissAllowingStateLoss()
        }

        //第三方服务提供商列表
        requireView().findViewById<TextView>(R.id.mTvThirdCooperationDirectory).setOnClickListener {
            ActivityUtils.startActivity(ThirdSdkListActivity::class.java)
        }
    }

    interface OnCompleteBtnClickCallBack {
        fun onCancelClick()
        fun onAgreeClick()
    }

    /**
     * Stays null unless set; the buttons still dismiss the dialog, but no choice is reported.
     */
    private var mCallBack: OnCompleteBtnClickCallBack? = null
    fun setOnCompleteBtnClickCallBack(callBack: OnCompleteBtnClickCallBack?) {
        mCallBack = callBack
    }

    companion object {
        @JvmStatic
        fun newInstance(): AgreementDialog {
            val fragment = AgreementDialog()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }
}
