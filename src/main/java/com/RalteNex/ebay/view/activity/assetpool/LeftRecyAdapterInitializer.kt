/*
 * Supplies a new left-list adapter with an empty mutable data list each time the object is
 * invoked.
 */
package com.RalteNex.ebay.view.activity.assetpool

import com.RalteNex.ebay.view.activity.assetpool.adapter.AssetPoolLeftRecyAdapter

//初始化左侧Adapter
internal object LeftRecyAdapterInitializer : () -> AssetPoolLeftRecyAdapter {
    override fun invoke(): AssetPoolLeftRecyAdapter {
        return AssetPoolLeftRecyAdapter(arrayListOf())
    }
}
