/*
 * Connects ChildDetailActivity's annotated fields and its click handler to views in the layout.
 * The constructor looks up each required view by id and casts it into the target field. Each
 * clickable view gets a debouncing listener that forwards to target.onClick, and its raw reference
 * is kept here. unbind reverses all of this, nulling the target fields and removing the listeners,
 * and may run only once per binding.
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

public class ChildDetailActivity_ViewBinding implements Unbinder {
    private ChildDetailActivity target;

    private View backView;
    private View rbFemaleView;
    private View etBirthView;
    private View nextView;
    private View uploadView;
    private View rbMaleView;
    private View etClassView;

    @UiThread
    public ChildDetailActivity_ViewBinding(ChildDetailActivity target) {
        // Searches the window's decor view, so the activity's content view must already be set
        // when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChildDetailActivity_ViewBinding(final ChildDetailActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is absent or the view has the wrong type. The
        // description string is used in that error message.
        target.tService = Utils.findRequiredViewAsType(source, R.id.t_service, "field 'tService'", CustomerTextView.class);
        target.mUserAvatarIv = Utils.findRequiredViewAsType(source, R.id.iv_user_avatar, "field 'mUserAvatarIv'", ImageView.class);
        // A view that is both a field and a click target is found once and then cast. The uncast
        // reference is kept so unbind can clear its listener.
        view = Utils.findRequiredView(source, R.id.et_birth, "field 'etBirth' and method 'onClick'");
        target.etBirth = Utils.castView(view, R.id.et_birth, "field 'etBirth'", AppCompatTextView.class);
        etBirthView = view;
        // The debouncing listener filters rapid repeated clicks before calling doClick, so a
        // double tap reaches onClick once.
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
        // b_back, tv_upload and btn_next are not fields on the target. Only their views are kept,
        // for listener removal in unbind.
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
        view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
        nextView = view;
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
        // target is cleared before anything else, so a second call finds null and throws.
        ChildDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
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

        // Removing each listener drops the anonymous class's reference to the activity along with
        // the stored view.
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
