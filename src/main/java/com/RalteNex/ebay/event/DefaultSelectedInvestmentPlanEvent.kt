/*
 * No fields: receivers react only to the arrival of this type.
 */
package com.RalteNex.ebay.event

class DefaultSelectedInvestmentPlanEvent
