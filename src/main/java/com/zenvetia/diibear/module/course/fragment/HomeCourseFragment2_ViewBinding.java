/*
 * Binds HomeCourseFragment2's views and string resources through ButterKnife and undoes the view
 * part on unbind. The constructor looks up each required view by id and casts it to the field's
 * type. It wires img_float to target.click through a debouncing listener and copies menu and
 * message strings from the source view's resources. unbind may run once; it clears the view fields
 * and the click listener, while the string fields keep their values.
 */
package com.zenvetia.diibear.module.course.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.youth.banner.Banner;

public class HomeCourseFragment2_ViewBinding implements Unbinder {
  private HomeCourseFragment2 target;

  private View imgFloatView;

  @UiThread
  public HomeCourseFragment2_ViewBinding(final HomeCourseFragment2 target, View source) {
    this.target = target;

    View view;
    // rvEvent comes from R.id.rv_home, and ptrEvent is a SwipeRefreshLayout here. A missing view
    // or one of another class makes findRequiredViewAsType throw.
    target.rvEvent = Utils.findRequiredViewAsType(source, R.id.rv_home, "field 'rvEvent'", RecyclerView.class);
    target.ptrEvent = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'ptrEvent'", SwipeRefreshLayout.class);
    target.noDataText = Utils.findRequiredViewAsType(source, R.id.text_no_data, "field 'noDataText'", TextView.class);
    target.nestedScroll = Utils.findRequiredViewAsType(source, R.id.nestedScroll, "field 'nestedScroll'", NestedScrollView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.menu_viewPager = Utils.findRequiredViewAsType(source, R.id.menu_viewPager, "field 'menu_viewPager'", ViewPager.class);
    target.radioPoint = Utils.findRequiredViewAsType(source, R.id.radio_point, "field 'radioPoint'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.img_float, "method 'click'");
    // The view is kept so unbind can remove its listener.
    imgFloatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });

    // Strings are read through the source view's context, so they follow that context's
    // configuration and language.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.home_msg_sign_in = res.getString(R.string.home_msg_sign_in);
    target.home_msg_sign_out = res.getString(R.string.home_msg_sign_out);
    target.menuHome = res.getString(R.string.menu_home);
    target.menuSchoolAttendance = res.getString(R.string.menu_school_attendance);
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
    target.momentForMenu = res.getString(R.string.menu_school_moments);
  }

  @Override
  public void unbind() {
    HomeCourseFragment2 target = this.target;
    // A second call throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvEvent = null;
    target.ptrEvent = null;
    target.noDataText = null;
    target.nestedScroll = null;
    target.banner = null;
    target.menu_viewPager = null;
    target.radioPoint = null;

    imgFloatView.setOnClickListener(null);
    imgFloatView = null;
  }
}
