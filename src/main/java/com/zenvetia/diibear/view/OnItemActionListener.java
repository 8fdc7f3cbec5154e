/*
 * Callback reporting an item action with its view, position, key and code.
 */
package com.zenvetia.diibear.view;

import android.view.View;

public interface OnItemActionListener {
    void onAction(View v, int position, String key, int code);
}
