/*
 * Pairs a count with a result list of RRMainVoListBean entries.
 */
package com.RalteNex.ebay.model.body

data class RRMainVoBean(
        val count: Int,
        val result: List<RRMainVoListBean>
)
