/*
 * Holds an id and a url, both nullable, so each may be absent.
 */
package com.RalteNex.ebay.model.bean

data class CustomerIdUrlBean(
    val id: String?,
    val url: String?
)
