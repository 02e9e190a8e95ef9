package com.RalteNex.ebay.model.bean

/**
 * Eight Double exposures; the constructor enforces no range or sum.
 */
data class BondStylisticCharacteristicBean(
    val shift: Double,      //平移
    val twist: Double,      //扭曲
    val curvature: Double,  //曲率
    val credit: Double,     //信用
    val defa: Double,       //违约
    val convertible: Double, //可转债
    val equity: Double,     //含权
    val currency: Double    //通胀
)
