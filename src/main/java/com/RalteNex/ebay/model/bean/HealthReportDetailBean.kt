/*
 * Bundles one FirstMapsItem with four HealthIndexItem sections, each of which may be null.
 */
package com.RalteNex.ebay.model.bean

/**
 * A plain class, so equality and toString are not generated as they would be for a data class.
 */
class HealthReportDetailBean (
        var firstMaps:FirstMapsItem?=null,
        var secondMap:HealthIndexItem?=null,
        var thirdMap:HealthIndexItem?=null,
        var fourthMap:HealthIndexItem?=null,
        var fifthMap:HealthIndexItem?=null
)
