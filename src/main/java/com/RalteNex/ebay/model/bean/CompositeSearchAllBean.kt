/*
 * Groups composite search results into product, company and roadshow lists, all sharing
 * ProductDetailBean.
 */
package com.RalteNex.ebay.model.bean

data class CompositeSearchAllBean(
    val product: List<ProductDetailBean>,
    val company: List<ProductDetailBean>,
    val roadshow: List<ProductDetailBean>
)
