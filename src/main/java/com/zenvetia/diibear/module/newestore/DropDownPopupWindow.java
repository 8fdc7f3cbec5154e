/*
 * Resizes the popup before it is shown below an anchor, on Android N and later, so that it fits in
 * the screen height left under that anchor. On older versions both showAsDropDown overloads pass
 * straight to PopupWindow.
 */
package com.zenvetia.diibear.module.newestore;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class DropDownPopupWindow extends PopupWindow {


    public DropDownPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }


    public int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenHeight = dm.heightPixels;
        return screenHeight;
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            // The height becomes the display height minus the anchor's visible bottom edge. For
            // example, with a 1920 px display and an anchor whose visible bottom is at 400, the
            // popup is set to 1520 px tall.
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            int popHeight = getHeight();
            // The height is shrunk only when it is MATCH_PARENT or at least the full display
            // height. The new height runs from the anchor's on-screen top plus its height down to
            // the display bottom: top 300, anchor height 100 on 1920 gives 1520.
            if (popHeight == ViewGroup.LayoutParams.MATCH_PARENT
                    || getScreenHeight(anchor.getContext()) <= popHeight) {
                setHeight((getScreenHeight(anchor.getContext()) - location[1] - anchor.getHeight()));
            }
            // The four-argument overload takes a gravity, and 0 is passed here; update() then
            // applies any height set above.
            super.showAsDropDown(anchor, xoff, yoff, 0);
            super.update();
        } else {
            super.showAsDropDown(anchor, xoff, yoff);
            super.update();
        }
    }
}
