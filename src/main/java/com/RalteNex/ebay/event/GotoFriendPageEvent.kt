/*
 * An empty event class; only its type carries any meaning.
 */
package com.RalteNex.ebay.event

class GotoFriendPageEvent
