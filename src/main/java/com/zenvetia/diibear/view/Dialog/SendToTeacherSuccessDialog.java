/*
 * Builds the success dialog over layout_assessment_send_teacher_success. The Builder stores an
 * optional view for linear_content and a listener for linear_old_theme. create() inflates the
 * layout, installs both, and returns a new CustomDialog in the MyDialog style that closes on an
 * outside touch. Values are read only inside create(), so setters must be called first.
 */
package com.zenvetia.diibear.view.Dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenvetia.diibear.R;

/**
 * The dialog shown once a text reached the teacher; Builder makes it (a CustomDialog).
 */
public class SendToTeacherSuccessDialog {

    /**
     * Success dialog: tapping linear_old_theme reports -1 to the theme listener, and an optional view
     * replaces the content area.
     */
    public static class Builder {
        private Context context;
        /**
         * Once added, this view belongs to the dialog's layout; an Android view can have only one
         * parent, so the same view cannot go into a second dialog built here unless it is removed
         * first.
         */
        private View contentView;
        private DialogInterface.OnClickListener themeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public CustomDialog create() {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
            final CustomDialog dialog = new CustomDialog(this.context, R.style.MyDialog);
            View layout = inflater.inflate(R.layout.layout_assessment_send_teacher_success, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Without a theme listener linear_old_theme gets no click handler.
            if (this.themeListener != null) {
                layout.findViewById(R.id.linear_old_theme).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // -1 equals DialogInterface.BUTTON_POSITIVE; the dialog is passed so the
                        // listener can dismiss it.
                        Builder.this.themeListener.onClick(dialog, -1);
                    }
                });
            }
            // Replaces all children of linear_content and adds the view with WRAP_CONTENT on both
            // axes.
            if (this.contentView != null) {
                ((LinearLayout) layout.findViewById(R.id.linear_content)).removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.linear_content)).addView(this.contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // setContentView replaces the content added above with the same layout.
            dialog.setContentView(layout);
            // Outside touch dismisses the dialog without notifying the listener.
            dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }

        /**
         * Passing null keeps the layout's own children of linear_content; returns this for
         * chaining.
         */
        public Builder setContent(View view) {
            this.contentView = view;
            return this;
        }

        /**
         * Replaces any earlier theme listener; the last one set before create() is used.
         */
        public Builder setThemeListener(DialogInterface.OnClickListener listener) {
            this.themeListener = listener;
            return this;
        }
    }
}
