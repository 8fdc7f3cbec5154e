/*
 * Connects ChildEditActivity's annotated fields to views found under a root view, and routes
 * clicks on the avatar, the change-avatar button and the birthday text to the activity's
 * click(View) through debouncing listeners. It also loads the two dialog labels from string
 * resources. unbind must be called exactly once: it clears the fields and detaches the listeners,
 * and a second call throws.
 */
package com.zenvetia.diibear.module.timetree;

import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.TitleBar;

public class ChildEditActivity_ViewBinding implements Unbinder {

    private ChildEditActivity target;

    /**
     * The three clickable views are kept here so unbind can remove their listeners. The activity
     * itself keeps no reference to the change-avatar button.
     */
    private View avatarView;

    private View birthdayView;

    private View changeAvatarView;

    @UiThread
    public ChildEditActivity_ViewBinding(ChildEditActivity target) {
        // Uses the window's decor view as the root, so this constructor only works after the
        // activity's content view has been set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChildEditActivity_ViewBinding(final ChildEditActivity target, View source) {
        this.target = target;
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.editChildName = Utils.findRequiredViewAsType(source, R.id.edit_child_name, "field 'editChildName'", EditText.class);
        target.editChildNickName = Utils.findRequiredViewAsType(source, R.id.edit_child_nick_name, "field 'editChildNickName'", EditText.class);

        // A single lookup serves both the imgChildAvatar field and the click binding, and the
        // required-view helper fails if the id is absent from the layout.
        View avatar = Utils.findRequiredView(source, R.id.img_child_avatar, "field 'imgChildAvatar' and method 'click'");
        target.imgChildAvatar = Utils.castView(avatar, R.id.img_child_avatar, "field 'imgChildAvatar'", ImageView.class);
        avatarView = avatar;
        // Each listener forwards the tapped view to target.click, which switches on the view id to
        // pick the action.
        avatar.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.click(view);
            }
        });

        View birthday = Utils.findRequiredView(source, R.id.text_birthday, "field 'textBirthday' and method 'click'");
        target.textBirthday = Utils.castView(birthday, R.id.text_birthday, "field 'textBirthday'", TextView.class);
        birthdayView = birthday;
        birthday.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.click(view);
            }
        });

        target.radioBtnFemale = Utils.findRequiredViewAsType(source, R.id.radio_btn_female, "field 'radioBtnFemale'", RadioButton.class);
        target.radioBtnMale = Utils.findRequiredViewAsType(source, R.id.radio_btn_male, "field 'radioBtnMale'", RadioButton.class);

        View changeAvatar = Utils.findRequiredView(source, R.id.img_edit_child_change_avatar, "method 'click'");
        changeAvatarView = changeAvatar;
        changeAvatar.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.click(view);
            }
        });

        // The strings come from the root view's context resources and fill the fields used as the
        // album and camera items in the avatar dialog.
        Resources resources = source.getContext().getResources();
        target.takePhoto = resources.getString(R.string.take_photo);
        target.fromAlbum = resources.getString(R.string.choose_from_album);
    }

    @Override
    public void unbind() {
        ChildEditActivity target = this.target;
        // Clearing target first makes any later call fail fast instead of nulling fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.editChildName = null;
        target.editChildNickName = null;
        target.imgChildAvatar = null;
        target.textBirthday = null;
        target.radioBtnFemale = null;
        target.radioBtnMale = null;

        // Listeners are removed before the references are dropped, so the views no longer call
        // into the activity.
        avatarView.setOnClickListener(null);
        avatarView = null;
        birthdayView.setOnClickListener(null);
        birthdayView = null;
        changeAvatarView.setOnClickListener(null);
        changeAvatarView = null;
    }
}
