package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * Stand-in for Android-PickerView's CustomListener: handed the inflated custom title layout so the
 * caller can wire its own buttons.
 */
public interface CustomListener {
    void customLayout(View v);
}
