package com.RalteNex.ebay.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

// 公司属性信息
data class GetCompanyInfoListBean(
    val administrators: String, // 法定代表人
    val annualizedIncome: Double, // 年化收益
    val averageAward: Double, // 平均出单
    val companyArea: String, // 公司所在地区
    val companyCode: String, // 公司代码
    val companyEstablishDate: String, // 公司成立日期
    val companyName: String, // 公司名称
    val companyRegistrationDate: String, // 公司核准注册日期
    val companyType: String, // 公司类型
    val coreStrategy: String, // 主要策略
    val createdBy: String, // 创建人
    val creationDate: String, // 创建时间
    val cumulativeIncome: Double, // 累积收益金额
    val documentId: String, // 系统档案号
    val enterpriseNameCn: String, // 公司中文名称
    val filingNo: String, // 备案编号
    val formId: String, // 单据id
    val hotSearch: String, // 热搜
    val id: String, // ID
    val incomeInRecentYear: Double, // 近一年累积收益
    val lastUpdateDate: String, // 上次更新时间
    val lastUpdatedBy: String, // 最后更新人
    val managementScale: String, // 管理规模
    val objectVersionNumber: Int, // 版本号
    val onSaleProductNo: Int, // 在售商品数量
    val organizationCode: String, // 组织代码
    val organizationDescription: String, // 组织代码描述
    val owner: String, // 归属人
    val processId: String, // 流程实例ID
    val proportion: String, // 投资者比例
    val registeredCapital1: Double, // 注册资本（万）
    val status: String, // 状态
    val subscribedCapital1: Double, // 实收资本（万）
    val taxCode: String, // 纳税人识别号
    val tenantId: String, // 租户ID
    val averageRate: String // 平均年化
) : Serializable, MultiItemEntity {
    /**
     * Every company entry reports item type 0, so a multi-item adapter shows them all with the
     * layout registered under type 0. Returning another value means that value needs its own
     * layout registered with the adapter too.
     */
    override fun getItemType(): Int {
        return 0
    }
}
