/*
 * A paged composite search request, plus string constants naming search types.
 */
package com.RalteNex.ebay.model.body

/**
 * Every field is required, since none has a default.
 */
data class CompositeSearchAllBody(
    val condition: Condition,
    val pageNum: Int,
    val pageSize: Int
)

const val SEARCH_TYPE_ALL:String =  "all"

const val SEARCH_TYPE_PRODUCT:String =  "product"

const val SEARCH_TYPE_COMPANY:String =  "company"

const val SEARCH_TYPE_ROADSHOW:String =  "roadshow"
