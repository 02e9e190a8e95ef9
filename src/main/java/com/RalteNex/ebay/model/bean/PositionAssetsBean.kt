/*
 * Describes one held asset: record dates, version and ids, plus its name, code, type, purchase
 * count and held amount, all nullable except the version number.
 */
package com.RalteNex.ebay.model.bean

/**
 * Being a plain class rather than a data class, it has no generated equals, hashCode, toString or
 * copy.
 */
class PositionAssetsBean(
        //创建日
        val creationDate: String?,
        //最后更新
        val lastUpdateDate: String?,
        val objectVersionNumber: Int,
        val id: String?,
        val documentId: String?,
        val tabDocId: String?,
        val status: String?,
        //资产名称
        val assetName: String?,
        //资产ID
        val assetId: String?,
        //购买次数
        val assetBuyTimes: String?,
        //资产代码
        val assetCode: String?,
        //持有量
        val amountHeld: Double?,
        //资产类型
        val assetType: String?,
        //其他类型
        val assetOtherType: String?
)
