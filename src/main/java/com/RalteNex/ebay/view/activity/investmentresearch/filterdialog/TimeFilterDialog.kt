/*
 * Shows a date-range filter in a popup with a partial shadow, where the user picks a start and end
 * day on a CalendarList. Confirm checks that both ends are chosen, formats them as yyyy-MM-dd
 * strings, passes them to the callback and closes the popup. Reset clears the calendar and
 * notifies the callback. Every callback call is skipped while no callback is set through the
 * setter.
 */
package com.RalteNex.ebay.view.activity.investmentresearch.filterdialog

import android.content.Context
import android.widget.TextView

import com.RalteNex.ebay.R
import com.RalteNex.ebay.view.weight.calendarlist.CalendarList
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.impl.PartShadowPopupView

/**
 * @describe： 投研的时间选择弹窗
 */
class TimeFilterDialog(context: Context) : PartShadowPopupView(context) {

    private var mTvRecoveryDefault: TextView? = null

    private var mTvConfirm: TextView? = null

    private var mCalendarList: CalendarList? = null

    private var mCallBack: OnFilterDialogBtnClickCallBack? = null

    /**
     * The popup content is inflated by this point, so the views are looked up first and listeners
     * attached after, since initEvent relies on the fields that initView fills.
     */
    override fun onCreate() {
        super.onCreate()
        initView()
        initEvent()
    }

    override fun doAfterShow() {
        super.doAfterShow()
        // The callback hears true once the show has finished and false once the dismiss has
        // finished, so it can track whether the popup is visible.
        mCallBack?.showOrDismiss(true)
    }

    override fun doAfterDismiss() {
        super.doAfterDismiss()
        mCallBack?.showOrDismiss(false)
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_time_filter_layout

    /**
     * 是否有选中吧头尾索引值
     * @return true 有值 false 没值
     */
    fun isHaveSelectedIndex(): Boolean {
        // Returns true only when both ends are chosen; it also returns false when the calendar
        // view was not found.
        return mCalendarList?.startDate != null && mCalendarList?.endDate != null
    }

    private fun initView() {
        mCalendarList = findViewById(R.id.mCalendarList)
        mTvRecoveryDefault = findViewById(R.id.mTvRecoveryDefault)
        mTvConfirm = findViewById(R.id.mTvConfirm)
    }

    private fun initEvent() {
        mTvRecoveryDefault?.setOnClickListener {
            mCalendarList?.resetStatus()
            mCallBack?.onRecoveryDefaultCLick()
        }
        mTvConfirm?.setOnClickListener {
            val startBean = mCalendarList?.getStartDate()
            val endBean = mCalendarList?.getEndDate()
            // Start is checked first, so with nothing selected only the start message appears;
            // after either toast the popup stays open.
            if (startBean == null) {
                ToastUtils.showShort("请选择开始时间!")
                return@setOnClickListener
            }
            if (endBean == null) {
                ToastUtils.showShort("请选择结束时间!")
                return@setOnClickListener
            }

            // Both dates use a four-digit year and two-digit month and day; the callback runs
            // before dismiss, so onConfirmCLick always comes before showOrDismiss(false).
            mCallBack?.onConfirmCLick(
                    TimeUtils.date2String(startBean.date, TimeUtils.getSafeDateFormat("yyyy-MM-dd")),
                    TimeUtils.date2String(endBean.date, TimeUtils.getSafeDateFormat("yyyy-MM-dd"))
            )
            dismiss()
        }
    }

    fun setOnFilterDialogBtnClickCallBack(callback: OnFilterDialogBtnClickCallBack?) {
        mCallBack = callback
    }

    interface OnFilterDialogBtnClickCallBack {
        fun onRecoveryDefaultCLick()
        fun onConfirmCLick(startTime: String, endTime: String)
        fun showOrDismiss(showDismiss: Boolean)
    }

}
