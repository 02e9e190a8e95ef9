/*
 * Wraps one nullable HTML string for whoever receives the event.
 */
package com.RalteNex.ebay.event

class HtmlContentEvent(val html: String?)
