package com.RalteNex.ebay.model.body

/**
 * Condition of MyExposureListBody. Nothing reads or sets a field of it, so it has none.
 */
class MyExposureListCondition
