/*
 * Carries no fields; its class alone is the whole message.
 */
package com.RalteNex.ebay.event

class ClientInfoScaleInSuccessEvent
