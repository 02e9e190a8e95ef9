/*
 * Serializable customer record; every field is nullable and defaults to null, so it can be built
 * with no arguments.
 */
package com.RalteNex.ebay.model.body

import java.io.Serializable

data class YtgCustomerInfoBean(
    var customerWechatid: String? = null,
    var name: String? = null,
    var clientInformationBroker: ClientInformationBrokerBean? = null
) : Serializable
