/*
 * Binds a ReceiveDetailModifyActivity to the views of its inflated layout. The constructor looks
 * up each required view by id, stores it in the activity's fields, and wires ten clickable views
 * to the activity's single onClick(View) handler. The binding must be built after the layout is
 * set, because every lookup is required and a missing or mistyped view aborts construction with an
 * exception. The clickable views are also kept in this object's own fields, so that unbind, which
 * may run only once, can detach their listeners after the activity's fields are cleared.
 */
package com.zenvetia.diibear.module.profile.receive;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomerTextView;

public class ReceiveDetailModifyActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled; it is set to null by unbind, which is how a second
     * unbind call is detected.
     */
    private ReceiveDetailModifyActivity target;
    /**
     * Clickable views are kept apart from the activity's fields so unbind can still reach them to
     * remove their listeners; backView has no matching activity field, so this is its only
     * reference.
     */
    private View selectPicView;
    private View uploadView;
    private View classView;
    private View maleView;
    private View femaleView;
    private View birthView;
    private View refuseDetailView;
    private View agreeView;
    private View commitView;
    private View backView;

    @UiThread
    public ReceiveDetailModifyActivity_ViewBinding(ReceiveDetailModifyActivity target) {
        // Uses the window's decor view as the search root, so it finds the views only once the
        // activity's content view has been set; called earlier, the first required lookup throws.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReceiveDetailModifyActivity_ViewBinding(final ReceiveDetailModifyActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent under source or the view is not of the
        // given class; the quoted text only names the field in that error message.
        target.tService = Utils.findRequiredViewAsType(source, R.id.t_service, "field 'tService'", CustomerTextView.class);
        target.imgBackground = Utils.findRequiredViewAsType(source, R.id.img_background, "field 'imgBackground'", ImageView.class);
        target.mUserAvatarIv = Utils.findRequiredViewAsType(source, R.id.iv_user_avatar, "field 'mUserAvatarIv'", ImageView.class);
        // Views with a click handler are looked up untyped first, so the same View object can be
        // cast into the activity field and also given a listener.
        View selectPic = Utils.findRequiredView(source, R.id.img_select_pic, "field 'img_select_pic' and method 'onClick'");
        target.img_select_pic = Utils.castView(selectPic, R.id.img_select_pic, "field 'img_select_pic'", ImageView.class);
        selectPicView = selectPic;
        // Every listener forwards to the same target.onClick, so the activity tells the ten views
        // apart by the clicked view's id. DebouncingOnClickListener ignores further clicks on any
        // such view until the main thread runs the posted re-enable, so a rapid double tap calls
        // onClick once.
        selectPic.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        View upload = Utils.findRequiredView(source, R.id.tv_upload, "field 'tvUpload' and method 'onClick'");
        target.tvUpload = Utils.castView(upload, R.id.tv_upload, "field 'tvUpload'", CustomerTextView.class);
        uploadView = upload;
        upload.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // Label views such as atClass are plain typed lookups with no listener, so unbind only
        // nulls them.
        target.atClass = Utils.findRequiredViewAsType(source, R.id.at_class, "field 'atClass'", AppCompatTextView.class);
        View etClass = Utils.findRequiredView(source, R.id.et_class, "field 'etClass' and method 'onClick'");
        target.etClass = Utils.castView(etClass, R.id.et_class, "field 'etClass'", AppCompatEditText.class);
        classView = etClass;
        etClass.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.atGender = Utils.findRequiredViewAsType(source, R.id.at_gender, "field 'atGender'", AppCompatTextView.class);
        // Both radio buttons get their own click listener; choosing one is reported to onClick
        // like any other click, with no separate checked-change callback.
        View rbMale = Utils.findRequiredView(source, R.id.rb_male, "field 'rbMale' and method 'onClick'");
        target.rbMale = Utils.castView(rbMale, R.id.rb_male, "field 'rbMale'", RadioButton.class);
        maleView = rbMale;
        rbMale.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        View rbFemale = Utils.findRequiredView(source, R.id.rb_female, "field 'rbFemale' and method 'onClick'");
        target.rbFemale = Utils.castView(rbFemale, R.id.rb_female, "field 'rbFemale'", RadioButton.class);
        femaleView = rbFemale;
        rbFemale.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.etGender = Utils.findRequiredViewAsType(source, R.id.et_gender, "field 'etGender'", AppCompatTextView.class);
        target.atName = Utils.findRequiredViewAsType(source, R.id.at_name, "field 'atName'", AppCompatTextView.class);
        target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", AppCompatEditText.class);
        target.atBirth = Utils.findRequiredViewAsType(source, R.id.at_birth, "field 'atBirth'", AppCompatTextView.class);
        View etBirth = Utils.findRequiredView(source, R.id.et_birth, "field 'etBirth' and method 'onClick'");
        target.etBirth = Utils.castView(etBirth, R.id.et_birth, "field 'etBirth'", AppCompatEditText.class);
        birthView = etBirth;
        etBirth.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.atRelationship = Utils.findRequiredViewAsType(source, R.id.at_relationship, "field 'atRelationship'", AppCompatTextView.class);
        target.atRelationshipContent = Utils.findRequiredViewAsType(source, R.id.at_relationship_content, "field 'atRelationshipContent'", AppCompatEditText.class);
        target.atSfz = Utils.findRequiredViewAsType(source, R.id.at_sfz, "field 'atSfz'", AppCompatTextView.class);
        target.etSfz = Utils.findRequiredViewAsType(source, R.id.et_sfz, "field 'etSfz'", AppCompatEditText.class);
        // btnNext is bound without a listener, so any click handling for it has to be set up by
        // the activity itself.
        target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", Button.class);
        View tvRefuseDetail = Utils.findRequiredView(source, R.id.tv_refuse_detail, "field 'tvRefuseDetail' and method 'onClick'");
        target.tvRefuseDetail = Utils.castView(tvRefuseDetail, R.id.tv_refuse_detail, "field 'tvRefuseDetail'", TextView.class);
        refuseDetailView = tvRefuseDetail;
        tvRefuseDetail.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        View tvAgree = Utils.findRequiredView(source, R.id.tv_agree, "field 'tvAgree' and method 'onClick'");
        target.tvAgree = Utils.castView(tvAgree, R.id.tv_agree, "field 'tvAgree'", TextView.class);
        agreeView = tvAgree;
        tvAgree.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        View tvCommit = Utils.findRequiredView(source, R.id.tv_commit, "field 'tvCommit' and method 'onClick'");
        target.tvCommit = Utils.castView(tvCommit, R.id.tv_commit, "field 'tvCommit'", TextView.class);
        commitView = tvCommit;
        tvCommit.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.rlAction = Utils.findRequiredViewAsType(source, R.id.rl_action, "field 'rlAction'", LinearLayout.class);
        target.rlEditProfileRooter = Utils.findRequiredViewAsType(source, R.id.rl_edit_profile_rooter, "field 'rlEditProfileRooter'", RelativeLayout.class);
        target.rvPictureList = Utils.findRequiredViewAsType(source, R.id.rv_picture_list, "field 'rvPictureList'", RecyclerView.class);
        target.tv_reject_desc = Utils.findRequiredViewAsType(source, R.id.tv_reject_desc, "field 'tv_reject_desc'", TextView.class);
        target.rl_receive_reject = Utils.findRequiredViewAsType(source, R.id.rl_receive_reject, "field 'rl_receive_reject'", LinearLayout.class);
        // The back view only gets a listener; the lookup text names no field, so the activity
        // keeps no reference to it.
        View back = Utils.findRequiredView(source, R.id.b_back, "method 'onClick'");
        backView = back;
        back.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        // Copying target to a local before clearing the field lets the rest of the method null the
        // activity's fields while this object already counts as unbound.
        ReceiveDetailModifyActivity target = this.target;
        // A second unbind finds target null and throws IllegalStateException instead of passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing these fields drops the activity's references to the layout's views; activity
        // code that reads them after unbind sees null.
        target.tService = null;
        target.imgBackground = null;
        target.mUserAvatarIv = null;
        target.img_select_pic = null;
        target.tvUpload = null;
        target.atClass = null;
        target.etClass = null;
        target.atGender = null;
        target.rbMale = null;
        target.rbFemale = null;
        target.etGender = null;
        target.atName = null;
        target.etName = null;
        target.atBirth = null;
        target.etBirth = null;
        target.atRelationship = null;
        target.atRelationshipContent = null;
        target.atSfz = null;
        target.etSfz = null;
        target.btnNext = null;
        target.tvRefuseDetail = null;
        target.tvAgree = null;
        target.tvCommit = null;
        target.rlAction = null;
        target.rlEditProfileRooter = null;
        target.rvPictureList = null;
        target.tv_reject_desc = null;
        target.rl_receive_reject = null;

        // Listeners are removed through the views kept here because the activity's fields are
        // already null; this also drops each anonymous listener's hold on target. Each kept view
        // is non-null at this point, since the constructor either set all ten or threw.
        selectPicView.setOnClickListener(null);
        selectPicView = null;
        uploadView.setOnClickListener(null);
        uploadView = null;
        classView.setOnClickListener(null);
        classView = null;
        maleView.setOnClickListener(null);
        maleView = null;
        femaleView.setOnClickListener(null);
        femaleView = null;
        birthView.setOnClickListener(null);
        birthView = null;
        refuseDetailView.setOnClickListener(null);
        refuseDetailView = null;
        agreeView.setOnClickListener(null);
        agreeView = null;
        commitView.setOnClickListener(null);
        commitView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
