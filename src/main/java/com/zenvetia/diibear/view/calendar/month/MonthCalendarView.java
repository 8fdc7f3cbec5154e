/*
 * Maps ViewPager positions to months by their offset from the month of creation, building one
 * MonthView per live page and keeping it in pages so refreshMonths can redraw them. The selected
 * date lives in the outer view and every page shares it, so a page draws the circle only when its
 * year and month match. A tap goes through onDayClicked and a swipe through onMonthSelected.
 * showNextMonth and showPreviousMonth go through showMonth, which sets movingByCode while it
 * changes page, so onMonthSelected keeps the given date and skips the scroll report.
 */
package com.zenvetia.diibear.view.calendar.month;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.calendar.CalendarHelper;
import com.zenvetia.diibear.view.calendar.OnCalendarClickListener;
import com.zenvetia.diibear.view.calendar.OnCalendarMonthScrolledListener;

import java.util.Calendar;
import java.util.List;

/**
 * 月历：one page per month, swiped sideways. Each page is a grid of the month's days, weeks
 * starting on Sunday; the selected day has a filled circle, today is drawn in the accent colour
 * and a marked day (CalendarHelper's marks for that month) has a dot under its number. Months are
 * 0-based as in java.util.Calendar.
 *
 * Tapping a day selects it and reports onClickDate. A swipe to another month keeps the day of
 * month (cut to the month's length) and reports onMonthScrolled; showNextMonth/showPreviousMonth
 * move to a month for the screen's own arrows without reporting a scroll. Every month change
 * reports onCalendarPageChanged.
 */
public class MonthCalendarView extends ViewPager {

    /**
     * Pages cover 50 years either side of the month the view was created in.
     */
    private static final int MONTH_COUNT = 1200;
    /**
     * Position of the creation month; position p shows the month p - 600 months away from it.
     */
    private static final int CENTER = MONTH_COUNT / 2;
    /**
     * Six rows fit any month: 31 days after six blank cells need 37 cells.
     */
    private static final int ROWS = 6;

    /**
     * Year and 0-based month of creation, fixed for the view's life and the base of every
     * position-to-month conversion.
     */
    private final int baseYear;
    private final int baseMonth;
    /**
     * Today is read once in the constructor, so the today colour stays on that day for as long as
     * the view lives.
     */
    private final int todayYear;
    private final int todayMonth;
    private final int todayDay;

    /**
     * The one selected date for all pages; each MonthView compares its own year and month with it.
     */
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;

    /**
     * Live pages keyed by pager position, filled in instantiateItem and emptied in destroyItem, so
     * refreshMonths only touches attached views.
     */
    private final SparseArray<MonthView> pages = new SparseArray<>();
    private OnCalendarClickListener onCalendarClickListener;
    private OnCalendarMonthScrolledListener onCalendarMonthScrolledListener;
    /**
     * True only during showMonth's setCurrentItem call, whose page selection reaches
     * onMonthSelected before the call returns.
     */
    private boolean movingByCode;

    /**
     * Shared by all pages; onDraw sets its colour before each number.
     */
    private final Paint dayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int normalColor;
    private final int accentColor;
    /**
     * Turns the 44dp row height and the 2.5dp dot radius into pixels.
     */
    private final float density;

    public MonthCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        normalColor = ContextCompat.getColor(context, R.color.color_333333);
        accentColor = ContextCompat.getColor(context, R.color.main_green_color);
        dayPaint.setTextAlign(Paint.Align.CENTER);
        dayPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                context.getResources().getDisplayMetrics()));
        selectedPaint.setColor(accentColor);
        markPaint.setColor(ContextCompat.getColor(context, R.color.color_f96f14));

        Calendar today = Calendar.getInstance();
        todayYear = today.get(Calendar.YEAR);
        todayMonth = today.get(Calendar.MONTH);
        todayDay = today.get(Calendar.DAY_OF_MONTH);
        baseYear = todayYear;
        baseMonth = todayMonth;
        selectedYear = todayYear;
        selectedMonth = todayMonth;
        selectedDay = todayDay;

        // Adapter first, then the centre page without animation; the listener is added afterwards,
        // so this first page reports nothing.
        setAdapter(new MonthAdapter());
        setCurrentItem(CENTER, false);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onMonthSelected(position);
            }
        });
    }

    public void setOnCalendarClickListener(OnCalendarClickListener listener) {
        this.onCalendarClickListener = listener;
    }

    public void setOnCalendarMonthScrolledListener(OnCalendarMonthScrolledListener listener) {
        this.onCalendarMonthScrolledListener = listener;
    }

    /**
     * Moves forward to the month of the given date (the caller has already stepped the month)
     * and selects that day.
     */
    public void showNextMonth(int year, int month, int day) {
        showMonth(year, month, day);
    }

    /**
     * Moves back to the month of the given date and selects that day.
     */
    public void showPreviousMonth(int year, int month, int day) {
        showMonth(year, month, day);
    }

    /**
     * Year of the month shown.
     */
    public int getSelectedYear() {
        return selectedYear;
    }

    /**
     * Month shown, 0-based.
     */
    public int getSelectedMonth() {
        return selectedMonth;
    }

    /**
     * Redraws the months, e.g. after their marked days changed.
     */
    public void refreshMonths() {
        for (int i = 0; i < pages.size(); i++) {
            pages.valueAt(i).invalidate();
        }
    }

    private void showMonth(int year, int month, int day) {
        selectedYear = year;
        selectedMonth = month;
        // Day kept within 1..month length: 31 in a 30-day month becomes 30, and 0 becomes 1.
        selectedDay = Math.min(Math.max(day, 1), CalendarHelper.getDaysInMonth(year, month));
        movingByCode = true;
        // Smooth scroll to the page; a month outside the range shows the first or last page while
        // the selected fields keep the given date.
        setCurrentItem(positionOf(year, month), true);
        movingByCode = false;
        // Redraws all pages after the move, so the circle moves to the new day even within the
        // month already shown.
        refreshMonths();
    }

    private void onMonthSelected(int position) {
        // Example: with base month 10 and position CENTER + 3, total is baseYear * 12 + 13, giving
        // year baseYear + 1 and month 1; total stays positive, so / and % split it correctly.
        int total = baseYear * 12 + baseMonth + (position - CENTER);
        int year = total / 12;
        int month = total % 12;
        if (!movingByCode) {
            // A swipe keeps the day of month, cut to the new month's length (31 to 30, 28 ...).
            selectedYear = year;
            selectedMonth = month;
            selectedDay = Math.min(selectedDay, CalendarHelper.getDaysInMonth(year, month));
        }
        refreshMonths();
        // A move from code reports only onCalendarPageChanged; a swipe reports onMonthScrolled
        // first, then onCalendarPageChanged, both with the new date.
        if (!movingByCode && onCalendarMonthScrolledListener != null) {
            onCalendarMonthScrolledListener.onMonthScrolled(selectedYear, selectedMonth, selectedDay);
        }
        if (onCalendarClickListener != null) {
            onCalendarClickListener.onCalendarPageChanged(selectedYear, selectedMonth, selectedDay);
        }
    }

    /**
     * Selects the tapped day in its page's month and redraws all pages, so the old circle
     * disappears on whichever page held it.
     */
    private void onDayClicked(int year, int month, int day) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
        refreshMonths();
        if (onCalendarClickListener != null) {
            onCalendarClickListener.onClickDate(year, month, day);
        }
    }

    private int positionOf(int year, int month) {
        // Offsets from the centre by the month difference from the base month, then clamps the
        // result to 0..1199.
        int position = CENTER + CalendarHelper.getMonthDiff(baseYear, baseMonth, year, month);
        return Math.max(0, Math.min(MONTH_COUNT - 1, position));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without an exact height the calendar is six rows of 44dp.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // At density 3 this is 6 * 44 * 3 = 792px.
            int height = (int) (ROWS * 44 * density + 0.5f);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Creates a fresh MonthView for each page the pager asks for; the page view itself serves as
     * the page's key object.
     */
    private class MonthAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return MONTH_COUNT;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int total = baseYear * 12 + baseMonth + (position - CENTER);
            // Same position-to-month mapping as onMonthSelected.
            MonthView monthView = new MonthView(getContext(), total / 12, total % 12);
            container.addView(monthView);
            pages.put(position, monthView);
            return monthView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            // Also removed from pages, so refreshMonths never invalidates a detached view.
            pages.remove(position);
        }
    }

    /**
     * The day grid of one month.
     */
    private class MonthView extends View {

        private final int year;
        private final int month;
        private final GestureDetector gestureDetector;

        MonthView(Context context, int year, int month) {
            super(context);
            this.year = year;
            this.month = month;
            // onDown returns true so the view keeps the gesture and receives its up event; the
            // ViewPager can still take over horizontal drags.
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Blank cells and space past the last day give -1 and select nothing.
                    int day = dayAt(e.getX(), e.getY());
                    if (day > 0) {
                        onDayClicked(MonthView.this.year, MonthView.this.month, day);
                    }
                    return true;
                }
            });
        }

        /**
         * Index of the cell of day 1: the number of blank cells before it.
         */
        private int firstCell() {
            return CalendarHelper.getFirstWeekday(year, month) - 1;
        }

        private int dayAt(float x, float y) {
            // Before layout the cells have no size and the divisions below would divide by zero.
            if (getWidth() == 0 || getHeight() == 0) {
                return -1;
            }
            // Example: with firstCell 3, a tap in row 1, column 2 gives 7 + 2 - 3 + 1 = day 7.
            int column = (int) (x / (getWidth() / 7f));
            int row = (int) (y / (getHeight() / (float) ROWS));
            int day = row * 7 + column - firstCell() + 1;
            return day >= 1 && day <= CalendarHelper.getDaysInMonth(year, month) ? day : -1;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            float cellWidth = getWidth() / 7f;
            float cellHeight = getHeight() / (float) ROWS;
            // Radius is 40% of the shorter cell side, so the circle fits inside its cell.
            float radius = Math.min(cellWidth, cellHeight) * 0.4f;
            // Marks are read on every draw, so after they change refreshMonths' invalidate is
            // enough to show them.
            List<Integer> marked = CalendarHelper.getInstance(getContext()).getMarkedDays(year, month);
            int first = firstCell();
            int days = CalendarHelper.getDaysInMonth(year, month);
            Paint.FontMetrics metrics = dayPaint.getFontMetrics();
            // Ascent is negative, so subtracting the midpoint of ascent and descent centres the
            // digits vertically on cy.
            float textOffset = (metrics.descent + metrics.ascent) / 2f;
            for (int day = 1; day <= days; day++) {
                // Example: with firstCell 3, day 10 is cell 12, in column 5 of row 1.
                int cell = first + day - 1;
                float cx = (cell % 7) * cellWidth + cellWidth / 2f;
                float cy = (cell / 7) * cellHeight + cellHeight / 2f;
                // Comparing year and month as well means only one page ever draws the circle.
                boolean selected = year == selectedYear && month == selectedMonth && day == selectedDay;
                boolean today = year == todayYear && month == todayMonth && day == todayDay;
                if (selected) {
                    canvas.drawCircle(cx, cy, radius, selectedPaint);
                    // White number on the filled circle; the selected style wins over today's
                    // colour.
                    dayPaint.setColor(0xFFFFFFFF);
                } else {
                    dayPaint.setColor(today ? accentColor : normalColor);
                }
                canvas.drawText(String.valueOf(day), cx, cy - textOffset, dayPaint);
                if (marked.contains(day)) {
                    // A dot of radius 2.5dp, three quarters of the circle radius below the centre.
                    canvas.drawCircle(cx, cy + radius * 0.75f, 2.5f * density, markPaint);
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Falls back to View's own handling only when the detector did not take the event.
            return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
        }
    }
}
