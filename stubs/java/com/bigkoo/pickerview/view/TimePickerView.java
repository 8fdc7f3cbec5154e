package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;
import java.util.Locale;

/**
 * Stand-in for Android-PickerView's TimePickerView (not served): columns for year, month, day,
 * hour, minute and second (those the type flags turn on), kept inside the range date.
 */
public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final NumberPicker[] columns = new NumberPicker[FIELDS.length];
    private final Calendar current = Calendar.getInstance();

    public TimePickerView(PickerOptions options) {
        super(options);
        NumberPicker.Formatter twoDigits = new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        };
        for (int i = 0; i < FIELDS.length; i++) {
            final int column = i;
            NumberPicker picker = new NumberPicker(context);
            if (i > 0) {
                picker.setFormatter(twoDigits);
            }
            picker.setWrapSelectorWheel(false);
            picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker p, int oldVal, int newVal) {
                    onColumnChanged(column, newVal);
                }
            });
            styleWheel(picker);
            boolean shown = options.type != null && i < options.type.length && options.type[i];
            picker.setVisibility(shown ? View.VISIBLE : View.GONE);
            columns[i] = picker;
        }
        current.set(Calendar.MILLISECOND, 0);
        clampAndRefresh();
    }

    public void setDate(Calendar date) {
        if (date != null) {
            current.setTimeInMillis(date.getTimeInMillis());
        }
        clampAndRefresh();
    }

    private void onColumnChanged(int column, int value) {
        if (column <= 1) {
            // Changing year or month keeps the day inside the new month.
            int day = current.get(Calendar.DAY_OF_MONTH);
            current.set(Calendar.DAY_OF_MONTH, 1);
            current.set(FIELDS[column], column == 1 ? value - 1 : value);
            current.set(Calendar.DAY_OF_MONTH, Math.min(day, current.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else {
            current.set(FIELDS[column], value);
        }
        clampAndRefresh();
    }

    private void clampAndRefresh() {
        if (options.startDate != null && current.before(options.startDate)) {
            current.setTimeInMillis(options.startDate.getTimeInMillis());
        }
        if (options.endDate != null && current.after(options.endDate)) {
            current.setTimeInMillis(options.endDate.getTimeInMillis());
        }
        int year = current.get(Calendar.YEAR);
        int minYear = options.startDate != null ? options.startDate.get(Calendar.YEAR) : Math.min(1900, year);
        int maxYear = options.endDate != null ? options.endDate.get(Calendar.YEAR) : Math.max(2100, year);
        setRange(0, minYear, maxYear, year);
        setRange(1, 1, 12, current.get(Calendar.MONTH) + 1);
        setRange(2, 1, current.getActualMaximum(Calendar.DAY_OF_MONTH), current.get(Calendar.DAY_OF_MONTH));
        setRange(3, 0, 23, current.get(Calendar.HOUR_OF_DAY));
        setRange(4, 0, 59, current.get(Calendar.MINUTE));
        setRange(5, 0, 59, current.get(Calendar.SECOND));
    }

    private void setRange(int column, int min, int max, int value) {
        NumberPicker picker = columns[column];
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
    }

    @Override
    protected void onSubmit(View clickView) {
        if (options.timeSelectListener != null) {
            options.timeSelectListener.onTimeSelect(current.getTime(), clickView);
        }
    }
}
