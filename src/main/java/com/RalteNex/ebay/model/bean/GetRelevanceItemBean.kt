/*
 * Wraps a PearsonVo list; xfundName and xsecurityId default to null, so only the list is required.
 */
package com.RalteNex.ebay.model.bean

data class GetRelevanceItemBean(
        val pearsonVoList: List<PearsonVo>, val xfundName: String? = null, val xsecurityId: String? = null)
