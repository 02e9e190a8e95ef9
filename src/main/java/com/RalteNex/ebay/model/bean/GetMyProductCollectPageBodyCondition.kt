/*
 * Carries three nullable string filters; each must be passed explicitly, even as null.
 */
package com.RalteNex.ebay.model.bean

data class GetMyProductCollectPageBodyCondition(var productName: String?, var groupId: String?, var brokerId: String?)
