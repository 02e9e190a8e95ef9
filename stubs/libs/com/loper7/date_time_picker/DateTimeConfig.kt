// Stands in for loper7 DateTimePicker's DateTimeConfig (com.loper7.date_time_picker), which no Maven
// registry serves. Written for this app's calls: the wheel types passed to
// CardDatePickerDialog.Builder.setDisplayType.
package com.loper7.date_time_picker

object DateTimeConfig {
    const val YEAR = 0
    const val MONTH = 1
    const val DAY = 2
}
