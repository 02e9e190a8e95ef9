/*
 * Fills one flat list with a title row, leading blanks and one cell per day for each month, and
 * lays it out seven columns wide. The range choice is kept in two fields that point at cells of
 * that list. Taps go from the adapter's click listeners to onDayClick, which updates the fields
 * and redraws everything. Binding then compares each cell with the two fields, by identity for the
 * ends and by date for the days between.
 */
package com.RalteNex.ebay.view.weight.calendarlist;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.RalteNex.ebay.R;
import com.blankj.utilcode.util.ColorUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * A scrolling list of month calendars (the last twelve months, this month at the bottom) to pick a
 * date range: the first tap sets the start day, the second the end day (a day before the start
 * starts again from that day), a third tap starts a new range. The days in between are marked.
 */
public class CalendarList extends FrameLayout {
    /**
     * The number of months listed, ending with the current one.
     */
    private static final int MONTH_COUNT = 12;

    /**
     * Built once in the constructor and not changed afterwards, so positions stay fixed for the
     * adapter and the span lookup.
     */
    private final List<DateBean> mItems = new ArrayList<>();
    private final CalendarAdapter mAdapter = new CalendarAdapter();
    private RecyclerView mRlvCalendar;
    private DateBean mStartDate;
    private DateBean mEndDate;

    public CalendarList(Context context) {
        this(context, null);
    }

    public CalendarList(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated without attaching and then added, so the layout's root becomes a child of this
        // frame.
        View root = LayoutInflater.from(context).inflate(R.layout.weight_calendar_list_view, this, false);
        mRlvCalendar = root.findViewById(R.id.mRlvCalendar);
        addView(root);

        buildItems(Calendar.getInstance());
        GridLayoutManager layoutManager = new GridLayoutManager(context, 7);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A title takes all seven columns, so each month's blanks and days start on a new
                // row.
                return mItems.get(position).itemType == DateBean.TYPE_MONTH ? 7 : 1;
            }
        });
        mRlvCalendar.setLayoutManager(layoutManager);
        mRlvCalendar.setAdapter(mAdapter);
        // Opens on the current month at the bottom.
        mRlvCalendar.scrollToPosition(mItems.size() - 1);
    }

    /** The chosen start day, or null. */
    public DateBean getStartDate() {
        return mStartDate;
    }

    /** The chosen end day, or null (also while only the start is chosen). */
    public DateBean getEndDate() {
        return mEndDate;
    }

    /** Clears the chosen range. */
    public void resetStatus() {
        mStartDate = null;
        mEndDate = null;
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Days are built as midnight Dates, so before and after compare whole days.
     */
    private void buildItems(Calendar today) {
        Calendar month = (Calendar) today.clone();
        month.set(Calendar.DAY_OF_MONTH, 1);
        month.set(Calendar.HOUR_OF_DAY, 0);
        month.set(Calendar.MINUTE, 0);
        month.set(Calendar.SECOND, 0);
        month.set(Calendar.MILLISECOND, 0);
        // Goes back eleven months from the first of this month; the loop then adds twelve months,
        // ending with this one. Calendar rolls the year over, so starting from a year's first
        // month this lands in the previous year.
        month.add(Calendar.MONTH, -(MONTH_COUNT - 1));
        for (int m = 0; m < MONTH_COUNT; m++) {
            mItems.add(new DateBean(DateBean.TYPE_MONTH, month.getTime(),
                    month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月"));
            // Example: a month that starts on a Wednesday gives 4 - 1 = 3 blanks, so day 1 falls
            // in the fourth column of a Sunday-first week.
            int blanks = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
            for (int b = 0; b < blanks; b++) {
                mItems.add(new DateBean(DateBean.TYPE_BLANK, null, ""));
            }
            Calendar day = (Calendar) month.clone();
            // 28 to 31, as the calendar counts them for that month and year.
            int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
            for (int d = 1; d <= days; d++) {
                day.set(Calendar.DAY_OF_MONTH, d);
                // getTime returns a new Date each time, so each day keeps its own value even
                // though the same Calendar object is reused.
                mItems.add(new DateBean(DateBean.TYPE_DAY, day.getTime(), String.valueOf(d)));
            }
            month.add(Calendar.MONTH, 1);
        }
    }

    private void onDayClick(DateBean bean) {
        // Starts a new range when nothing is chosen, when a range is already complete, or when the
        // tapped day comes before the start; otherwise the tapped day ends the range. Tapping the
        // start day again makes it the end as well, giving a one-day range.
        if (mStartDate == null || mEndDate != null || bean.getDate().before(mStartDate.getDate())) {
            mStartDate = bean;
            mEndDate = null;
        } else {
            mEndDate = bean;
        }
        mAdapter.notifyDataSetChanged();
    }

    private boolean isInRange(Date date) {
        // Strict on both sides: the start and end cells are painted by their own branch, not as
        // in-range days.
        return mStartDate != null && mEndDate != null
                && date.after(mStartDate.getDate()) && date.before(mEndDate.getDate());
    }

    private class CalendarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            return mItems.get(position).itemType;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Blanks share the day layout.
            int layout = viewType == DateBean.TYPE_MONTH
                    ? R.layout.item_calendar_list_month_layout : R.layout.item_calendar_list_day_layout;
            View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
            final DateBean bean = mItems.get(position);
            // The root of both item layouts must be a TextView.
            TextView textView = (TextView) holder.itemView;
            textView.setText(bean.text);
            if (bean.itemType != DateBean.TYPE_DAY) {
                // A recycled holder may still carry a day's listener, so titles and blanks clear
                // it.
                textView.setOnClickListener(null);
                return;
            }
            // Compared by identity: each DateBean is built once, so only the chosen cell matches.
            boolean isStart = bean == mStartDate;
            boolean isEnd = bean == mEndDate;
            if (isStart || isEnd) {
                textView.setBackgroundColor(ColorUtils.getColor(R.color.app_main_color));
                textView.setTextColor(Color.WHITE);
                // The text is set again with a second line naming the role: 起止 when one day is
                // both start and end, otherwise 开始 or 结束.
                textView.setText(bean.text + (isStart && isEnd ? "\n起止" : isStart ? "\n开始" : "\n结束"));
            } else if (isInRange(bean.getDate())) {
                textView.setBackgroundColor(Color.parseColor("#E8F0FF"));
                textView.setTextColor(ColorUtils.getColor(R.color.app_main_color));
            } else {
                // Every branch sets both colours, so a recycled day cell drops any earlier
                // marking.
                textView.setBackgroundColor(Color.TRANSPARENT);
                textView.setTextColor(ColorUtils.getColor(R.color.color_333333));
            }
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // bean is final, so each listener captures its own cell's item.
                    onDayClick(bean);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }
    }
}
