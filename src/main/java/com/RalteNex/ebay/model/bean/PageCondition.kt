/*
 * Bundles a Condition with a page number and page size in one value.
 */
package com.RalteNex.ebay.model.bean

data class PageCondition(val condition: Condition, val pageNum: Int, val pageSize: Int)
