package com.RalteNex.ebay.model.bean

import com.github.gzuliyujiang.wheelview.contract.TextProvider

data class OpenHouseBean(
    val openDay: String?, //Text shown in the picker
    val remitDay: String?,//Deadline
    val netWorth: String?,//Net worth
    val date: String?//Date

) : TextProvider {
    /**
     * The picker text comes only from openDay, which may be null.
     */
    override fun provideText(): String? {
        return openDay
    }

}
