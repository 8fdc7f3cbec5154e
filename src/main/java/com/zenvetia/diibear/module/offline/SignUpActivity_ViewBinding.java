/*
 * Connects the sign-up activity's fields to views found under a root view and routes clicks on the
 * age view and the submit view to the activity's onClick. The two clickable views are kept in
 * fields so that unbind can detach their listeners as well as null every bound field. Each lookup
 * is required and throws when its id is absent, so binding must follow the layout being set.
 */
package com.zenvetia.diibear.module.offline;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.titlebar.CommonTitleBar;

public class SignUpActivity_ViewBinding implements Unbinder {
  private SignUpActivity target;

  private View childAgeView;

  private View submitView;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be in
   * place.
   */
  @UiThread
  public SignUpActivity_ViewBinding(SignUpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignUpActivity_ViewBinding(final SignUpActivity target, View source) {
    this.target = target;

    target.edt_child_name = Utils.findRequiredViewAsType(source, R.id.edt_child_name, "field 'edt_child_name'", EditText.class);
    View view;
    // The age id is looked up as a plain view first because it is both cast into tv_child_age and
    // given a click listener.
    view = Utils.findRequiredView(source, R.id.edt_child_age, "field 'tv_child_age' and method 'onClick'");
    target.tv_child_age = Utils.castView(view, R.id.edt_child_age, "field 'tv_child_age'", TextView.class);
    childAgeView = view;
    // The debouncing listener filters out rapid repeated clicks before they reach the activity's
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.edt_parent_name = Utils.findRequiredViewAsType(source, R.id.edt_parent_name, "field 'edt_parent_name'", EditText.class);
    target.edt_phone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'edt_phone'", EditText.class);
    target.tbHtOnline = Utils.findRequiredViewAsType(source, R.id.tb_ht_online, "field 'tbHtOnline'", CommonTitleBar.class);
    target.linear_all = Utils.findRequiredViewAsType(source, R.id.linear_all, "field 'linear_all'", LinearLayout.class);
    // The submit view follows the same pattern and shares the single onClick, which tells the two
    // views apart by id.
    view = Utils.findRequiredView(source, R.id.tv_oc_submit, "field 'tv_oc_submit' and method 'onClick'");
    target.tv_oc_submit = Utils.castView(view, R.id.tv_oc_submit, "field 'tv_oc_submit'", TextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_ht_date = Utils.findRequiredViewAsType(source, R.id.tv_ht_date, "field 'tv_ht_date'", CustomerTextView.class);
    target.tv_course_name = Utils.findRequiredViewAsType(source, R.id.tv_course_name, "field 'tv_course_name'", CustomerTextView.class);
    target.linear_success = Utils.findRequiredViewAsType(source, R.id.linear_success, "field 'linear_success'", LinearLayout.class);
    target.iv_oc_code = Utils.findRequiredViewAsType(source, R.id.iv_oc_code, "field 'iv_oc_code'", ImageView.class);
    target.scroll_all = Utils.findRequiredViewAsType(source, R.id.scroll_all, "field 'scroll_all'", ScrollView.class);
    target.iv_top_img = Utils.findRequiredViewAsType(source, R.id.iv_top_img, "field 'iv_top_img'", ImageView.class);
    target.tv_ht_price = Utils.findRequiredViewAsType(source, R.id.tv_ht_price, "field 'tv_ht_price'", CustomerTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignUpActivity target = this.target;
    // A second unbind throws because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edt_child_name = null;
    target.tv_child_age = null;
    target.edt_parent_name = null;
    target.edt_phone = null;
    target.tbHtOnline = null;
    target.linear_all = null;
    target.tv_oc_submit = null;
    target.tv_ht_date = null;
    target.tv_course_name = null;
    target.linear_success = null;
    target.iv_oc_code = null;
    target.scroll_all = null;
    target.iv_top_img = null;
    target.tv_ht_price = null;

    // Detaching the listeners drops their references to the activity before the stored views are
    // released.
    childAgeView.setOnClickListener(null);
    childAgeView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
