/*
 * Groups the search filters into dateLimited and productStrategy lists.
 */
package com.RalteNex.ebay.model.bean

data class ListingApplicationSearchBean(
    val dateLimited: List<DateLimited>,
    val productStrategy: List<ProductStrategy>
)
