/*
 * Binds the proof-editing screen's views onto the fields of a ProofModifyActivity and routes the
 * clicks of seven of them to its single onClick(View) method. The constructor looks up every view
 * by resource id and assigns it straight into the activity's fields, so those fields must be
 * visible to this class in the same package. The views that get click listeners are also kept in
 * this class's own fields. unbind() can then detach the listeners after the activity's fields have
 * been cleared. Call the constructor once while the layout is inflated and unbind() once when the
 * screen is torn down.
 */
package com.zenvetia.diibear.module.finance;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomerTextView;

public class ProofModifyActivity_ViewBinding implements Unbinder {

    /**
     * Activity being bound; unbind() sets it to null, and that null is how a second unbind() call
     * is detected.
     */
    private ProofModifyActivity target;

    /**
     * Each of these views holds a listener set by the constructor, and unbind() uses them to
     * remove it, because by then the activity's matching fields are already null.
     */
    private View backView;
    private View dateView;
    private View methodView;
    private View selectPicView;
    private View commitView;
    private View refuseView;
    private View agreeView;

    /**
     * Uses the window's decor view as the lookup root, so the activity's content view must already
     * be set or every required lookup fails.
     */
    @UiThread
    public ProofModifyActivity_ViewBinding(ProofModifyActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Binds against any root view. Each findRequiredView or findRequiredViewAsType call fails with
     * an exception naming the quoted field if the id is absent or the view has another type, so
     * the layout and these fields must change together.
     */
    @UiThread
    public ProofModifyActivity_ViewBinding(final ProofModifyActivity target, View source) {
        this.target = target;
        // The quoted text only labels the error message when the lookup fails; castView then
        // checks the same view against ImageButton before it is stored.
        View view = Utils.findRequiredView(source,R.id.b_back, "field 'bBack' and method 'onClick'");
        target.bBack = Utils.castView(view,R.id.b_back, "field 'bBack'", ImageButton.class);
        backView = view;
        // ButterKnife's debouncing listener drops a second click that arrives before the first has
        // been dispatched, so a double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tService = Utils.findRequiredViewAsType(source,R.id.t_service, "field 'tService'", CustomerTextView.class);
        target.tFunc = Utils.findRequiredViewAsType(source,R.id.t_func, "field 'tFunc'", CustomerTextView.class);
        target.tSetting = Utils.findRequiredViewAsType(source,R.id.t_setting, "field 'tSetting'", ImageView.class);
        target.tvUpload = Utils.findRequiredViewAsType(source,R.id.tv_upload, "field 'tvUpload'", CustomerTextView.class);
        target.atName = Utils.findRequiredViewAsType(source,R.id.at_name, "field 'atName'", AppCompatTextView.class);
        // The same find, cast, keep and listen sequence repeats for every clickable view. All of
        // them call the same target.onClick, which has to tell them apart by view id.
        view = Utils.findRequiredView(source,R.id.et_date, "field 'etDate' and method 'onClick'");
        target.etDate = Utils.castView(view,R.id.et_date, "field 'etDate'", AppCompatTextView.class);
        dateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvMethod = Utils.findRequiredViewAsType(source,R.id.tv_method, "field 'tvMethod'", AppCompatTextView.class);
        view = Utils.findRequiredView(source,R.id.et_method, "field 'etMethod' and method 'onClick'");
        target.etMethod = Utils.castView(view,R.id.et_method, "field 'etMethod'", AppCompatTextView.class);
        methodView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.atSfz = Utils.findRequiredViewAsType(source,R.id.at_sfz, "field 'atSfz'", AppCompatTextView.class);
        target.atRelationship = Utils.findRequiredViewAsType(source,R.id.at_relationship, "field 'atRelationship'", AppCompatEditText.class);
        target.atIcNum = Utils.findRequiredViewAsType(source,R.id.at_ic_num, "field 'atIcNum'", AppCompatTextView.class);
        target.atIcNumEt = Utils.findRequiredViewAsType(source,R.id.at_ic_num_et, "field 'atIcNumEt'", AppCompatEditText.class);
        target.tvAttachmentDesc = Utils.findRequiredViewAsType(source,R.id.tv_attachment_desc, "field 'tvAttachmentDesc'", TextView.class);
        target.rvPictureList = Utils.findRequiredViewAsType(source,R.id.rv_picture_list, "field 'rvPictureList'", RecyclerView.class);
        view = Utils.findRequiredView(source,R.id.img_select_pic, "field 'imgSelectPic' and method 'onClick'");
        target.imgSelectPic = Utils.castView(view,R.id.img_select_pic, "field 'imgSelectPic'", ImageView.class);
        selectPicView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.rlEditProfileRooter = Utils.findRequiredViewAsType(source,R.id.rl_edit_profile_rooter, "field 'rlEditProfileRooter'", RelativeLayout.class);
        view = Utils.findRequiredView(source,R.id.tv_commit, "field 'tvCommit' and method 'onClick'");
        target.tvCommit = Utils.castView(view,R.id.tv_commit, "field 'tvCommit'", TextView.class);
        commitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source,R.id.tv_refuse_detail, "field 'tvRefuseDetail' and method 'onClick'");
        target.tvRefuseDetail = Utils.castView(view,R.id.tv_refuse_detail, "field 'tvRefuseDetail'", TextView.class);
        refuseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source,R.id.tv_agree, "field 'tvAgree' and method 'onClick'");
        target.tvAgree = Utils.castView(view,R.id.tv_agree, "field 'tvAgree'", TextView.class);
        agreeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The snake_case fields are bound in exactly the same way as the camelCase ones; only the
        // activity's field names differ.
        target.rl_upload = Utils.findRequiredViewAsType(source,R.id.rl_upload, "field 'rl_upload'", RelativeLayout.class);
        target.tv_status = Utils.findRequiredViewAsType(source,R.id.tv_status, "field 'tv_status'", TextView.class);
        target.rl_action = Utils.findRequiredViewAsType(source,R.id.rl_action, "field 'rl_action'", LinearLayout.class);
        target.tv_attachment_desc_info = Utils.findRequiredViewAsType(source,R.id.tv_attachment_desc_info, "field 'tv_attachment_desc_info'", TextView.class);
    }

    /**
     * Drops every view reference the constructor put on the activity and detaches the click
     * listeners, so the views no longer point back into the activity.
     */
    @Override
    @CallSuper
    public void unbind() {
        ProofModifyActivity target = this.target;
        // Calling unbind() twice ends here with an exception instead of a null dereference on the
        // listener views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target before anything else means even a partly finished unbind still
        // counts as done.
        this.target = null;
        target.bBack = null;
        target.tService = null;
        target.tFunc = null;
        target.tSetting = null;
        target.tvUpload = null;
        target.atName = null;
        target.etDate = null;
        target.tvMethod = null;
        target.etMethod = null;
        target.atSfz = null;
        target.atRelationship = null;
        target.atIcNum = null;
        target.atIcNumEt = null;
        target.tvAttachmentDesc = null;
        target.rvPictureList = null;
        target.imgSelectPic = null;
        target.rlEditProfileRooter = null;
        target.tvCommit = null;
        target.tvRefuseDetail = null;
        target.tvAgree = null;
        target.rl_upload = null;
        target.tv_status = null;
        target.rl_action = null;
        target.tv_attachment_desc_info = null;

        // Listeners are removed through this class's own copies of the views because target.bBack
        // and the other activity fields were nulled above.
        backView.setOnClickListener(null);
        backView = null;
        dateView.setOnClickListener(null);
        dateView = null;
        methodView.setOnClickListener(null);
        methodView = null;
        selectPicView.setOnClickListener(null);
        selectPicView = null;
        commitView.setOnClickListener(null);
        commitView = null;
        refuseView.setOnClickListener(null);
        refuseView = null;
        agreeView.setOnClickListener(null);
        agreeView = null;
    }

}
