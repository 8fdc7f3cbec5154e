package com.bigkoo.pickerview.view;

import com.bigkoo.pickerview.configure.PickerOptions;

/**
 * Stand-in for the app's fork of Android-PickerView: TimePickerUpView, built by
 * TimePickerUpBuilder; it picks a date the same way as TimePickerView.
 */
public class TimePickerUpView extends TimePickerView {

    public TimePickerUpView(PickerOptions options) {
        super(options);
    }
}
