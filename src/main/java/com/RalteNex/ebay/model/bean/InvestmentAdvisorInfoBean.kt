package com.RalteNex.ebay.model.bean

/**
 * Only investmentAdvisorTdList may be null, and callers must handle that apart from an empty list;
 * dates are kept as unparsed strings.
 */
data class InvestmentAdvisorInfoBean(
    val approverId: String, // 审核人
    val companyName: String, // 公司名称
    val createdBy: String, // 创建人ID
    val creationDate: String, // 创建日期
    val departmentName: String, // 部门名称
    val documentId: String,
    val formId: String,
    val id: String, // ID
    val idNumber: String, // 身份证号
    val lastUpdateDate: String, // 最后更新日期
    val lastUpdatedBy: String, // 更新人ID
    val middlemanId: String, // 中介id
    val name: String, // 姓名
    val objectVersionNumber: Int, // 版本
    val owner: String,
    val phoneNumber: String, // 手机号
    val positionName: String, // 职位名称
    val processId: String, // 流程id
    val status: String, // 审核状态
    val tenantId: String, // 租户ID
    val imgUrl: String, // 头像
    val investmentAdvisorTdList: List<InvestmentAdvisorTdListBean>?,
)
