/*
 * Builds a confirmation dialog from a layout with a positive and a negative button; the Builder
 * collects up to two click listeners, and create() wires them. The buttons close the dialog
 * differently. The positive one dismisses first and then calls its listener. The negative one
 * dismisses on its own only without a listener, so a set negative listener must close the dialog
 * itself.
 */
package com.zenvetia.diibear.module.leave.event;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvetia.diibear.R;

/**
 * Asks the parent to confirm before a leave is deleted (LeaveContentActivity); Builder fills the
 * dialog_confirm_reset template.
 */
public class ConfirmResetDialog extends Dialog {
    /**
     * The theme id is passed straight to Dialog; Builder always uses R.style.Dialog.
     */
    public ConfirmResetDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * A button whose listener is not set dismisses the dialog.
     */
    public static class Builder {
        private Context context;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(DialogInterface.OnClickListener listener) {
            this.negativeListener = listener;
            return this;
        }

        public ConfirmResetDialog create() {
            LayoutInflater inflater = LayoutInflater.from(context);
            // The dialog is created before the buttons are wired, so both click handlers can
            // capture it as a final local.
            final ConfirmResetDialog dialog = new ConfirmResetDialog(context, R.style.Dialog);
            // Inflated with a null parent, so the root's own layout size is not applied;
            // addContentView gives it full width and wrap-content height instead.
            View layout = inflater.inflate(R.layout.dialog_confirm_reset, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            layout.findViewById(R.id.positiveButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing before the call means the positive listener cannot keep the
                    // dialog open.
                    dialog.dismiss();
                    if (positiveListener != null) {
                        positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                }
            });
            layout.findViewById(R.id.negativeButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (negativeListener != null) {
                        // With a listener set, dismissing is left to that listener.
                        negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            // create() does not show the dialog; the caller must call show().
            return dialog;
        }
    }
}
