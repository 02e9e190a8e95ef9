/*
 * Immutable order record with personal details; only result may be null.
 */
package com.RalteNex.ebay.model.bean

data class Data(
        val address: String,
        val birthday: String,
        val desc: String,
        val order_no: String,
        val result: Int?,
        val sex: String
)
