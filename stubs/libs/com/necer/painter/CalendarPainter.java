// Stands in for NCalendar's CalendarPainter (com.necer.painter), which no Maven registry serves: draws
// one day cell of a MonthCalendar.
package com.necer.painter;

import android.graphics.Canvas;
import android.graphics.RectF;

import org.joda.time.LocalDate;

public interface CalendarPainter {
    void onDrawDay(Canvas canvas, RectF rect, LocalDate date, boolean inPageMonth, boolean selected, boolean today);
}
