/*
 * Holds one asset row shared by both list adapters. The left adapter reads mFundBean and
 * custom_selected, and the right adapter reads content and isLongClick.
 */
package com.RalteNex.ebay.view.activity.assetpool.adapter

import android.text.SpannableStringBuilder

import com.RalteNex.ebay.model.bean.GetMyProductCollectPageItem

class AssetPollListBean(var row: Int = 0,
                        var mFundBean: GetMyProductCollectPageItem? = null,
                        var content: SpannableStringBuilder? = null,
                        var isLongClick: Boolean = false,
                        var custom_selected:Boolean = false) {


}
