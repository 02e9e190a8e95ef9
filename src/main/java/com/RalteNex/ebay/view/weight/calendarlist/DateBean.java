package com.RalteNex.ebay.view.weight.calendarlist;

import java.util.Date;

/**
 * One cell of the CalendarList: a month title, a day, or a blank before a month's first day.
 */
public class DateBean {
    static final int TYPE_MONTH = 0;
    static final int TYPE_DAY = 1;
    static final int TYPE_BLANK = 2;

    final int itemType;
    /** The day (midnight), or the month's first day for a title; null for a blank. */
    private final Date date;
    final String text;

    DateBean(int itemType, Date date, String text) {
        this.itemType = itemType;
        this.date = date;
        this.text = text;
    }

    public Date getDate() {
        return date;
    }
}
