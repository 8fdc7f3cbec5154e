/*
 * Connects HomeWorkActivity's annotated fields to views in its layout and sends submit-button taps
 * to onViewClicked, following ButterKnife's Unbinder contract. The one-argument constructor
 * searches the window's decor view. unbind clears every field and the click listener, and it may
 * run only once.
 */
package com.zenvetia.diibear.module.newestore;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.TitleBar;

public class HomeWorkActivity_ViewBinding implements Unbinder {
  private HomeWorkActivity target;

  /**
   * Kept so that unbind can still detach the click listener after target's tvButton field has been
   * cleared.
   */
  private View tvButtonView;

  @UiThread
  public HomeWorkActivity_ViewBinding(HomeWorkActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeWorkActivity_ViewBinding(final HomeWorkActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup raises an error naming the field if the id is missing or the view has another
    // type.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.tvLessonName = Utils.findRequiredViewAsType(source, R.id.tv_lesson_name, "field 'tvLessonName'", TextView.class);
    target.tvLessonRequire = Utils.findRequiredViewAsType(source, R.id.tv_lesson_require, "field 'tvLessonRequire'", TextView.class);
    target.tvRequire = Utils.findRequiredViewAsType(source, R.id.tv_require, "field 'tvRequire'", TextView.class);
    target.etHomework = Utils.findRequiredViewAsType(source, R.id.et_homework, "field 'etHomework'", EditText.class);
    target.rvAddPicture = Utils.findRequiredViewAsType(source, R.id.rv_add_picture, "field 'rvAddPicture'", RecyclerView.class);
    // tv_button is both a field and a click target, so the raw view is found once and then cast.
    view = Utils.findRequiredView(source, R.id.tv_button, "field 'tvButton' and method 'onViewClicked'");
    target.tvButton = Utils.castView(view, R.id.tv_button, "field 'tvButton'", TextView.class);
    tvButtonView = view;
    // Debouncing listener: passes the tap to onViewClicked while filtering rapid repeated taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeWorkActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.tvLessonName = null;
    target.tvLessonRequire = null;
    target.tvRequire = null;
    target.etHomework = null;
    target.rvAddPicture = null;
    target.tvButton = null;

    // Removes the listener so the view no longer calls into the cleared activity.
    tvButtonView.setOnClickListener(null);
    tvButtonView = null;
  }
}
