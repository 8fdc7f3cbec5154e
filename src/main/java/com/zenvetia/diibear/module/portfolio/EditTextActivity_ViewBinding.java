/*
 * Binds EditTextActivity's views by id under a source view into its fields. Clicks on five views
 * are routed to EditTextActivity.click(View) through debouncing listeners. The clickable views are
 * also kept here so that unbind can detach their listeners after nulling the activity's fields. A
 * second unbind call throws.
 */
package com.zenvetia.diibear.module.portfolio;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;

public class EditTextActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private EditTextActivity target;

  private View viewEditText;

  private View viewKeyboard;

  private View viewStyle;

  private View viewFont;

  private View viewOk;

  @UiThread
  public EditTextActivity_ViewBinding(EditTextActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditTextActivity_ViewBinding(final EditTextActivity target, View source) {
    this.target = target;

    View view;
    // Display and layout fields are found and type-checked without listeners; a missing id or a
    // wrong type throws here.
    target.mPreviewTv = Utils.findRequiredViewAsType(source, R.id.tv_preview, "field 'mPreviewTv'", TextView.class);
    target.mButtonLayout = Utils.findRequiredViewAsType(source, R.id.bottom_button_layout, "field 'mButtonLayout'", LinearLayout.class);
    // The edit box is both a field and a click source, so a tap on it reaches click with its own
    // id.
    view = Utils.findRequiredView(source, R.id.et_text, "field 'mEditText' and method 'click'");
    target.mEditText = Utils.castView(view, R.id.et_text, "field 'mEditText'", EditText.class);
    viewEditText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.keyboard, "field 'keyboard' and method 'click'");
    target.keyboard = Utils.castView(view, R.id.keyboard, "field 'keyboard'", TextView.class);
    viewKeyboard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.style, "field 'style' and method 'click'");
    target.style = Utils.castView(view, R.id.style, "field 'style'", TextView.class);
    viewStyle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.font, "field 'font' and method 'click'");
    target.font = Utils.castView(view, R.id.font, "field 'font'", TextView.class);
    viewFont = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.mEditTextLayout = Utils.findRequiredViewAsType(source, R.id.edittext_layout, "field 'mEditTextLayout'", LinearLayout.class);
    target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'mBottomLayout'", LinearLayout.class);
    target.mFragmentLayout = Utils.findRequiredViewAsType(source, R.id.fram_content, "field 'mFragmentLayout'", FrameLayout.class);
    // OK is only a click source and gets no field in the activity.
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'click'");
    viewOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditTextActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPreviewTv = null;
    target.mButtonLayout = null;
    target.mEditText = null;
    target.keyboard = null;
    target.style = null;
    target.font = null;
    target.mEditTextLayout = null;
    target.mBottomLayout = null;
    target.mFragmentLayout = null;

    // Removing each listener drops the reference from the view back to the activity.
    viewEditText.setOnClickListener(null);
    viewEditText = null;
    viewKeyboard.setOnClickListener(null);
    viewKeyboard = null;
    viewStyle.setOnClickListener(null);
    viewStyle = null;
    viewFont.setOnClickListener(null);
    viewFont = null;
    viewOk.setOnClickListener(null);
    viewOk = null;
  }
}
