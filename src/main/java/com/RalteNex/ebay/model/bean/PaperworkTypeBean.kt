/*
 * Pairs a document code with its type name and can be Java-serialized.
 */
package com.RalteNex.ebay.model.bean

import com.github.gzuliyujiang.wheelview.contract.TextProvider

import java.io.Serializable

data class PaperworkTypeBean(
    val documentsCode: String,
    val documentsType: String
) : Serializable,
    TextProvider {
    /**
     * The wheel picker displays documentsType, so the code itself never appears in the picker.
     */
    override fun provideText(): String {
        return "$documentsType"
    }
}
