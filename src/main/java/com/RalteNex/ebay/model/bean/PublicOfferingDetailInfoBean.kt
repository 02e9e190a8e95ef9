package com.RalteNex.ebay.model.bean

/**
 * isAddedToCollect is the only mutable field and is a constructor property, so it takes part in
 * the generated equals, hashCode and copy; flipping it on an instance held in a hash-based set or
 * map breaks lookups. Because it has a default but securityId after it does not, leaving it out
 * requires passing securityId by name.
 */
data class PublicOfferingDetailInfoBean(
        val id: String?,
        val affiliation: String?, //(string, optional): 产品所属公司 ,
        val affirmTime: String, //(string): 起息时间 ,
        val amount: String, //(string): 起购金额 ,
        val announcementUrl: String, //(string): 产品公告 ,
        val arriveDay: String,
        val buyTime: String, //(string): 适用时间 ,
        val confirmDay: String,
        val custodian: String?,
        val custodyFee: String?, //(string, optional): 保管费 ,
        val customerMaintenanceFee: String, //(string): 客户维护费（年单利 %） ,
        val dateEstablishment: String, //(string): 成立日期 ,
        val disountrateValue: String, //(string): 变更前 -贴现率（%） ,
        val establishSinceAmount: String?, //(string, optional): 变更after-成立以来（/1k） ,
        val fundCode: String, //(string): 基金代码 ,
        val fundType: String, //(string): type of fund 1：bank wealth management product ,2：taste money ,3：public functions ,
        val managementRate: String, //(string): per management fee ,
        val performanceUrl: String, //(string): 业绩表现url ,
        val productName: String, //(string): 基金名称 ,
        val rateValue: String, //(string): 变更前 -年化利率（%）·变更after-产品年化收益率 ,
        val riskType: String, //(string): 风险等级(1:low risk 2:mid risk 3:high-risk) ,
        val showProfitTime: String, //(string): 展示收益时间 ,
        val todayAmount: String?, //(string, optional): 變更前 - 当日收益 ,
        val unitNetWorth: String?, //(string, optional): 變更after - 单位净值 ,
        val unitNetWorthDate: String?, //(string, optional): 變更after - 单位净值时间 ,
        val thumbnail: String, //(string): 变更前 - 缩略图url变更after - 图片url ,
        val productStaty: String, //(string): 状态-1全部-2 审核中 ，3 审核失败，4 审核成功-buying , 5 -宣布事项 , 6-预约 , 7 购买 , 8 冻结-every caption为中文 ,
        val subscribeRate: String?, //(string, optional): 申购费 ,
        val redemptionRate: String?,
        val administrativeRate: String?, //(string, optional): 管理费 ,
        val setupRange: String?, //(string, optional): 设立规模 ,

        /**
         * 该产品是否已添加至自选
         */
        var isAddedToCollect: Boolean = false,

        val securityId: String?
)
