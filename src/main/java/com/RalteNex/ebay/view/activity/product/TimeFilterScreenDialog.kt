/*
 * Attached popup offering four time-range filters. The caller sets the current label and a
 * callback before the popup is shown. onCreate marks as selected each option whose text equals
 * that label. Tapping an option passes its label and a range code to the callback, then closes the
 * popup.
 */
package com.RalteNex.ebay.view.activity.product

import android.content.Context
import android.text.TextUtils
import android.widget.TextView

import com.RalteNex.ebay.R
import com.lxj.xpopup.core.AttachPopupView

class TimeFilterScreenDialog(context: Context) : AttachPopupView(context) {

    private var mTvUnlimited: TextView? = null
    private var mTvInOneMonth: TextView? = null
    private var mTvInThreeMonth: TextView? = null
    private var mTvInOneYear: TextView? = null
    /**
     * Label of the filter currently in use. It is compared by text in onCreate, so it only affects
     * the highlight if it is set before the popup is created.
     */
    private var defaultSelected: String? = null
    private var mCallBack: OnItemBtnClickCallBack? = null

    override fun onCreate() {
        super.onCreate()
        mTvUnlimited = findViewById(R.id.mTvUnlimited)
        mTvInOneMonth = findViewById(R.id.mTvInOneMonth)
        mTvInThreeMonth = findViewById(R.id.mTvInThreeMonth)
        mTvInOneYear = findViewById(R.id.mTvInOneYear)

        if (TextUtils.equals(mTvUnlimited?.text?.toString(), defaultSelected)) {
            mTvUnlimited?.isSelected = true
        }
        if (TextUtils.equals(mTvInOneMonth?.text?.toString(), defaultSelected)) {
            mTvInOneMonth?.isSelected = true
        }
        if (TextUtils.equals(mTvInThreeMonth?.text?.toString(), defaultSelected)) {
            mTvInThreeMonth?.isSelected = true
        }
        if (TextUtils.equals(mTvInOneYear?.text?.toString(), defaultSelected)) {
            mTvInOneYear?.isSelected = true
        }

        mTvUnlimited?.setOnClickListener {
            // The unlimited option sends a null code, unlike the fixed codes 1M, 3M and 1Y sent by
            // the other options.
            mCallBack?.onItemBtnClick(mTvUnlimited?.text.toString(), null)
            dismiss()
        }
        mTvInOneMonth?.setOnClickListener {
            mCallBack?.onItemBtnClick("${mTvInOneMonth?.text}", "1M")
            dismiss()
        }
        mTvInThreeMonth?.setOnClickListener {
            mCallBack?.onItemBtnClick("${mTvInThreeMonth?.text}", "3M")
            dismiss()
        }
        mTvInOneYear?.setOnClickListener {
            mCallBack?.onItemBtnClick("${mTvInOneYear?.text}", "1Y")
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_my_bill_filtter_time_layout
    }

    fun setDefaultSelected(name: String?) {
        defaultSelected = name
    }

    interface OnItemBtnClickCallBack {
        fun onItemBtnClick(name: String?, tag: String?)
    }

    /**
     * The callback may be null or never set; in that case tapping an option only dismisses the
     * popup.
     */
    fun setOnItemBtnClickCallBack(mCallBack: OnItemBtnClickCallBack?) {
        this.mCallBack = mCallBack
    }

}
