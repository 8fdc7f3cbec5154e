/*
 * Builds a cancellable success dialog from a fixed layout in which only tv_1 is clickable.
 * create() wires tv_1 to the confirm listener when one exists and always installs a dismiss
 * listener that forwards to an optional cancel listener; the built dialog is also kept in the
 * Builder.
 */
package com.zenvetia.diibear.view.Dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvetia.diibear.R;

/**
 * The check-in success dialog; Builder makes it (a CustomDialog).
 */
public class CardSuccessDialog {

    /**
     * Builds a dialog whose only action is the tv_1 view, reporting button code -1 to the confirm
     * listener.
     */
    public static class Builder {
        private Context context;
        private DialogInterface.OnClickListener confirmListener;
        /**
         * Overwritten by each create(), so the handlers of an earlier dialog then pass the newest
         * dialog to the listeners.
         */
        private CustomDialog dialog;
        private DialogCancelListener cancelListener;

        public Builder(Context context) {
            this.context = context;
        }

        public CustomDialog create() {
            // The string "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
            this.dialog = new CustomDialog(this.context, R.style.MyDialog);
            View layout = inflater.inflate(R.layout.dialog_card_success, null);
            // The layout is added here and set again with setContentView below, which replaces the
            // content with the same view.
            this.dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Without a confirm listener tv_1 gets no click handler.
            if (this.confirmListener != null) {
                layout.findViewById(R.id.tv_1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // -1 is the value of DialogInterface.BUTTON_POSITIVE; the dialog is not
                        // dismissed here.
                        Builder.this.confirmListener.onClick(Builder.this.dialog, -1);
                    }
                });
            }
            // The back key may close it, and setCanceledOnTouchOutside below adds outside taps.
            this.dialog.setCancelable(true);
            // Any dismissal, by touch outside or back key included, reports cancel = true to the
            // cancel listener when one exists.
            this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (Builder.this.cancelListener != null) {
                        Builder.this.cancelListener.onClick(Builder.this.dialog, true);
                    }
                }
            });
            this.dialog.setContentView(layout);
            this.dialog.setCanceledOnTouchOutside(true);
            return this.dialog;
        }

        /**
         * create() decides whether tv_1 is wired; a wired dialog calls whichever listener this
         * field holds at tap time.
         */
        public Builder setConfirmListener(DialogInterface.OnClickListener listener) {
            this.confirmListener = listener;
            return this;
        }
    }
}
