/*
 * The Builder collects strings and click listeners. create then inflates dialog_daily_confirm,
 * fills the title and message, wires each button through setButton and sets the result as the
 * content of a new dialog with the Dialog style. Each call to create makes a new dialog from the
 * builder's current values.
 */
package com.zenvetia.diibear.module.daily.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenvetia.diibear.R;

/**
 * Confirm dialog of the daily record screens (add / update a food, sleep or toilet record): a
 * title, a message and a positive and a negative button, filled by the nested Builder.
 */
public class CustomDialog extends Dialog {
    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * A button whose text is never set stays hidden.
     */
    public static class Builder {
        /**
         * Used in each setter to resolve resource ids at once, so texts are fixed when they are
         * set, not at create.
         */
        private Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(int title) {
            // The id must name a string resource. A title that is never set reaches its TextView
            // as null, which TextView shows as empty text.
            this.title = context.getString(title);
            return this;
        }

        public Builder setMessage(int message) {
            this.message = context.getString(message);
            return this;
        }

        public Builder setPositiveButton(int positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveText = context.getString(positiveButtonText);
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeText = context.getString(negativeButtonText);
            this.negativeListener = listener;
            return this;
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context, R.style.Dialog);
            // Inflated without a parent, so any layout params on the root of dialog_daily_confirm
            // are not applied.
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_daily_confirm, null);
            ((TextView) layout.findViewById(R.id.title)).setText(title);
            ((TextView) layout.findViewById(R.id.message)).setText(message);
            // Both buttons go through the same path, with BUTTON_POSITIVE or BUTTON_NEGATIVE
            // passed on as which.
            setButton(dialog, (Button) layout.findViewById(R.id.positiveButton), positiveText,
                    positiveListener, DialogInterface.BUTTON_POSITIVE);
            setButton(dialog, (Button) layout.findViewById(R.id.negativeButton), negativeText,
                    negativeListener, DialogInterface.BUTTON_NEGATIVE);
            dialog.setContentView(layout);
            return dialog;
        }

        private void setButton(final CustomDialog dialog, Button button, String text,
                               final DialogInterface.OnClickListener listener, final int which) {
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a listener, the dialog stays open unless the listener dismisses it;
                    // without one, a tap only dismisses it. The which value lets one listener tell
                    // the two buttons apart.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
