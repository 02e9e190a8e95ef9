/*
 * Holds an optional sub-page position, which is null when none is given.
 */
package com.RalteNex.ebay.event

/**
 * 切到培训/投研页；trainPosition 为其中要打开的子页，null 时不变
 */
class GotoResearchPageEvent(trainPosition: Int? = null) {
    val position: Int? = trainPosition
}
