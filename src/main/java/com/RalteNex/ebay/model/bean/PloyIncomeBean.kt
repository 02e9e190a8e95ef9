/*
 * Groups income rows into eight categories, with one list of PloyIncomeItemBean per category
 * property.
 */
package com.RalteNex.ebay.model.bean

data class PloyIncomeBean(
        val 事件驱动: List<PloyIncomeItemBean>,
        val 债券策略: List<PloyIncomeItemBean>,
        val 复合策略: List<PloyIncomeItemBean>,
        val 宏观策略: List<PloyIncomeItemBean>,
        val 相对价值: List<PloyIncomeItemBean>,
        val 管理期货: List<PloyIncomeItemBean>,
        val 组合基金: List<PloyIncomeItemBean>,
        val 股票多头: List<PloyIncomeItemBean>
)
