/*
 * Holds one Pearson correlation between funds X and Y, with mutable row and display flags.
 */
package com.RalteNex.ebay.model.bean

data class PearsonVo(
    var pearson: Double,
    var xfundName: String,
    var xsecurityId: String,
    var yfundName: String,
    var ysecurityId: String,
    var row :Int = 0,
    var showText :Boolean = true
)
