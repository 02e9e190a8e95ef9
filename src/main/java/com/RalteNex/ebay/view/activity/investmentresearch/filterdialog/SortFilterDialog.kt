/*
 * A sort popup with three rows (default, publish date, page count). Tapping a row paints it in the
 * main color with a check icon, resets the other two, stores its key, reports it and dismisses.
 * Default sort stores and reports null. The rows' starting look comes from the layout, since only
 * a tap sets their colors and icons in code. showOrDismiss reports each show and dismiss to the
 * same callback.
 */
package com.RalteNex.ebay.view.activity.investmentresearch.filterdialog

import android.content.Context
import android.text.TextUtils
import android.widget.TextView
import com.RalteNex.ebay.R
import com.blankj.utilcode.util.ColorUtils
import com.lxj.xpopup.impl.PartShadowPopupView

/*
 *  排序筛选
 */
class SortFilterDialog(context: Context) : PartShadowPopupView(context) {

    private var mCallBack: OnItemSelectedCallBack? = null

    private var mTvDefaultSort : TextView? = null    //默认排序
    private var mTvTimeSort : TextView? = null    // 发研报时间排序
    private var mTvPageSort : TextView? = null    // 页数排序

    /**
     * Starts at the publish-date key, so isHaveSelectedIndex is already true before any tap.
     */
    private var mLastSelected: String? = "PUBLISH_DATE"

    override fun onCreate() {
        super.onCreate()
        initView()
        initData()
        initEvent()
    }


    private fun initEvent() {
        // Each handler repaints all three rows, so after any tap exactly one row is highlighted,
        // whatever the earlier state.
        mTvDefaultSort?.setOnClickListener {
            mTvDefaultSort?.setTextColor(ColorUtils.getColor(R.color.app_main_color))
            mTvDefaultSort?.setCompoundDrawablesWithIntrinsicBounds(null,null,resources.getDrawable(R.drawable.icon_blue_duihao),null)
            mTvTimeSort?.setTextColor(ColorUtils.getColor(R.color.color_333333))
            mTvTimeSort?.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null)
            mTvPageSort?.setTextColor(ColorUtils.getColor(R.color.color_333333))
            mTvPageSort?.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null)
            // Null marks default sort and makes isHaveSelectedIndex return false.
            mLastSelected = null

            mCallBack?.onItemSelected(null)  //回调响应
            dismiss()
        }

        mTvTimeSort?.setOnClickListener {
            mTvDefaultSort?.setTextColor(ColorUtils.getColor(R.color.color_333333))
            mTvDefaultSort?.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null)
            mTvTimeSort?.setTextColor(ColorUtils.getColor(R.color.app_main_color))
            mTvTimeSort?.setCompoundDrawablesWithIntrinsicBounds(null,null,resources.getDrawable(R.drawable.icon_blue_duihao),null)
            mTvPageSort?.setTextColor(ColorUtils.getColor(R.color.color_333333))
            mTvPageSort?.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null)
            // The stored key matches the string sent to the callback, so the popup's state and the
            // caller's agree.
            mLastSelected = "PUBLISH_DATE"

            mCallBack?.onItemSelected("PUBLISH_DATE")
            dismiss()
        }

        mTvPageSort?.setOnClickListener {
            mTvDefaultSort?.setTextColor(ColorUtils.getColor(R.color.color_333333))
            mTvDefaultSort?.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null)
            mTvTimeSort?.setTextColor(ColorUtils.getColor(R.color.color_333333))
            mTvTimeSort?.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null)
            mTvPageSort?.setTextColor(ColorUtils.getColor(R.color.app_main_color))
            mTvPageSort?.setCompoundDrawablesWithIntrinsicBounds(null,null,resources.getDrawable(R.drawable.icon_blue_duihao),null)
            mLastSelected = "PAGE_COUNT"

            mCallBack?.onItemSelected("PAGE_COUNT")
            dismiss()
        }
    }


    // 当前dialog中是否有过滤量
    fun isHaveSelectedIndex() : Boolean {
        // True for either explicit key and false only after default sort was picked.
        return !TextUtils.isEmpty(mLastSelected)
    }

    override fun getImplLayoutId(): Int { return R.layout.dialog_sort_filter_layout }

    override fun doAfterShow() {
        super.doAfterShow()
        mCallBack?.showOrDismiss(true)
    }

    override fun doAfterDismiss() {
        super.doAfterDismiss()
        mCallBack?.showOrDismiss(false)
    }

    private fun initView() {
        mTvDefaultSort = findViewById(R.id.mTvDefaultSort)
        mTvTimeSort = findViewById(R.id.mTvTimeSort)
        mTvPageSort = findViewById(R.id.mTvPageSort)
    }

    private fun initData() {
    }

    //设置选中回调
    fun setOnItemSelectedCallBack(callback: OnItemSelectedCallBack?) {
        this.mCallBack = callback
    }

    /**
     * selected is null for default sort, or "PUBLISH_DATE" or "PAGE_COUNT"; showOrDismiss gets
     * true after show and false after dismiss.
     */
    interface OnItemSelectedCallBack {
        fun onItemSelected(selected: String?)
        fun showOrDismiss(showDismiss: Boolean)
    }
}
