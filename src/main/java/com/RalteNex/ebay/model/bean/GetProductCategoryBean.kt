/*
 * Identifies a product by table, type, name and ID, all non-null strings.
 */
package com.RalteNex.ebay.model.bean

data class GetProductCategoryBean(val productTable: String,
                             val productType: String,
                             val productName: String,
                             val productId: String)
{
}
