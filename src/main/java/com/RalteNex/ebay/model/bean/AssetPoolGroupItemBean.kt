package com.RalteNex.ebay.model.bean

/**
 * 资产池中的一个分组项
 */
data class AssetPoolGroupItemBean(
    val config_id: String?
)
