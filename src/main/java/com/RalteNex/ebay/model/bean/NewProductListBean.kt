/*
 * Pairs a count with a result list that may be null, which callers must treat apart from an empty
 * list.
 */
package com.RalteNex.ebay.model.bean

data class NewProductListBean(
    val count: Int,
    val result: List<NewProductItemBean>?
)
