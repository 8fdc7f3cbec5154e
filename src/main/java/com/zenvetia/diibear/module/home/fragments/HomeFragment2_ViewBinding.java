/*
 * Binds HomeFragment2: seven views are looked up by id and stored in its fields, and the img_float
 * view is wired to the fragment's click method. Sixteen strings are then copied from resources
 * into fragment fields. unbind clears the seven view fields and detaches the click listener. It
 * leaves the string fields as they are and nulls target, so a second call throws.
 */
package com.zenvetia.diibear.module.home.fragments;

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

public class HomeFragment2_ViewBinding implements Unbinder {
  private HomeFragment2 target;

  /**
   * Held so unbind can remove the click listener; the fragment itself has no field for this view.
   */
  private View imgFloatView;

  @UiThread
  public HomeFragment2_ViewBinding(final HomeFragment2 target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type, so the
    // layout must contain all seven.
    target.rvEvent = Utils.findRequiredViewAsType(source, R.id.rv_home, "field 'rvEvent'", RecyclerView.class);
    target.ptrEvent = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'ptrEvent'", SwipeRefreshLayout.class);
    target.noDataText = Utils.findRequiredViewAsType(source, R.id.text_no_data, "field 'noDataText'", TextView.class);
    target.nestedScroll = Utils.findRequiredViewAsType(source, R.id.nestedScroll, "field 'nestedScroll'", NestedScrollView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.menu_viewPager = Utils.findRequiredViewAsType(source, R.id.menu_viewPager, "field 'menu_viewPager'", ViewPager.class);
    target.radioPoint = Utils.findRequiredViewAsType(source, R.id.radio_point, "field 'radioPoint'", RadioGroup.class);
    // Looked up only for its click, so the error text names the method rather than a field.
    View view = Utils.findRequiredView(source, R.id.img_float, "method 'click'");
    imgFloatView = view;
    // A DebouncingOnClickListener drops rapid repeat clicks and forwards the rest to target.click
    // with the tapped view.
    imgFloatView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // Strings come from the source view's context, so they follow that context's locale and
    // configuration.
    Resources res = source.getContext().getResources();
    target.home_msg_sign_in_maplebear = res.getString(R.string.home_msg_sign_in_maplebear);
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
    // Reads the same resource as menuSchoolMoments, so both fields hold equal text.
    target.momentForMenu = res.getString(R.string.menu_school_moments);
  }

  @Override
  public void unbind() {
    HomeFragment2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvEvent = null;
    target.ptrEvent = null;
    target.noDataText = null;
    target.nestedScroll = null;
    target.banner = null;
    target.menu_viewPager = null;
    target.radioPoint = null;

    // Detaching the listener releases its reference to the fragment through target.
    imgFloatView.setOnClickListener(null);
    imgFloatView = null;
  }
}
