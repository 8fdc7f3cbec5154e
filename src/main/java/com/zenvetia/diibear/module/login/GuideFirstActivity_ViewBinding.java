/*
 * Connects GuideFirstActivity to its layout. It looks up the pager, the OK button and the dot
 * group, and assigns them to the activity's fields. Page selections on the pager are forwarded to
 * the activity's onPageSelected, and debounced OK clicks go to its click method. The listener and
 * the two views are kept so unbind can detach them. unbind clears every field and can run only
 * once.
 */
package com.zenvetia.diibear.module.login;

import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomerViewPager;

public class GuideFirstActivity_ViewBinding implements Unbinder {
  private GuideFirstActivity target;

  private View pagerGuideView;

  /**
   * Held so the same instance can later be removed from the pager; the pager has no way to remove
   * an unnamed listener.
   */
  private ViewPager.OnPageChangeListener pageChangeListener;

  private View okButton;

  @UiThread
  public GuideFirstActivity_ViewBinding(GuideFirstActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuideFirstActivity_ViewBinding(final GuideFirstActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.pager_guide, "field 'pagerGuide' and method 'onPageSelected'");
    // The view is found once and then cast, so a view of the wrong type under this id fails with a
    // descriptive message rather than a ClassCastException elsewhere.
    target.pagerGuide = Utils.castView(view, R.id.pager_guide, "field 'pagerGuide'", CustomerViewPager.class);
    pagerGuideView = view;
    pageChangeListener = new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrollStateChanged(int state) {
      }

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      // Only page selection is forwarded; scroll progress and scroll-state changes are ignored.
      @Override
      public void onPageSelected(int position) {
        target.onPageSelected(position);
      }
    };
    ((ViewPager) view).addOnPageChangeListener(pageChangeListener);
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnPageOk' and method 'click'");
    target.btnPageOk = Utils.castView(view, R.id.btn_ok, "field 'btnPageOk'", Button.class);
    okButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    // The dot group gets no listener, so unbind only needs to null its field.
    target.radioPoint = Utils.findRequiredViewAsType(source, R.id.radio_point, "field 'radioPoint'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideFirstActivity target = this.target;
    // The target reference also marks the bound state: it is null after unbind, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pagerGuide = null;
    target.btnPageOk = null;
    target.radioPoint = null;

    ((ViewPager) pagerGuideView).removeOnPageChangeListener(pageChangeListener);
    // Clearing these after removal lets the pager and the listener, which captures the activity,
    // be freed.
    pageChangeListener = null;
    pagerGuideView = null;
    // Detached so a debounced click posted late cannot reach the activity after its fields are
    // nulled.
    okButton.setOnClickListener(null);
    okButton = null;
  }
}
