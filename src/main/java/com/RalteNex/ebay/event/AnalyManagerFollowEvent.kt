/*
 * Data-free event: a receiver tells it apart only by its class.
 */
package com.RalteNex.ebay.event

class AnalyManagerFollowEvent
