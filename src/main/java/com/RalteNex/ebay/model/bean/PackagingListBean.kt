/*
 * Holds a packaging option's code and display name, and either one may be null.
 */
package com.RalteNex.ebay.model.bean

data class PackagingListBean(
    val code: String?,
    val name: String?
)
