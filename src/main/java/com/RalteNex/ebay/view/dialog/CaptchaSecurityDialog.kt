/*
 * Hosts a Captcha view in a dialog fragment. It hands the view the listener stored through
 * setOnCaptchaCaptchaListener when the activity is created, so the setter must be called before
 * then. A later call only changes the field, not the view. The failure limit is raised to 100
 * attempts.
 */
package com.RalteNex.ebay.view.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseDialogFragment
import com.RalteNex.ebay.view.weight.captcha.Captcha

/**
 * 安全验证
 *
 */
class CaptchaSecurityDialog : BaseDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_captcha_security_dialog, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The listener is passed as stored, so it is null if the setter was not called.
        requireView().findViewById<Captcha>(R.id.captCha)?.setCaptchaListener(mCallBack)
        requireView().findViewById<Captcha>(R.id.captCha)?.setMaxFailedCount(100)    //最大尝试次数
    }

    private var mCallBack: Captcha.CaptchaListener? = null
    fun setOnCaptchaCaptchaListener(callBack: Captcha.CaptchaListener) {
        mCallBack = callBack
    }

    fun reset() {
    }

    companion object {
        @JvmStatic
        fun newInstance(): CaptchaSecurityDialog {
            val fragment = CaptchaSecurityDialog()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }
}
