/*
 * Serializable option group that ties a code and a name to a non-null list of SubItem entries.
 */
package com.RalteNex.ebay.model.bean

import java.io.Serializable

data class FixedOptionsListBeanItem(
    val code: String,
    val list: List<SubItem>,
    val `name`: String
):Serializable
