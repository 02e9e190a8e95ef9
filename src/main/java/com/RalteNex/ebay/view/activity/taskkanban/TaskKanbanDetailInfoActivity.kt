package com.RalteNex.ebay.view.activity.taskkanban

/**
 * Plan status labels are literal text. Any comparison against them must match these characters
 * exactly.
 */
const val MY_INVESTMENT_PLAN_TYPE_AGREE_CONTACT = "同意联系"

const val MY_INVESTMENT_PLAN_TYPE_CLOSED = "已关闭"

const val MY_INVESTMENT_PLAN_TYPE_DRAFT = "草稿"

const val MY_INVESTMENT_PLAN_TYPE_PUBLISHED = "已发布"

const val MY_INVESTMENT_PLAN_TYPE_WITHDRAWN = "已撤回"

const val MY_INVESTMENT_PLAN_TYPE_ADOPT_SCHEME = "采用此方案"

const val MY_INVESTMENT_PLAN_TYPE_COMPLETED = "已完成"
