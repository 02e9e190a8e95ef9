/*
 * Mirrors the maximum field of a range input into the bound item's custom_doubleInputMax after
 * every edit.
 */
package com.RalteNex.ebay.view.adapter.taskkanban

import android.text.Editable
import android.text.TextUtils
import com.RalteNex.ebay.model.bean.FilterCriteriaItem
import com.RalteNex.ebay.view.weight.TextWatcherAdapter

class DoubleInputMaxTextWatcher(private val item: FilterCriteriaItem) : TextWatcherAdapter() {

    override fun afterTextChanged(s: Editable?) {
        // Null counts as empty here, so it stores an empty string.
        if (TextUtils.isEmpty(s)) {
            item.custom_doubleInputMax = ""
        } else {
            item.custom_doubleInputMax = s.toString()
        }
    }
}
