/*
 * Binds ResetPasswordActivity's annotated fields and click method to views found under a root
 * view, and undoes this on unbind. The one-argument constructor uses the window's decor view as
 * the root. The submit button is kept so unbind can remove its listener, and a second unbind
 * throws because target is already null.
 */
package com.zenvetia.diibear.module.login;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;

public class ResetPasswordActivity_ViewBinding implements Unbinder {
    private ResetPasswordActivity target;

    private View submitButton;

    @UiThread
    public ResetPasswordActivity_ViewBinding(ResetPasswordActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ResetPasswordActivity_ViewBinding(final ResetPasswordActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is not an EditText, naming the field
        // in the message.
        target.editPassword1 = Utils.findRequiredViewAsType(source, R.id.edit_reset_password_password1, "field 'editPassword1'", EditText.class);
        target.editPassword2 = Utils.findRequiredViewAsType(source, R.id.edit_reset_password_password2, "field 'editPassword2'", EditText.class);
        target.editVerificationCode = Utils.findRequiredViewAsType(source, R.id.edit_reset_password_verification_code, "field 'editVerificationCode'", EditText.class);
        View view = Utils.findRequiredView(source, R.id.btn_reset_password_submit, "method 'click'");
        submitButton = view;
        // The debouncing listener ignores rapid repeat clicks, which limits duplicate reset
        // requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
    }

    @Override
    public void unbind() {
        ResetPasswordActivity target = this.target;
        if (target == null) {throw new IllegalStateException("Bindings already cleared.");}
        this.target = null;

        target.editPassword1 = null;
        target.editPassword2 = null;
        target.editVerificationCode = null;

        // Clearing the listener drops the anonymous listener's hold on the activity.
        submitButton.setOnClickListener(null);
        submitButton = null;
    }
}
