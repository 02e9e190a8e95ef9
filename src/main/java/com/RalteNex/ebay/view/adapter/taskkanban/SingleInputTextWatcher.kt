/*
 * Keeps the bound item's custom_singleInput in step with a single text field after every edit.
 */
package com.RalteNex.ebay.view.adapter.taskkanban

import android.text.Editable
import android.text.TextUtils
import com.RalteNex.ebay.model.bean.FilterCriteriaItem
import com.RalteNex.ebay.view.weight.TextWatcherAdapter

class SingleInputTextWatcher(private val item: FilterCriteriaItem) : TextWatcherAdapter() {

    override fun afterTextChanged(s: Editable?) {
        // Empty or null text is stored as an empty string.
        if (TextUtils.isEmpty(s)) {
            item.custom_singleInput = ""
        } else {
            item.custom_singleInput = s.toString()
        }
    }
}
