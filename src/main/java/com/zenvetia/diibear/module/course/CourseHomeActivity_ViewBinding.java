/*
 * Wires CourseHomeActivity's fields to its layout. Four views are looked up by id and cast to
 * their field types, and fourteen menu labels are read from string resources through the source
 * view's context. Unbinding clears only the view fields, and after unbind this binding can't be
 * used again.
 */
package com.zenvetia.diibear.module.course;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.fragment.app.FragmentTabHost;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.TitleBar;

/**
 * Butter Knife binding for CourseHomeActivity: the tab host, title bar, tab content frame and
 * parent image, and the menu strings.
 */
public class CourseHomeActivity_ViewBinding implements Unbinder {
  private CourseHomeActivity target;

  @UiThread
  public CourseHomeActivity_ViewBinding(CourseHomeActivity target) {
    // Uses the window's decor view as the root, so the ids are searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseHomeActivity_ViewBinding(CourseHomeActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or holds a view of another type; the
    // message names the field.
    target.tabhostMainMenu = Utils.findRequiredViewAsType(source, R.id.tabhost_main_menu, "field 'tabhostMainMenu'", FragmentTabHost.class);
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", TitleBar.class);
    target.framHomeContent = Utils.findRequiredViewAsType(source, R.id.frame_home_content, "field 'framHomeContent'", FrameLayout.class);
    target.iv_parent = Utils.findRequiredViewAsType(source, R.id.iv_parent, "field 'iv_parent'", ImageView.class);

    Context context = source.getContext();
    // The strings come from the context's resources, so they follow its current locale and
    // configuration.
    Resources res = context.getResources();
    target.menuHome = res.getString(R.string.menu_side_home);
    target.menuCourse = res.getString(R.string.menu_side_course);
    target.menuMessage = res.getString(R.string.menu_side_message);
    target.menuWeeklyUpdate = res.getString(R.string.menu_title_weekly_update);
    target.menuSchoolPortfolio = res.getString(R.string.menu_school_portfolio);
    target.menuSchoolNewPortfolio = res.getString(R.string.menu_school_new_portfolio);
    target.momentForMenu = res.getString(R.string.moments_for_menu);
    target.menuSchoolAttendance = res.getString(R.string.menu_school_attendance);
    target.menuSchoolFinance = res.getString(R.string.menu_school_finance);
    target.menuSchoolAssessment = res.getString(R.string.menu_school_assessment);
    target.menuSchoolAbout = res.getString(R.string.menu_school_about);
    target.menuSchoolMoments = res.getString(R.string.menu_school_moments);
    target.treeOfTime = res.getString(R.string.tree_of_time);
    target.feedBack = res.getString(R.string.feedBack);
  }

  @Override
  public void unbind() {
    CourseHomeActivity target = this.target;
    // Guards against a second unbind; the target reference is dropped before its fields are
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the views are cleared; the menu strings are plain values and stay set on the activity.
    target.tabhostMainMenu = null;
    target.titlebar = null;
    target.framHomeContent = null;
    target.iv_parent = null;
  }
}
