package com.RalteNex.ebay.view.adapter.product

/**
 * itemType values registered in ReferralRecordRecyAdapter; each one selects its own layout.
 */
const val REFERRAL_RECORD_TYPE_PRODUCT = 0
const val REFERRAL_RECORD_TYPE_COMPANY = 1
