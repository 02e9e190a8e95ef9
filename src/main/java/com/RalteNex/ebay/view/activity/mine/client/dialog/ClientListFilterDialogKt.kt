package com.RalteNex.ebay.view.activity.mine.client.dialog

// 筛选弹框左侧列表的Item
// 家庭状态
const val familystatus = "家庭状态"
// 工作性质
const val jobcategory = "工作性质"
// 年度收入
const val annualrevenue = "年度收入"
// 所属行业
const val industry = "所属行业"
