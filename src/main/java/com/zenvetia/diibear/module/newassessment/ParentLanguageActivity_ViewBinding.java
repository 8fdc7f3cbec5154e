/*
 * Fills ParentLanguageActivity's view fields from its layout and sends clicks on the speech image
 * and the save button to the activity's onClick. The one-argument constructor searches the
 * window's decor view, so any view in the activity's content can be found. Each lookup fails with
 * an error naming the field if a view with that id is missing or has another type, so layout ids
 * and field types must stay in step. Both clickable views are also kept in fields here.
 */
package com.zenvetia.diibear.module.newassessment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomerButton;

public class ParentLanguageActivity_ViewBinding implements Unbinder {
  private ParentLanguageActivity target;

  private View viewBtnSaveChange;

  private View viewIvSpeech;

  @UiThread
  public ParentLanguageActivity_ViewBinding(ParentLanguageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ParentLanguageActivity_ViewBinding(final ParentLanguageActivity target, View source) {
    this.target = target;

    View view;
    target.edt_speak = Utils.findRequiredViewAsType(source, R.id.edt_speak, "field 'edt_speak'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_speech, "field 'iv_speech' and method 'onClick'");
    target.iv_speech = Utils.castView(view, R.id.iv_speech, "field 'iv_speech'", ImageView.class);
    viewIvSpeech = view;
    // DebouncingOnClickListener ignores a click that follows another too quickly, so a double tap
    // does not open two confirm dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save_change, "field 'btn_save_change' and method 'onClick'");
    target.btn_save_change = Utils.castView(view, R.id.btn_save_change, "field 'btn_save_change'", CustomerButton.class);
    viewBtnSaveChange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rl_record_hint = Utils.findRequiredViewAsType(source, R.id.rl_record_hint, "field 'rl_record_hint'", RelativeLayout.class);
    target.relative_all = Utils.findRequiredViewAsType(source, R.id.relative_all, "field 'relative_all'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
