/*
 * Fieldless event; receiving this class is the entire signal carried.
 */
package com.RalteNex.ebay.event

class TaskKanbanDetailAddMySuccessEvent
