/*
 * A singleton function object that builds a new same-strategy adapter over an empty mutable list.
 */
package com.RalteNex.ebay.view.activity.product

import com.RalteNex.ebay.view.adapter.ProductDetailSameStrategyRecyAdapter

internal object SameStrategyAdapterFactory : () -> ProductDetailSameStrategyRecyAdapter {
    override fun invoke() = ProductDetailSameStrategyRecyAdapter(mutableListOf())
}
