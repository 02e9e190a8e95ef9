/*
 * Holds one market option record and, through TextProvider, supplies the text a wheel picker shows
 * for it; Serializable lets whole records be passed around.
 */
package com.RalteNex.ebay.model.bean

import com.github.gzuliyujiang.wheelview.contract.TextProvider

import java.io.Serializable

data class ListMarketOptionsBean(
    val createdBy: String,
    val creationDate: String,
    val documentId: String,
    val formId: String,
    val id: String,
    val lastUpdateDate: String,
    val lastUpdatedBy: String,
    val marketCode: String,
    val marketName: String,
    val objectVersionNumber: Int,
    val owner: String,
    val status: String,
    val tenantId: String
): Serializable, TextProvider {

    /**
     * The picker shows only marketName, so marketCode and id never appear as the label.
     */
    override fun provideText(): String {
        return marketName
    }
}
