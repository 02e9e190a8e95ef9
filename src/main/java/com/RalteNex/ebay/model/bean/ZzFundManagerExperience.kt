package com.RalteNex.ebay.model.bean

import java.io.Serializable

/**
 * 基金经理-历任任职、管理过基金信息列表 -- 任职经历实体
 *
 * @property beginDate 任期开始日期
 * @property endDate 任期截止日期
 * @property nameOrganization 所属公司名称
 * @property partyId 基金经理标识（经济ID）
 * @property personId 人员标识（经济ID）
 * @property position 职务
 * @property securityFrom 证券来源
 */
data class ZzFundManagerExperience(
    val beginDate: String,
    val endDate: String,
    val nameOrganization: String,
    val partyId: String,
    val personId: String,
    val position: String,
    val securityFrom: String
) : Serializable
