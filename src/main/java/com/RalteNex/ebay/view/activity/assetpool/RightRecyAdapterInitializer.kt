/*
 * Supplies a new right-list adapter with an empty mutable data list each time the object is
 * invoked.
 */
package com.RalteNex.ebay.view.activity.assetpool

import com.RalteNex.ebay.view.activity.assetpool.adapter.AssetPoolRightRecyAdapter

//初始化右侧Adapter
internal object RightRecyAdapterInitializer : () -> AssetPoolRightRecyAdapter {
    override fun invoke(): AssetPoolRightRecyAdapter {
        return AssetPoolRightRecyAdapter(arrayListOf())
    }
}
