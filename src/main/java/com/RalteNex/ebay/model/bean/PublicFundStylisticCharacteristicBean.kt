package com.RalteNex.ebay.model.bean

//公募基金—投资风格特征
data class PublicFundStylisticCharacteristicBean(
    var styleName: String?,//风格名称: 平衡型
    var scaleName: String?,//规模名称: 中盘股
    var valueList: MutableList<ValueListItem>   //静态值列表: []
)
