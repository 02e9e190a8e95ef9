/*
 * Holds an Int count beside a NewsListItem list that may be null, so callers must check it before
 * iterating.
 */
package com.RalteNex.ebay.model.bean

data class FlashNewsListDataBean(
    val count: Int,
    val result: List<NewsListItem>?
)
