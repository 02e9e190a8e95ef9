/*
 * Holds one industry entry: its name, its market value as text, and a numeric ratio.
 */
package com.RalteNex.ebay.model.bean

data class PublicFundPerfEIItem(
    var industryName: String?,
    var marketValue: String?,
    var ratio: Double
)
