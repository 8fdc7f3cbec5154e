/*
 * Inflates a store tab item layout into this LinearLayout and sets its name from a string
 * resource. The icon view is looked up, but its image is left as the layout defines it.
 */
package com.zenvetia.diibear.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvetia.diibear.R;

public class StoreTabItemView extends LinearLayout {

    private final ImageView icon;
    private final TextView nameText;

    public StoreTabItemView(Context context, int iconRid, int nameRid) {
        super(context);
        inflate(context, R.layout.ui_tab_item_store, this);
        icon = (ImageView) findViewById(R.id.img_tab_item_icon);
        nameText = (TextView) findViewById(R.id.text_tab_item_name);
        nameText.setText(nameRid);

    }

}
