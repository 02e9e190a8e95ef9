/*
 * Bundles one task bulletin entry with its advisor WeChat number, plan, position assets and health
 * report; every field is nullable.
 */
package com.RalteNex.ebay.model.bean

data class TaskBulletinBoardDetailBean(
        /**经纪人微信号 */
        val advisorWechatNumber: String?,
        /**持仓方案 */
        val myInvestmentPlan: MyInvestmentPlan?,
        val taskBulletinBoard: TaskBulletinItem?,
        /** 持仓数据 */
        val assetDetail: List<PositionAssetsBean>?,
        /** 体检报告 */
        val healthReport: HealthReportDetailBean?
)
