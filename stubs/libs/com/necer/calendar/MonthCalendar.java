// Stands in for NCalendar's MonthCalendar (com.necer.calendar), which no Maven registry serves. Written for
// this app's calls: setOnCalendarChangedListener, toNextPager, toLastPager, toToday, getCalendarPainter.
// A month grid (Sunday first, six weeks); tapping a day selects it, paging selects the 1st of the new
// month (today in today's month); each change of the selected day is reported to the listener, and the
// first selection (today) once the listener is set.
package com.necer.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.necer.enumeration.DateChangeBehavior;
import com.necer.listener.OnCalendarChangedListener;
import com.necer.painter.CalendarPainter;
import com.necer.painter.InnerPainter;

import org.joda.time.LocalDate;

/**
 * A month grid with no paging gesture, unlike NCalendar's own calendar, where a swipe turns the
 * month: here a move past the touch slop is dropped. The month changes only through toNextPager,
 * toLastPager, toToday, or a tap on a grey day of the next or previous month. Each change of the
 * selected day reaches the listener with its DateChangeBehavior.
 */
public class MonthCalendar extends View {
    private static final int ROWS = 6;

    private final CalendarPainter painter;
    private final RectF cell = new RectF();
    private LocalDate pageMonth;
    private LocalDate selected;
    private OnCalendarChangedListener listener;
    private float downX;
    private float downY;

    public MonthCalendar(Context context) {
        this(context, null);
    }

    public MonthCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        selected = new LocalDate();
        pageMonth = selected.withDayOfMonth(1);
        painter = new InnerPainter(this);
    }

    public CalendarPainter getCalendarPainter() {
        return painter;
    }

    public void setOnCalendarChangedListener(OnCalendarChangedListener listener) {
        this.listener = listener;
        post(() -> notifyChanged(DateChangeBehavior.INITIALIZE));
    }

    public void toNextPager() {
        toPage(pageMonth.plusMonths(1));
    }

    public void toLastPager() {
        toPage(pageMonth.minusMonths(1));
    }

    public void toToday() {
        LocalDate today = new LocalDate();
        pageMonth = today.withDayOfMonth(1);
        select(today, DateChangeBehavior.API);
    }

    private void toPage(LocalDate month) {
        pageMonth = month;
        LocalDate today = new LocalDate();
        select(today.withDayOfMonth(1).equals(month) ? today : month, DateChangeBehavior.PAGE);
    }

    private void select(LocalDate date, DateChangeBehavior behavior) {
        selected = date;
        invalidate();
        notifyChanged(behavior);
    }

    private void notifyChanged(DateChangeBehavior behavior) {
        if (listener != null) {
            listener.onCalendarChange(this, selected.getYear(), selected.getMonthOfYear(), selected, behavior);
        }
    }

    /** The first day shown: the Sunday on or before the 1st of the page month. */
    private LocalDate firstShown() {
        return pageMonth.minusDays(pageMonth.getDayOfWeek() % 7);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int rowHeight = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(width, resolveSize(rowHeight * ROWS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 7f;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) ROWS;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        LocalDate today = new LocalDate();
        LocalDate day = firstShown();
        float w = cellWidth();
        float h = cellHeight();
        for (int row = 0; row < ROWS; row++) {
            for (int col = 0; col < 7; col++) {
                float left = getPaddingLeft() + col * w;
                float top = getPaddingTop() + row * h;
                cell.set(left, top, left + w, top + h);
                boolean inMonth = day.getMonthOfYear() == pageMonth.getMonthOfYear() && day.getYear() == pageMonth.getYear();
                painter.onDrawDay(canvas, cell, day, inMonth, day.equals(selected), day.equals(today));
                day = day.plusDays(1);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP: {
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(event.getX() - downX) > slop || Math.abs(event.getY() - downY) > slop) {
                    return true;
                }
                int col = (int) ((event.getX() - getPaddingLeft()) / cellWidth());
                int row = (int) ((event.getY() - getPaddingTop()) / cellHeight());
                if (col < 0 || col > 6 || row < 0 || row >= ROWS) {
                    return true;
                }
                LocalDate date = firstShown().plusDays(row * 7 + col);
                pageMonth = date.withDayOfMonth(1);
                select(date, DateChangeBehavior.CLICK);
                performClick();
                return true;
            }
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
