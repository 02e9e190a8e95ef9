/*
 * Builds a filter panel from one flat list of FilterCriteriaItem, choosing a layout per itemType:
 * titles, a select row, single-choice buttons, and single or range text inputs. Items sharing a
 * custom_sign act as one group. Tapping a button selects it alone within the group, and focusing
 * an input selects that input and clears the group's buttons. Per-field watchers write typed text
 * back into the items, and button and select-row taps go to one optional callback.
 */
package com.RalteNex.ebay.view.adapter.taskkanban

import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.FilterCriteriaItem
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

const val ITEM_SIGN_REGION = "region"
const val ITEM_SIGN_RISK = "ytgTakeRisk"
const val ITEM_SIGN_REVENUE = "ytgHopingRevenue"
const val ITEM_SIGN_MONEY = "ytgProposeMoney"
const val ITEM_SIGN_DOCUMENT = "highDocumentType"

class TaskKanbanFilterCriteriaRecyAdapter(data: List<FilterCriteriaItem>)
    : BaseMultiItemQuickAdapter<FilterCriteriaItem, BaseViewHolder>(data) {

    /**
     * View type codes; each is tied to a layout in init and compared with item.itemType in
     * convert.
     */
    companion object {

        /**标题*/
        const val FILTER_CRITER_TITLE = 0

        /**选择框类型*/
        const val FILTER_CRITER_SELECT = 1

        /**按钮类型,一般用来放置不定义个数的多个按钮*/
        const val FILTER_CRITER_BTN = 2

        /**输入框单个*/
        const val FILTER_CRITER_INPUT_SINGLE = 3

        /**输入框区间*/
        const val FILTER_CRITER_INPUT_SECTION = 4
    }

    private var mCallBack: OnItemClickCallBack? = null

    init {
        addItemType(FILTER_CRITER_TITLE, R.layout.item_gk_filter_criteria_title_layout)
        addItemType(FILTER_CRITER_SELECT, R.layout.item_gk_filter_criteria_select_layout)
        addItemType(FILTER_CRITER_BTN, R.layout.item_gk_filter_criteria_btn_layout)
        addItemType(FILTER_CRITER_INPUT_SINGLE, R.layout.item_gk_filter_criteria_input_single_layout)
        addItemType(FILTER_CRITER_INPUT_SECTION, R.layout.item_gk_filter_criteria_input_section_layout)
    }

    override fun convert(helper: BaseViewHolder, item: FilterCriteriaItem) {
        // Item types outside the five codes match no branch and bind nothing.
        when (item.itemType) {
            FILTER_CRITER_TITLE -> helper.setText(R.id.mTvTitle, item.valueName)
            FILTER_CRITER_SELECT -> {
                helper.setText(R.id.mTvSelected, item.custom_selectedContent)
                // Only the select row's text is clickable. The adapter itself never writes
                // custom_selectedContent, so new content shows only after the callback's owner
                // updates the item and refreshes.
                helper.getView<TextView>(R.id.mTvSelected).setOnClickListener {
                    mCallBack?.onAreaSelectedClick(helper.bindingAdapterPosition, item)
                }
            }
            FILTER_CRITER_BTN -> {
                val mTvBtnName = helper.getView<TextView>(R.id.mTvBtnName)
                mTvBtnName.isSelected = item.custom_selected
                mTvBtnName.text = item.valueName
                mTvBtnName.setOnClickListener {
                    // Single choice within a group: every item sharing this custom_sign, input
                    // rows included, ends with custom_selected true only if its id equals the
                    // tapped id. For example, with buttons a, b and c in one group, tapping b
                    // leaves b true and a and c false.
                    item.custom_selected = true
                    for (i in data) {
                        if (TextUtils.equals(item.custom_sign, i.custom_sign)) {
                            i.custom_selected = TextUtils.equals(item.id, i.id)
                        }
                    }
                    // The callback fires after the group's flags are updated and before the
                    // refresh.
                    mCallBack?.onBtnClick(helper.bindingAdapterPosition, item)
                    // A full refresh, because any number of rows in the group may have changed.
                    notifyDataSetChanged()
                }
            }
            FILTER_CRITER_INPUT_SINGLE -> {
                helper.itemView.isSelected = item.custom_selected

                val mEtInput = helper.getView<EditText>(R.id.mEtInput)
                mEtInput.hint = item.custom_singleInputHint
                (mEtInput.tag as? TextWatcher)?.let { mEtInput.removeTextChangedListener(it) }
                mEtInput.setText(item.custom_singleInput)
                // The tag keeps this watcher so the next bind can detach it.
                mEtInput.tag = SingleInputTextWatcher(item).also { mEtInput.addTextChangedListener(it) }
                // Gaining focus marks this input row selected. It also deselects the same-group
                // items whose custom_itemType is the button code, notifying each of those rows
                // separately.
                mEtInput.setOnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) {
                        item.custom_selected = true
                        helper.itemView.isSelected = item.custom_selected
                        for (i in data) {
                            if (i.custom_itemType == FILTER_CRITER_BTN &&
                                TextUtils.equals(item.custom_sign, i.custom_sign)) {
                                i.custom_selected = false
                                notifyItemChanged(data.indexOf(i))
                            }
                        }
                    }
                }
            }
            FILTER_CRITER_INPUT_SECTION -> {
                // Both range fields follow the same detach, fill, attach order as the single
                // input, each with its own watcher kept in its own tag.
                helper.itemView.isSelected = item.custom_selected

                val mEtInputMin = helper.getView<EditText>(R.id.mEtInputMin)
                mEtInputMin.hint = item.custom_doubleInputMinHint
                (mEtInputMin.tag as? TextWatcher)?.let { mEtInputMin.removeTextChangedListener(it) }
                mEtInputMin.setText(item.custom_doubleInputMin)
                mEtInputMin.tag = DoubleInputMinTextWatcher(item).also { mEtInputMin.addTextChangedListener(it) }
                // Focusing either range field selects the whole range row and clears the group's
                // buttons.
                mEtInputMin.setOnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) {
                        item.custom_selected = true
                        helper.itemView.isSelected = item.custom_selected
                        for (i in data) {
                            if (i.custom_itemType == FILTER_CRITER_BTN &&
                                TextUtils.equals(item.custom_sign, i.custom_sign)) {
                                i.custom_selected = false
                                notifyItemChanged(data.indexOf(i))
                            }
                        }
                    }
                }

                val mEtInputMax = helper.getView<EditText>(R.id.mEtInputMax)
                mEtInputMax.hint = item.custom_doubleInputMaxHint
                (mEtInputMax.tag as? TextWatcher)?.let { mEtInputMax.removeTextChangedListener(it) }
                mEtInputMax.setText(item.custom_doubleInputMax)
                mEtInputMax.tag = DoubleInputMaxTextWatcher(item).also { mEtInputMax.addTextChangedListener(it) }
                mEtInputMax.setOnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) {
                        item.custom_selected = true
                        helper.itemView.isSelected = item.custom_selected
                        for (i in data) {
                            if (i.custom_itemType == FILTER_CRITER_BTN &&
                                TextUtils.equals(item.custom_sign, i.custom_sign)) {
                                i.custom_selected = false
                                notifyItemChanged(data.indexOf(i))
                            }
                        }
                    }
                }
            }
        }
    }

    fun setOnItemClickCallBack(callBack: OnItemClickCallBack?) {
        this.mCallBack = callBack
    }

    interface OnItemClickCallBack {
        fun onBtnClick(position: Int, item: FilterCriteriaItem)
        fun onAreaSelectedClick(position: Int, item: FilterCriteriaItem)
    }
}
