/*
 * Looks up SignHistoryActivity's title bar, tab strip and view pager in its layout and assigns
 * them to the activity's fields. unbind clears them again and may be called only once.
 */
package com.zenvetia.diibear.module.course;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomerViewPager;
import com.zenvetia.diibear.view.PagerSlidingTabStrip;
import com.zenvetia.diibear.view.titlebar.CommonTitleBar;

public class SignHistoryActivity_ViewBinding implements Unbinder {

    private SignHistoryActivity target;

    @UiThread
    public SignHistoryActivity_ViewBinding(SignHistoryActivity target) {
        // Uses the window's decor view as the root for the lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SignHistoryActivity_ViewBinding(SignHistoryActivity target, View source) {
        this.target = target;


        // A missing view or one of the wrong type fails at once with the quoted field description.
        target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", CommonTitleBar.class);
        target.tab_strip = Utils.findRequiredViewAsType(source, R.id.tab_strip, "field 'tab_strip'", PagerSlidingTabStrip.class);
        target.viewPager=Utils.findRequiredViewAsType(source,R.id.viewPager,"field 'viewPager'",CustomerViewPager.class);

    }

    @Override
    public void unbind() {
        SignHistoryActivity target = this.target;
        // Throws on a second call, because target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title_bar = null;
        target.tab_strip = null;
        target.viewPager = null;
    }
}
