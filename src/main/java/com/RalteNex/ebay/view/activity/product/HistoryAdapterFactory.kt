/*
 * A singleton function object that returns a new earnings adapter over a fresh empty list.
 */
package com.RalteNex.ebay.view.activity.product

import com.RalteNex.ebay.view.adapter.product.PorductInfoEariningRecyAdapter

internal object HistoryAdapterFactory : () -> PorductInfoEariningRecyAdapter {
    override fun invoke() = PorductInfoEariningRecyAdapter(mutableListOf())
}
