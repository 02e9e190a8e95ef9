package com.RalteNex.ebay.model.bean

/**
 * Shared text labels for the public and private fund categories.
 */
const val custom_type_public = "公募"
const val custom_type_private = "私募"
