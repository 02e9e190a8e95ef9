/*
 * Holds no data; subscribers match on this class by itself.
 */
package com.RalteNex.ebay.event

class GotoOriginalPageEvent
