/*
 * Connects a HomeActivity to its layout: each view field is filled by looking it up under a root
 * view, and click handling is wired for three views. The logout text and the upload image both
 * forward taps to the activity's click method, and menu list item taps go to its onItemClick. Menu
 * label strings are also read once from the root view's resources into the activity. The binder
 * keeps its own references to the three views with listeners so that unbind can detach them later.
 * Unbind works only once.
 */
package com.zenvetia.diibear.module.home;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.UiThread;
import androidx.fragment.app.FragmentTabHost;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.SlideMenu;
import com.zenvetia.diibear.view.TitleBar;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  private View listMenuView;

  private View textLogoutView;

  private View imgUploadView;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    // Uses the window's decor view as the lookup root, so any view in the whole activity window
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when the id is missing from the layout or the view is not the
    // expected class, so a layout change fails here instead of leaving a null field.
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.title_bar_main, "field 'titlebar'", TitleBar.class);
    target.tabhostMainMenu = Utils.findRequiredViewAsType(source, R.id.tab_host_main_menu, "field 'tabhostMainMenu'", FragmentTabHost.class);
    target.framHomeContent = Utils.findRequiredViewAsType(source, R.id.frame_home_content, "field 'framHomeContent'", FrameLayout.class);
    target.imgMainMenuAvatar = Utils.findRequiredViewAsType(source, R.id.img_main_menu_avatar, "field 'imgMainMenuAvatar'", ImageView.class);
    target.textMenuName = Utils.findRequiredViewAsType(source, R.id.text_menu_name, "field 'textMenuName'", CustomerTextView.class);
    // A single local variable is reused for every view that gets a listener; the view is also
    // saved in a binder field so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.text_logout, "field 'textLogout' and method 'click'");
    target.textLogout = Utils.castView(view, R.id.text_logout, "field 'textLogout'", CustomerTextView.class);
    textLogoutView = view;
    // The debouncing listener ignores a second tap that arrives before the framework re-enables
    // clicks, so a quick double tap on logout calls click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.list_menu, "field 'listMenu' and method 'onItemClick'");
    target.listMenu = Utils.castView(view, R.id.list_menu, "field 'listMenu'", ListView.class);
    listMenuView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p0, p1, p2, p3);
      }
    });
    target.smMain = Utils.findRequiredViewAsType(source, R.id.sm_main, "field 'smMain'", SlideMenu.class);
    target.flBottomMenu = Utils.findRequiredViewAsType(source, R.id.fl_bottom_menu, "field 'flBottomMenu'", FrameLayout.class);
    // The upload image has no activity field, so only the binder holds it, and unbind still needs
    // that reference.
    view = Utils.findRequiredView(source, R.id.img_upload, "method 'click'");
    imgUploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });

    // Strings come from the root view's context, which is the activity itself when the
    // one-argument constructor is used.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.menuHome = res.getString(R.string.menu_home);
    target.menuSchoolAttendance = res.getString(R.string.menu_school_attendance);
    target.menuMessage = res.getString(R.string.menu_news);
    target.menuSchoolPortfolio = res.getString(R.string.menu_school_portfolio);
    target.menuSchoolMoments = res.getString(R.string.menu_school_moments);
    target.menuSchoolFinance = res.getString(R.string.menu_school_finance);
    target.menuSchoolAssessment = res.getString(R.string.menu_school_assessment);
    target.menuSchoolAbout = res.getString(R.string.menu_school_about);
    target.menuWeeklyUpdate = res.getString(R.string.menu_school_weekly_update);
    target.feedBack = res.getString(R.string.feedback);
    target.treeOfTime = res.getString(R.string.tree_of_time);
    // This field reads the same string resource as menuSchoolMoments, so the two always hold equal
    // text.
    target.momentForMenu = res.getString(R.string.menu_school_moments);
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before anything else, so a second unbind call hits the check above and
    // throws.
    this.target = null;

    target.titlebar = null;
    target.tabhostMainMenu = null;
    target.framHomeContent = null;
    target.imgMainMenuAvatar = null;
    target.textMenuName = null;
    target.textLogout = null;
    target.listMenu = null;
    target.smMain = null;
    target.flBottomMenu = null;

    // The listeners are detached because each one holds the activity. Unbind does not reset the
    // string fields.
    textLogoutView.setOnClickListener(null);
    textLogoutView = null;
    ((AdapterView<?>) listMenuView).setOnItemClickListener(null);
    listMenuView = null;
    imgUploadView.setOnClickListener(null);
    imgUploadView = null;
  }
}
