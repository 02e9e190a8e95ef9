/*
 * Pairs a required top list of option groups with a screen list that may be null.
 */
package com.RalteNex.ebay.model.bean

data class FixedOptionsBean(
    val top: List<FixedOptionsListBeanItem>,
    val screen: List<FixedOptionsListBeanItem>?
)
