/*
 * A singleton function object whose each call creates a new common-problem adapter backed by its
 * own empty mutable list.
 */
package com.RalteNex.ebay.view.activity.product

import com.RalteNex.ebay.view.adapter.product.PublicOfferCommonProblemRecyAdapter

internal object CommonProblemAdapterFactory : () -> PublicOfferCommonProblemRecyAdapter {
    override fun invoke() = PublicOfferCommonProblemRecyAdapter(mutableListOf())
}
