/*
 * Mirrors the minimum field of a range input into the bound item's custom_doubleInputMin after
 * every edit.
 */
package com.RalteNex.ebay.view.adapter.taskkanban

import android.text.Editable
import android.text.TextUtils
import com.RalteNex.ebay.model.bean.FilterCriteriaItem
import com.RalteNex.ebay.view.weight.TextWatcherAdapter

class DoubleInputMinTextWatcher(private val item: FilterCriteriaItem) : TextWatcherAdapter() {

    override fun afterTextChanged(s: Editable?) {
        // A null or empty Editable stores an empty string.
        if (TextUtils.isEmpty(s)) {
            item.custom_doubleInputMin = ""
        } else {
            item.custom_doubleInputMin = s.toString()
        }
    }
}
