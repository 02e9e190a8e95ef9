// Stands in for NCalendar's OnCalendarChangedListener (com.necer.listener), which no Maven registry
// serves. Written for this app's calls: a five-argument lambda reading the selected (joda) LocalDate.
package com.necer.listener;

import com.necer.calendar.MonthCalendar;
import com.necer.enumeration.DateChangeBehavior;

import org.joda.time.LocalDate;

public interface OnCalendarChangedListener {
    void onCalendarChange(MonthCalendar calendar, int year, int month, LocalDate localDate,
                          DateChangeBehavior dateChangeBehavior);
}
