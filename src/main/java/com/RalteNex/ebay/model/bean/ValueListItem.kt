/*
 * One chart point: a numeric y value with nullable x and y axis names.
 */
package com.RalteNex.ebay.model.bean

data class ValueListItem(
    val value:Double,           //y坐标的值
                                //x坐标名称
    val xname:String?,
                                //y坐标名称
    val yname:String?
)
