/*
 * Callback reporting a click on an item view at a position.
 */
package com.zenvetia.diibear.view;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View v, int position);
}
