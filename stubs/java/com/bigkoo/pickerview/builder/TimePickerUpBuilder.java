package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerUpView;

import java.util.Calendar;

/**
 * Stand-in for the app's fork of Android-PickerView: the builder of TimePickerUpView (R8 name
 * com.bigkoo.pickerview.b.c; the original name is not known, this one says what it builds).
 */
public class TimePickerUpBuilder {

    private final PickerOptions options;

    public TimePickerUpBuilder(Context context, OnTimeSelectListener listener) {
        options = new PickerOptions(context);
        options.timeSelectListener = listener;
    }

    /** Columns shown, in the order year, month, day, hour, minute, second. */
    public TimePickerUpBuilder setType(boolean[] type) {
        options.type = type;
        return this;
    }

    public TimePickerUpBuilder setCancelColor(int color) {
        options.cancelColor = color;
        return this;
    }

    public TimePickerUpBuilder setCancelText(String text) {
        options.textContentCancel = text;
        return this;
    }

    public TimePickerUpBuilder setOutSideCancelable(boolean cancelable) {
        options.cancelable = cancelable;
        return this;
    }

    public TimePickerUpBuilder setRangeDate(Calendar startDate, Calendar endDate) {
        options.startDate = startDate;
        options.endDate = endDate;
        return this;
    }

    public TimePickerUpBuilder setSubmitColor(int color) {
        options.submitColor = color;
        return this;
    }

    public TimePickerUpView build() {
        return new TimePickerUpView(options);
    }
}
