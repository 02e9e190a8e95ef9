/*
 * Holds one fuzzy-search result and reports its item type to a multi-type list adapter.
 */
package com.RalteNex.ebay.model.bean

import android.text.TextUtils
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 模糊搜索列表
 */
data class GetHomepageSearchLikeNameBean(
    val id: String,
    val productName: String,
    val productTable: String,
    val productType: String?,
    val productCode: String?,
    val securityFrom: String?,
) : MultiItemEntity {
    // id为空时使用另一种条目类型
    override fun getItemType(): Int = if (TextUtils.isEmpty(id)) {
        // An id of "" selects type 8; any other id selects type 9.
        8
    } else {
        9
    }
}
