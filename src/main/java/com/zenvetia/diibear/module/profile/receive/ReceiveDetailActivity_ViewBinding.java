/*
 * Connects ReceiveDetailActivity's annotated fields and click handler to its views. The
 * constructor finds each view by id under a root view and casts it into the matching field. For
 * the seven clickable ids it installs a listener that forwards to target.onClick and keeps that
 * view in a field here. unbind reverses this: it clears the fields and listeners, drops the
 * target, and may run only once.
 */
package com.zenvetia.diibear.module.profile.receive;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomerTextView;

public class ReceiveDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private ReceiveDetailActivity target;

  /**
   * Each clickable view is kept here so unbind can remove its listener.
   */
  private View etBirthView;

  private View rbMaleView;

  private View rbFemaleView;

  private View etClassView;

  private View btnNextView;

  /**
   * b_back and tv_upload have no field in the activity, so backView and uploadView are the only
   * references unbind has to them.
   */
  private View backView;

  private View uploadView;

  @UiThread
  public ReceiveDetailActivity_ViewBinding(ReceiveDetailActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReceiveDetailActivity_ViewBinding(final ReceiveDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is missing or the view has
    // another type. The quoted text names the field in that message.
    target.tService = Utils.findRequiredViewAsType(source, R.id.t_service, "field 'tService'", CustomerTextView.class);
    target.mUserAvatarIv = Utils.findRequiredViewAsType(source, R.id.iv_user_avatar, "field 'mUserAvatarIv'", ImageView.class);
    // A view that is both a field and a click target is found once, then cast into the field and
    // given the listener.
    view = Utils.findRequiredView(source, R.id.et_birth, "field 'etBirth' and method 'onClick'");
    target.etBirth = Utils.castView(view, R.id.et_birth, "field 'etBirth'", AppCompatTextView.class);
    etBirthView = view;
    // DebouncingOnClickListener drops further clicks until the main thread has run its posted
    // reset, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_male, "field 'rbMale' and method 'onClick'");
    target.rbMale = Utils.castView(view, R.id.rb_male, "field 'rbMale'", RadioButton.class);
    rbMaleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_female, "field 'rbFemale' and method 'onClick'");
    target.rbFemale = Utils.castView(view, R.id.rb_female, "field 'rbFemale'", RadioButton.class);
    rbFemaleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", AppCompatEditText.class);
    target.etSfz = Utils.findRequiredViewAsType(source, R.id.et_sfz, "field 'etSfz'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.et_class, "field 'etClass' and method 'onClick'");
    target.etClass = Utils.castView(view, R.id.et_class, "field 'etClass'", AppCompatTextView.class);
    etClassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.etGender = Utils.findRequiredViewAsType(source, R.id.et_gender, "field 'etGender'", AppCompatTextView.class);
    target.atRelationship = Utils.findRequiredViewAsType(source, R.id.at_relationship, "field 'atRelationship'", AppCompatTextView.class);
    target.atRelationshipContent = Utils.findRequiredViewAsType(source, R.id.at_relationship_content, "field 'atRelationshipContent'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // b_back has only a handler, so the view is found but not stored in the activity.
    view = Utils.findRequiredView(source, R.id.b_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_upload, "method 'onClick'");
    uploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReceiveDetailActivity target = this.target;
    // Clearing target first makes any later call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the activity's view fields so it no longer points at the views after unbinding.
    target.tService = null;
    target.mUserAvatarIv = null;
    target.etBirth = null;
    target.rbMale = null;
    target.rbFemale = null;
    target.etName = null;
    target.etSfz = null;
    target.etClass = null;
    target.etGender = null;
    target.atRelationship = null;
    target.atRelationshipContent = null;
    target.btnNext = null;

    // Removing the listeners drops the views' references to the target, which the anonymous
    // listeners hold.
    etBirthView.setOnClickListener(null);
    etBirthView = null;
    rbMaleView.setOnClickListener(null);
    rbMaleView = null;
    rbFemaleView.setOnClickListener(null);
    rbFemaleView = null;
    etClassView.setOnClickListener(null);
    etClassView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    backView.setOnClickListener(null);
    backView = null;
    uploadView.setOnClickListener(null);
    uploadView = null;
  }
}
