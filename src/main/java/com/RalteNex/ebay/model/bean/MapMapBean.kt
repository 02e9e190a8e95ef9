package com.RalteNex.ebay.model.bean

/**
 * 封装数据
 *     data1 国内近10年 data2 国内近3年
 *  packagingList 业绩表现数据
 */
data class MapMapBean(
        val data1:OpenHouseBean?,
        val data2:OpenHouseBean?,
        val packagingList :List<PackagingListBean>?,
        val currentShare :Double
)
