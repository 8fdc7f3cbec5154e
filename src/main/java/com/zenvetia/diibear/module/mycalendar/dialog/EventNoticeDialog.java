/*
 * Builds a themed notice dialog from a fixed layout whose single confirm button forwards taps to
 * the caller's listener. The Builder keeps the listener from a chained setter, and each create()
 * inflates a new layout and returns a new dialog.
 */
package com.zenvetia.diibear.module.mycalendar.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.Dialog.CustomDialog;

/**
 * The event notice dialog shown on the event calendar; Builder makes it (a CustomDialog).
 */
public class EventNoticeDialog {

    /**
     * Builds the event notice dialog; only the confirm button is wired, and only when a listener was
     * set before create().
     */
    public static class Builder {

        private Context                      context;
        /**
         * create() checks only whether this is non-null; the click handler reads the field again
         * on each tap, so a later setClickListener changes which listener an already built dialog
         * calls.
         */
        private DialogInterface.OnClickListener clickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public CustomDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final CustomDialog dialog = new CustomDialog(context, R.style.MyDialog);
            // Inflated without a parent, so the root's own layout params are dropped and the
            // fill-parent params given to addContentView apply.
            View layout = inflater.inflate(R.layout.dialog_event_notice, null);
            // The layout is attached here and again by setContentView below, with setContentView
            // replacing the window content.
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

            // Without a listener the confirm button does nothing; the dialog can still be closed by
            // touching outside.
            if (clickListener != null) {
                layout.findViewById(R.id.btn_sign_sure).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Reports -2 as the button id, the value of DialogInterface.BUTTON_NEGATIVE;
                        // the dialog is not dismissed here.
                        clickListener.onClick(dialog, -2);
                    }
                });
            }
            dialog.setContentView(layout);
            // No cancel or dismiss listener is installed here; a caller that needs to react to an
            // outside tap must add one to the returned dialog.
            dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }

        /**
         * Ignores the value; this dialog shows no message.
         */
        public Builder setMessage(String value) {
            return this;
        }

        public Builder setClickListener(DialogInterface.OnClickListener listener) {
            clickListener = listener;
            return this;
        }

    }
}
