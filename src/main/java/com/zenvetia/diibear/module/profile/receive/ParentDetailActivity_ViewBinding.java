/*
 * Finds the views of a ParentDetailActivity's layout, assigns them to its fields, and sends clicks
 * on seven of them to the target's onClick. Every click goes through a DebouncingOnClickListener.
 * The seven clicked views are also kept in fields so that unbind can detach their listeners.
 * unbind clears the target's view fields and those listeners, and it can succeed only once per
 * binding.
 */
package com.zenvetia.diibear.module.profile.receive;

import android.view.View;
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

public class ParentDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; its being null marks this binding as already
   * cleared.
   */
  private ParentDetailActivity target;

  private View rbMaleView;

  private View rbFemaleView;

  private View etClassView;

  private View backView;

  private View nextView;

  private View uploadView;

  private View etBirthView;

  @UiThread
  public ParentDetailActivity_ViewBinding(ParentDetailActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's content can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ParentDetailActivity_ViewBinding(final ParentDetailActivity target, View source) {
    this.target = target;

    View view;
    target.tService = Utils.findRequiredViewAsType(source, R.id.t_service, "field 'tService'", CustomerTextView.class);
    target.mUserAvatarIv = Utils.findRequiredViewAsType(source, R.id.iv_user_avatar, "field 'mUserAvatarIv'", ImageView.class);
    // Required lookups fail instead of returning null when the id is absent; the description
    // string names the field and the method for that error.
    view = Utils.findRequiredView(source, R.id.et_birth, "field 'etBirth' and method 'onClick'");
    target.etBirth = Utils.castView(view, R.id.et_birth, "field 'etBirth'", AppCompatTextView.class);
    etBirthView = view;
    // Each listener captures the final target and sends the clicked view to target.onClick, which
    // switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_male, "field 'rbMale' and method 'onClick'");
    target.rbMale = Utils.castView(view, R.id.rb_male, "field 'rbMale'", RadioButton.class);
    rbMaleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_female, "field 'rbFemale' and method 'onClick'");
    target.rbFemale = Utils.castView(view, R.id.rb_female, "field 'rbFemale'", RadioButton.class);
    rbFemaleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", AppCompatEditText.class);
    target.etSfz = Utils.findRequiredViewAsType(source, R.id.et_sfz, "field 'etSfz'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.et_class, "field 'etClass' and method 'onClick'");
    target.etClass = Utils.castView(view, R.id.et_class, "field 'etClass'", AppCompatTextView.class);
    etClassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etGender = Utils.findRequiredViewAsType(source, R.id.et_gender, "field 'etGender'", AppCompatTextView.class);
    target.atRelationshipContent = Utils.findRequiredViewAsType(source, R.id.at_relationship_content, "field 'atRelationshipContent'", AppCompatTextView.class);
    // b_back, tv_upload and btn_next have no field in the activity, so only the view is kept, for
    // removing its listener later.
    view = Utils.findRequiredView(source, R.id.b_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_upload, "method 'onClick'");
    uploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ParentDetailActivity target = this.target;
    // A second unbind call throws here instead of failing on the nulled view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before anything else, so any later unbind call hits the check above.
    this.target = null;

    target.tService = null;
    target.mUserAvatarIv = null;
    target.etBirth = null;
    target.rbMale = null;
    target.rbFemale = null;
    target.etName = null;
    target.etSfz = null;
    target.etClass = null;
    target.etGender = null;
    target.atRelationshipContent = null;

    // The anonymous listeners hold the activity, so they are detached from the views before the
    // view references are dropped.
    etBirthView.setOnClickListener(null);
    etBirthView = null;
    rbMaleView.setOnClickListener(null);
    rbMaleView = null;
    rbFemaleView.setOnClickListener(null);
    rbFemaleView = null;
    etClassView.setOnClickListener(null);
    etClassView = null;
    backView.setOnClickListener(null);
    backView = null;
    uploadView.setOnClickListener(null);
    uploadView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
