/*
 * Holds one company record as an immutable Kotlin data class, so equality, hashing, copy and
 * toString are generated from every constructor property below.
 */
package com.RalteNex.ebay.model.bean

/**
 * Only administrators accepts null; every other property must be supplied non-null. Dates such as
 * creationDate stay plain strings and are not parsed here, while income and capital figures are
 * Double and objectVersionNumber is Int.
 */
data class GetProductManageRelevantCompanyBean(
    val administrators: String?,
    val annualizedIncome: Double,
    //审核人
    val approverId: String,
    //公司所在地区
    val companyArea: String,
    //公司成立日期
    val companyEstablishDate: String,
    //公司图片
    val companyImg: String,
    //公司名称
    val companyName: String,
    val companyRegistrationDate: String,
    val companyType: String,
    val coreStrategy: String,
    //创建人
    val createdBy: String,
    //创建时间
    val creationDate: String,
    val cumulativeIncome: Double,
    val documentId: String,
    val enterpriseNameCn: String,
    val enterpriseNameEn: String,
    val filingNo: String,
    val formId: String,
    val fundNum: Double,
    val hotSearch: String,
    val id: String,
    val incomeInRecentYear: Double,
    //修改时间
    val lastUpdateDate: String,
    val lastUpdatedBy: String,
    val managementScale: String,
    val objectVersionNumber: Int,
    val organizationCode: String,
    val organizationDescription: String,
    val owner: String,
    //流程id
    val processId: String,
    val proportion: String,
    val registeredCapital1: Double,
    val representPro: String,
    val status: String,
    val subscribedCapital1: Double,
    val taxCode: String,
    val tenantId: String
)
