/*
 * Fieldless event whose type alone is what a receiver sees.
 */
package com.RalteNex.ebay.event

class GotoStagingPageEvent
