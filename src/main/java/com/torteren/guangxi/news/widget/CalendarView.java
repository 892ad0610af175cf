/*
 * Shows one month as a 6×7 grid of day numbers, with a month-and-year header and arrow buttons
 * that step to the previous or next month. A MonthDisplayHelper holds the shown year and month.
 * recalculate copies its rows into the shared month array, which GridAdapter reads cell by cell.
 * Cells in the shown month are clickable, and today's cell gets its own background. A tap hands
 * the chosen day, as a Date, to an OnDateClickListener if one is set.
 */
package com.torteren.guangxi.news.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.util.MonthDisplayHelper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnorix.gxtv.ddfg.phasetwo.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class CalendarView extends FrameLayout {

    static private final String LOG_TAG = CalendarView.class.getSimpleName();

    /**
     * Month number without padding, a literal 月, then a four-digit year; used for the header in
     * both init and refresh.
     */
    private static final String DATE_FORMAT = "M月 yyyy";

    private DateFormat mDateFormat = new SimpleDateFormat(DATE_FORMAT);

    /**
     * Read only in init, so the grid first shows the month that is current when the view is built.
     */
    private Calendar mCalendar = Calendar.getInstance();

    private View mBase;

    private GridView mGridView;

    private TextView monthYearView;

    /**
     * Holds the displayed year and zero-based month; the arrow listeners move it, and every grid
     * position is resolved against it.
     */
    private MonthDisplayHelper monthDisplayHelper;

    private TextView searchByDate;

    /**
     * One grid cell; leading and trailing cells that fall in the neighbouring months carry their
     * own day numbers with isThisMonth false.
     */
    class CalendarDay {
        public int day;
        public boolean isThisMonth;

        public CalendarDay(int day, boolean isThisMonth) {
            this.day = day;
            this.isThisMonth = isThisMonth;
        }

        public CalendarDay(int day) {
            this(day, false);
        }
    }

    /**
     * Filled by recalculate; adapter position p maps to row p / 7 and column p % 7, so position 17
     * is month[2][3].
     */
    private CalendarDay[][] month = new CalendarDay[6][7];

    /**
     * May stay null; the tap handler checks it before calling.
     */
    OnDateClickListener mDateClickListener;

    /**
     * Overwritten by each getView call, so it holds whichever position was bound last.
     */
    private int currentPosition;

    public void setOnDateClickListener(OnDateClickListener listener) {
        this.mDateClickListener = listener;
    }

    /**
     * Finds the layout's views, seeds the helper from mCalendar, sets the header and adapter,
     * wires the arrows, then fills month. The grid reads month only when it lays out, so filling
     * it at the end of init is early enough.
     */
    private void init() {
        mBase = View.inflate(this.getContext(), R.layout.calendar_view, null);
        mGridView = (GridView) mBase.findViewById(R.id.gridView);
        searchByDate = (TextView) mBase.findViewById(R.id.search_by_date);

        monthYearView = (TextView) mBase.findViewById(R.id.month_year);
        prevMonth = (ImageView) mBase.findViewById(R.id.left);
        nextMonth = (ImageView) mBase.findViewById(R.id.right);
        monthDisplayHelper = new MonthDisplayHelper(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH));

        String dateText = mDateFormat.format(mCalendar.getTime());
        monthYearView.setText(dateText);
        mGridView.setAdapter(new GridAdapter());

        prevMonth.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                monthDisplayHelper.previousMonth();
                refresh();
            }
        });

        nextMonth.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                monthDisplayHelper.nextMonth();
                refresh();
            }
        });

        recalculate();
        addView(mBase);
    }
    
    public void setTitle(String title) {
    	searchByDate.setText(title);
    }
    
    /**
     * Builds day 1 of the helper's year and month just to format the header; GregorianCalendar
     * takes the same zero-based month as the helper.
     */
    private void refresh() {
        GregorianCalendar calendar = new GregorianCalendar(monthDisplayHelper.getYear(), monthDisplayHelper.getMonth(), 1);
        monthYearView.setText(mDateFormat.format(calendar.getTime()));
        ((BaseAdapter) mGridView.getAdapter()).notifyDataSetChanged();
        recalculate();
    }

    private ImageView prevMonth;
    private ImageView nextMonth;

    /**
     * For each of the 6 rows the helper yields seven day numbers; isWithinCurrentMonth decides
     * which ones belong to the displayed month.
     */
    private void recalculate() {
        for (int i = 0; i < month.length; ++i) {
            int[] row = monthDisplayHelper.getDigitsForRow(i);
            for (int j = 0; j < row.length; ++j) {
                if (monthDisplayHelper.isWithinCurrentMonth(i, j)) {
                    month[i][j] = new CalendarDay(row[j], true);
                } else {
                    month[i][j] = new CalendarDay(row[j]);
                }
            }
        }
    }

    /**
     * Serves the 42 cells of month to the GridView, one TextView per cell, reusing views the grid
     * passes back.
     */
    class GridAdapter extends BaseAdapter {

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            if (view == null) {
                view = View.inflate(CalendarView.this.getContext(), R.layout.gridview_item, null);
            }

            currentPosition = position;
            TextView tv = (TextView) view.findViewById(R.id.date);
            final CalendarDay calendarDay = getItem(position);
            tv.setText(String.valueOf(calendarDay.day));
            if (calendarDay.isThisMonth) {
                // Only cells in the displayed month reach this check, so a neighbouring-month cell
                // with the same day number is never marked as today.
                if (isToday(position)) {
                    tv.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.grid_item_selector2));
                    tv.setTextColor(Color.BLACK);
                } else {
                    tv.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.grid_item_selector));
                    tv.setTextColor(getContext().getResources().getColor(R.color.grid_text_color_selector));
                }
                tv.setClickable(true);
                tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (calendarDay.isThisMonth) {
                            int year = monthDisplayHelper.getYear();
                            int month = monthDisplayHelper.getMonth();
                            // Recovers the row and column from the position and asks the helper
                            // for the day; for an in-month cell this equals calendarDay.day.
                            int row = position / 7;
                            int column = position % 7;
                            int day = monthDisplayHelper.getDayAt(row, column);
                            if (mDateClickListener != null) {
                                // GregorianCalendar with only year, month and day sets the time
                                // fields to zero, so the listener gets local midnight of that day.
                                Calendar c = new GregorianCalendar(year, month, day);
                                mDateClickListener.clickDate(c.getTime());
                            }
                        }
                    }
                });
            } else {
                // Dims the text to alpha 50 of 255. The listener is cleared because a recycled
                // view may still hold one from an in-month cell.
                tv.setTextColor(tv.getTextColors().withAlpha(50));
                tv.setBackgroundColor(Color.WHITE);
                tv.setSelected(false);
                tv.setClickable(false);
                tv.setOnClickListener(null);
            }
            return view;
        }

        /**
         * Compares the helper's year, month and the cell's day with the current clock; month
         * values on both sides are zero-based.
         */
        private boolean isToday(int position) {
            boolean res = false;
            int year = monthDisplayHelper.getYear();
            int month = monthDisplayHelper.getMonth();
            int row = position / 7;
            int column = position % 7;
            int day = monthDisplayHelper.getDayAt(row, column);
            Calendar now = Calendar.getInstance();
            if (year == now.get(Calendar.YEAR) && month == now.get(Calendar.MONTH) && day == now.get(Calendar.DAY_OF_MONTH)) {
                res = true;
                Log.d("Calendar", "today is : " + year + "-" + month + "-" + day);
            }
            return res;
        }

        @Override
        public long getItemId(int position) {
            // Every item reports id 0.
            return 0;
        }

        @Override
        public CalendarDay getItem(int position) {
            int row = position / 7;
            int column = position % 7;
            return month[row][column];
        }

        @Override
        public int getCount() {
            // 6 rows × 7 columns gives 42 cells.
            return month.length * month[0].length;
        }

    }

    public CalendarView(Context context) {
        super(context);
        init();
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Receives the tapped day at local midnight.
     */
    public interface OnDateClickListener {
        public void clickDate(Date date);
    }
}
