package com.RalteNex.ebay.model.bean

//公募基金-投资风格偏好
data class PublicFundStylisticPreferenceBean(
    //行业暴露偏离度 行业集中度
    var sectorGood: String?,
    var styleGood: String?,

    //历史行业偏好	历史风格偏好
    var sectorPref: String?,
    var stylePref: String?,
    //最近三期均持仓行业偏好	最近三期均持仓风格偏好
    var industryTop3Pref: String?,
    var industryTop3Good: String?,
    //最近三期同行案例	最近三期同行案例
    var styleTop3Pref: String?,
    var styleTop3Good: String?
)
