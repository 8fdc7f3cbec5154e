/*
 * Connects PreviewPhotoActivity to its layout: finds and type-checks each view by id, assigns the
 * fields and attaches listeners. The pager's onPageSelected is forwarded to pageSelected, and
 * clicks on the save and back buttons go to click through debounced listeners. References to the
 * listened views are kept so unbind can detach every listener after nulling the fields. unbind can
 * run once per binding; a second call throws.
 */
package com.zenvetia.diibear.module.infant;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.CustomerViewPager;

public class PreviewPhotoActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private PreviewPhotoActivity target;

  /**
   * Kept with the listener below so unbind can remove exactly that listener from the same pager.
   */
  private View vpPhotoView;

  private ViewPager.OnPageChangeListener pageChangeListener;
  private View imgSaveView;
  private View imgBackView;

  /**
   * Uses the window's decor view as the root, so all ids must be in the activity's view tree.
   */
  @UiThread
  public PreviewPhotoActivity_ViewBinding(PreviewPhotoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PreviewPhotoActivity_ViewBinding(final PreviewPhotoActivity target, View source) {
    this.target = target;

    View view;
    // Found untyped first so the same view can both be cast into the field and receive the page
    // listener.
    view = Utils.findRequiredView(source, R.id.vp_photo, "field 'vpPhoto' and method 'pageSelected'");
    target.vpPhoto = Utils.castView(view, R.id.vp_photo, "field 'vpPhoto'", CustomerViewPager.class);
    vpPhotoView = view;
    // Only onPageSelected forwards; scrolling and state changes are ignored.
    pageChangeListener = new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        target.pageSelected(position);
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    };
    ((ViewPager) view).addOnPageChangeListener(pageChangeListener);
    // These views only fill fields and get no listeners, so unbind just nulls them.
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.llDesc = Utils.findRequiredViewAsType(source, R.id.ll_desc, "field 'llDesc'", LinearLayout.class);
    target.textDate = Utils.findRequiredViewAsType(source, R.id.text_date, "field 'textDate'", CustomerTextView.class);
    target.textDesc = Utils.findRequiredViewAsType(source, R.id.text_desc, "field 'textDesc'", TextView.class);
    // The save button gets both a field and a click handler; the back button gets only the
    // handler.
    view = Utils.findRequiredView(source, R.id.img_save, "field 'img_save' and method 'click'");
    target.img_save = Utils.castView(view, R.id.img_save, "field 'img_save'", ImageView.class);
    imgSaveView = view;
    // Debounced so a fast double tap does not call click twice, which matters because each save
    // starts a download.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // No field is assigned for img_back; the view is kept only so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'click'");
    imgBackView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PreviewPhotoActivity target = this.target;
    // Checked before anything is cleared, so a repeated call changes nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpPhoto = null;
    target.rlTitle = null;
    target.llDesc = null;
    target.textDate = null;
    target.img_save = null;
    target.textDesc = null;

    ((ViewPager) vpPhotoView).removeOnPageChangeListener(pageChangeListener);
    // The listener is removed from the pager before the references are dropped, so the pager stops
    // calling into the activity.
    pageChangeListener = null;
    vpPhotoView = null;
    // Click listeners are removed, not just the references, so the views no longer hold the
    // activity through them.
    imgSaveView.setOnClickListener(null);
    imgSaveView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
