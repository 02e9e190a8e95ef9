/*
 * Pairs a count with a result list of PrivatefundInstInfoListBean entries.
 */
package com.RalteNex.ebay.model.body

data class PrivatefundInstInfoBean(
    val count: Int,
    val result: List<PrivatefundInstInfoListBean>
)
