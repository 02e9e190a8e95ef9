/*
 * Pairs an index name with its code; a wheel picker shows the name.
 */
package com.RalteNex.ebay.model.bean

import com.github.gzuliyujiang.wheelview.contract.TextProvider

data class TongLianIndexItem(
    val idxName: String?, //标名
    val idxCode: String?, //标识
) : TextProvider {
    override fun provideText(): String? {
        return idxName
    }

}
