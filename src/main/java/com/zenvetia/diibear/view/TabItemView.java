/*
 * Tab bar item that inflates an icon, a name and an unread badge into this LinearLayout and fills
 * them from resource IDs. The badge shows a fixed "!" whenever the count given to setMsgCount is
 * positive and is gone otherwise, so the actual number is never displayed.
 */
package com.zenvetia.diibear.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvetia.diibear.R;

public class TabItemView extends LinearLayout {

    private final ImageView icon;
    private final TextView nameText;
    private TextView unreadMsgText;

    public TabItemView(Context context, int iconRid, int nameRid, int tip) {
        super(context);
        inflate(context, R.layout.ui_tab_item, this);
        this.icon = (ImageView) findViewById(R.id.img_tab_item_icon);
        this.icon.setImageResource(iconRid);
        this.nameText = (TextView) findViewById(R.id.text_tab_item_name);
        this.nameText.setText(nameRid);
        this.unreadMsgText = (TextView) findViewById(R.id.text_unread_msg);
        setMsgCount(tip);
    }

    /**
     * INVISIBLE rather than GONE keeps the item's space in the tab bar, and disabling stops it
     * from responding; nothing in this class makes it visible again.
     */
    public void hideAll() {
        this.icon.setVisibility(View.INVISIBLE);
        this.nameText.setVisibility(View.INVISIBLE);
        this.unreadMsgText.setVisibility(View.INVISIBLE);
        setEnabled(false);
    }

    public void setMsgCount(int tip) {
        // A zero or negative count removes the badge with GONE, so it takes no space.
        if (tip <= 0) {
            this.unreadMsgText.setVisibility(View.GONE);
            return;
        }
        this.unreadMsgText.setVisibility(View.VISIBLE);
        // Any positive count, 1 or 99, shows the same "!".
        this.unreadMsgText.setText("!");
    }

}
