package com.RalteNex.ebay.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * Non-null fields such as maxDrawDown, establishSinceAmount and endNav must be supplied when
 * building an item. equals and hashCode cover every constructor property, including the vars
 * productType and custom_itemType.
 */
data class NewProductItemBean(

    val annualTotalReturn: Double?,//历史年化收益率
    val investStrategy: String,//投资策略, 一级分类
    val investStrategyChild: String,//投资子策略
    val maxDrawDown: Double,//最大回撤值
    val perfSinceFound: Double,// 成立以来收益
    val pfStyle: String?,//投资策略风格
    val productCode: String,
    val recordCd: String,
    val riskGeade: String,//风险等级
    val secShortName: String,//简称
    val securityFrom: String?,//公司名字
    val securityId: String,
    val whetherSearch: String,//是否可以搜索
    val whetherShelf: String,//是否上架

    val zstatus: String,

    val url: String?,//图片

    //基本信息
    val productName: String?,
    val fundCode: String?,
    val riskType: String?,//风险类型
    val fundType: String?,//基金类型

    val amount: Double?,//起购金额
    val managementRate: String?,//管理费率
    val custodyFee: String?,//托管费率
    val customerMaintenanceFee: String?,//客户维护费

    val confirmDay: String?,//T+几日确认
    val arriveDay: String?,//T+几日到账

    val dateEstablishment: String?,//成立日期
    val custodian: String?,//托管人

    val unitNetWorth: String?,//单位净值
    val unitNetWorthDate: String?,//单位净值日期
    val todayAmount: String?,
    val establishSinceAmount: Double,//成立以来收益率
    val announcementUrl: String?,//公告链接
    val performanceUrl: String?,//绩效链接


    val buyTime: String?,//申购时间
    val affirmTime: String?,//确认时间
    val showProfitTime: String?,//收益展示时间


    val rateValue: String?,//认购,申购,赎回费率
    val disountrateValue: String?,//认购,申购,赎回费率折扣
    val thumbnail: String?,//缩略图
    val productStaty: String?,//产品状态

    val subscribeRate: String?,//认购费率
    val administrativeRate: String?,//行政费率
    val redemptionRate: String?,//赎回费率

    val endNav: Double,//净值
    val endDate: String?,//净值时间

    var productType: String?,
    var custom_itemType: Int,
) : MultiItemEntity {

    // The multi-item adapter reads this value to choose the row's view type. custom_itemType is a
    // var, so a row built with one type can be reassigned another later.
    override fun getItemType() = custom_itemType

}
