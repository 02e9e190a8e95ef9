// Stands in for NCalendar's DateChangeBehavior (com.necer.enumeration), which no Maven registry serves:
// why the selected date of a MonthCalendar changed, as passed to OnCalendarChangedListener.
package com.necer.enumeration;

public enum DateChangeBehavior {
    INITIALIZE, PAGE, CLICK, API
}
