package com.zenvetia.diibear.module.home;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;
import androidx.fragment.app.FragmentTabHost;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.TitleBar;

/**
 * Binds NewHomeActivity's views and menu strings from its layout and resources; unbind() clears only the
 * view fields, so the strings stay set after unbinding.
 */
public class NewHomeActivity_ViewBinding implements Unbinder {
  private NewHomeActivity target;

  @UiThread
  public NewHomeActivity_ViewBinding(NewHomeActivity target) {
    // The decor view is the window root, so lookups cover the whole content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewHomeActivity_ViewBinding(NewHomeActivity target, View source) {
    this.target = target;

    // A missing id or wrong view type makes these required lookups throw, naming the field.
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.title_bar_main, "field 'titlebar'", TitleBar.class);
    target.tabhostMainMenu = Utils.findRequiredViewAsType(source, R.id.tab_host_main_menu, "field 'tabhostMainMenu'", FragmentTabHost.class);
    target.framHomeContent = Utils.findRequiredViewAsType(source, R.id.frame_home_content, "field 'framHomeContent'", FrameLayout.class);

    // Strings are read through the source view's context, so they come from the same resources and
    // locale as the layout.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.menuHome = res.getString(R.string.menu_home);
    target.menuSchoolAttendance = res.getString(R.string.menu_school_attendance);
    target.menuCourse = res.getString(R.string.menu_course);
    target.menuMessage = res.getString(R.string.menu_news);
    target.menuSchoolPortfolio = res.getString(R.string.menu_school_portfolio);
    target.menuSchoolNewPortfolio = res.getString(R.string.menu_school_new_portfolio);
    target.menuSchoolMoments = res.getString(R.string.menu_school_moments);
    target.menuSchoolFinance = res.getString(R.string.menu_school_finance);
    target.menuSchoolAssessment = res.getString(R.string.menu_school_assessment);
    target.menuSchoolAbout = res.getString(R.string.menu_school_about);
    target.menuWeeklyUpdate = res.getString(R.string.menu_school_weekly_update);
    target.feedBack = res.getString(R.string.feedback);
    target.treeOfTime = res.getString(R.string.tree_of_time);
    // This reads the same resource as menuSchoolMoments, so both fields hold equal text.
    target.momentForMenu = res.getString(R.string.menu_school_moments);
  }

  @Override
  public void unbind() {
    NewHomeActivity target = this.target;
    // A repeated unbind() returns quietly here instead of throwing.
    if (target == null) {
      return;
    }
    // The target is dropped before the fields are cleared, so any later call takes the early
    // return above.
    this.target = null;

    target.titlebar = null;
    target.tabhostMainMenu = null;
    target.framHomeContent = null;
  }
}
