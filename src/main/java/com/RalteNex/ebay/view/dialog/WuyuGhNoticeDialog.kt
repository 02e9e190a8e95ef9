/*
 * A dialog fragment that shows one count taken from its arguments, with a confirm button that
 * closes it. Build it through newInstance so that the count is stored in the arguments before the
 * fragment is created.
 */
package com.RalteNex.ebay.view.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseDialogFragment

/**
 * 无鱼公会提示弹窗: tells a 无鱼公会 member the count stored with their profile.
 */
class WuyuGhNoticeDialog : BaseDialogFragment() {

    /**
     * Stays 1 when the fragment has no arguments or the arguments have no count key.
     */
    private var mCount: Int = 1

    companion object {
        @JvmStatic
        fun newInstance(count: Int) =
            WuyuGhNoticeDialog().apply {
                // The count is kept in the arguments Bundle, which the framework restores when it
                // recreates the fragment, so the text comes back after rotation.
                arguments = Bundle().apply {
                    putInt("count", count)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mCount = it.getInt("count", 1)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_wuyu_gh_notice_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.mTvContent).text = "无鱼公会：$mCount"
        view.findViewById<TextView>(R.id.mTvConfirm).setOnClickListener {
            // This dismisses the dialog even after the host's state has been saved, when a plain
            // dismiss would throw.
            dismissAllowingStateLoss()
        }
    }
}
