// Stands in for NCalendar's InnerPainter (com.necer.painter), which no Maven registry serves. Written for
// this app's calls: the default painter of a MonthCalendar; setPointList(dates) puts a dot under each of
// those days ("yyyy-MM-dd").
package com.necer.painter;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.necer.calendar.MonthCalendar;

import org.joda.time.LocalDate;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Draws only the day number, a filled circle behind the selected day and a dot under each date
 * given to setPointList. NCalendar's own painter also draws lunar text and holiday marks, which
 * this stub leaves out.
 */
public class InnerPainter implements CalendarPainter {
    private final MonthCalendar calendar;
    private final Set<LocalDate> points = new HashSet<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int themeColor = Color.parseColor("#1D67FC");

    public InnerPainter(MonthCalendar calendar) {
        this.calendar = calendar;
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(15 * calendar.getResources().getDisplayMetrics().scaledDensity);
        selectPaint.setColor(themeColor);
        pointPaint.setColor(themeColor);
    }

    public void setPointList(List<String> dates) {
        points.clear();
        if (dates != null) {
            for (String s : dates) {
                if (s == null) {
                    continue;
                }
                try {
                    points.add(LocalDate.parse(s.length() > 10 ? s.substring(0, 10) : s));
                } catch (IllegalArgumentException ignored) {
                    // not a yyyy-MM-dd date: no dot for it
                }
            }
        }
        calendar.invalidate();
    }

    @Override
    public void onDrawDay(Canvas canvas, RectF rect, LocalDate date, boolean inPageMonth, boolean selected, boolean today) {
        float cx = rect.centerX();
        float cy = rect.centerY();
        float radius = Math.min(rect.width(), rect.height()) * 0.38f;
        if (selected) {
            canvas.drawCircle(cx, cy, radius, selectPaint);
            textPaint.setColor(Color.WHITE);
        } else if (!inPageMonth) {
            textPaint.setColor(Color.parseColor("#CCCCCC"));
        } else if (today) {
            textPaint.setColor(Color.parseColor("#F34C40"));
        } else {
            textPaint.setColor(Color.parseColor("#333333"));
        }
        float baseline = cy - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(String.valueOf(date.getDayOfMonth()), cx, baseline, textPaint);
        if (points.contains(date)) {
            pointPaint.setColor(selected ? Color.WHITE : themeColor);
            canvas.drawCircle(cx, cy + radius * 0.65f, radius * 0.1f + 1f, pointPaint);
        }
    }
}
