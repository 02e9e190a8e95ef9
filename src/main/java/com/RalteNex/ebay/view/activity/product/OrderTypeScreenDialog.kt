/*
 * An attached popup that lists order-type options as a column of tappable rows and reports the
 * chosen name and code through a callback. The caller must set the options, the default selection
 * and the callback before the popup is shown, because onCreate builds the rows once from mData and
 * defaultSelected. setOptionListData puts an added 全部 entry with a null code at the top.
 */
package com.RalteNex.ebay.view.activity.product

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.FriendTopTagBean
import com.blankj.utilcode.util.SizeUtils
import com.lxj.xpopup.core.AttachPopupView

import java.util.ArrayList
import java.util.UUID

class OrderTypeScreenDialog(context: Context) : AttachPopupView(context) {

    /**
     * Options in display order, with the added entry at index 0.
     */
    private var mData: MutableList<FriendTopTagBean> = ArrayList()

    private var defaultSelected: String? = null

    // view
    private var mLlContainer: LinearLayout? = null

    override fun onCreate() {
        super.onCreate()

        mLlContainer = findViewById(R.id.mLlContainer)
        // Clears any rows in the layout before adding one per option.
        mLlContainer?.removeAllViews()
        mData.forEachIndexed { _, bean ->
            val newView = TextView(context)
            // Each row is full width and 40 dp tall, with its code kept in the view tag.
            newView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(40F))
            newView.gravity = Gravity.CENTER
            newView.setTextColor(context.resources.getColorStateList(R.color.selector_1d67fc_to_66667b_textcolor))
            newView.textSize = 13F
            newView.text = bean.valueName
            newView.tag = bean.valueCode
            // The selected state picks the highlighted colour from the selector; TextUtils.equals
            // also counts two nulls as equal.
            newView.isSelected = TextUtils.equals(bean.valueName, defaultSelected)
            newView.setOnClickListener {
                // With no callback set, a tap only dismisses the popup.
                mCallBack?.onItemBtnClick(bean.valueName, bean.valueCode)
                dismiss()
            }
            mLlContainer?.addView(newView)
        }
    }

    fun setDefaultSelected(name: String?) {
        defaultSelected = name
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_my_order_list_filtter_type_layout
    }

    /**
     * For example, options [A, B] become [全部, A, B]. The added entry gets a random id and a null
     * code.
     */
    fun setOptionListData(data: List<FriendTopTagBean>) {
        mData.addAll(data)
        val bean = FriendTopTagBean()
        bean.id = UUID.randomUUID().toString()
        bean.valueName = "全部"
        bean.valueCode = null
        mData.add(0, bean)
    }

    //设置回掉
    private var mCallBack: OnItemBtnClickCallBack? = null
    fun setOnItemBtnClickCallBack(mCallBack: OnItemBtnClickCallBack?) {
        this.mCallBack = mCallBack
    }

    interface OnItemBtnClickCallBack {
        fun onItemBtnClick(name: String?, tag: String?)
    }

}
