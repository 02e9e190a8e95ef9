/*
 * Wheel picker entry pairing a day with a latest payment date; only openDay is displayed.
 */
package com.RalteNex.ebay.view.activity.product.immunity

import com.github.gzuliyujiang.wheelview.contract.TextProvider

data class OpenDayItem(var openDay: String?,var latestPaymentDate: String?) : TextProvider {

    override fun provideText(): String {
        return "$openDay"
    }
}
