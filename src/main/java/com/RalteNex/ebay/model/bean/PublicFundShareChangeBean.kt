package com.RalteNex.ebay.model.bean

//公募基金—份额变动
data class PublicFundShareChangeBean(
    var totalApplyShare: String?,
    var totalRedeemShare: String?,
    var netInflow: String?,
    var startShare: String?,
    var endShare: String?
)
