package com.RalteNex.ebay.view.adapter.taskkanban

/**
 * Tags naming each filter criterion; matched by these exact strings.
 */
const val ITEM_SIGN_REGION = "region"
const val ITEM_SIGN_RISK = "ytgTakeRisk"
const val ITEM_SIGN_REVENUE = "ytgHopingRevenue"
const val ITEM_SIGN_MONEY = "ytgProposeMoney"
const val ITEM_SIGN_DOCUMENT = "highDocumentType"
