package com.RalteNex.ebay.model.body

import java.io.Serializable

/**
 * Implements Serializable, so AuthorInfo must also be serializable or serialization fails; orgId
 * is the only nullable field.
 */
data class ReportRecommendListBean(
        val abstract: String,//摘要
        val abstractTag: String,//摘要标签
        val author: String,//作者
        val fileSize: String,//文件大小
        val authorInfoList: List<AuthorInfo>,//分析师 员工,代码
        val id: Int,
        val orgId: String?,//机构代码
        val orgName: String,//机构名称
        val pageCount: Int,//页数
        val publishDate: String,//发布日期
        val ratingOrg: String,//评级机构
        val reportId: Long,
        val reportType: String,//报告种类
        val s3HTML: String,
        val secName: String,
        val title: String,//标题
) : Serializable
