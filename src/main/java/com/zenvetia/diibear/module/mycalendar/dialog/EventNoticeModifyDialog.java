/*
 * Builds a notice dialog from a fixed layout that can show a caller-supplied message in a
 * scrollable text view and offers a confirm and a close button. The Builder stores the message and
 * listener through chained setters. create() reads both, wires the confirm button only when a
 * listener exists, and always wires the close button to dismiss.
 */
package com.zenvetia.diibear.module.mycalendar.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.Dialog.CustomDialog;

/**
 * The event modify notice dialog shown on the event calendar; Builder makes it (a CustomDialog).
 */
public class EventNoticeModifyDialog {

    /**
     * Builds the modify notice dialog with an optional scrollable message, a confirm button and a
     * close button.
     */
    public static class Builder {

        private Context                      context;
        /**
         * Null by default; create() touches the text view only when this is non-null, so even an
         * empty string replaces the layout's text.
         */
        private String                       message;
        /**
         * Checked for null once in create(), but the confirm handler reads the field again on each
         * tap, so replacing it later changes which listener a built dialog calls.
         */
        private DialogInterface.OnClickListener clickListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Every call inflates a new layout and makes a new dialog, so one Builder can produce
         * several dialogs that share its message and listener.
         */
        public CustomDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final CustomDialog dialog = new CustomDialog(context, R.style.MyDialog);
            View layout = inflater.inflate(R.layout.dialog_event_modify_notice, null);
            // Attached with fill-parent params here, then set again as the whole content view at
            // the end of create().
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

            // With no message the time text view keeps its layout default.
            if(message != null){
                TextView tv =  ((TextView) layout.findViewById(R.id.tv_time));
                tv.setText(message);
                // Lets a long message scroll inside the text view.
                tv.setMovementMethod(ScrollingMovementMethod.getInstance());
            }
            if (clickListener != null) {
                layout.findViewById(R.id.btn_sign_sure).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Passes -2 (DialogInterface.BUTTON_NEGATIVE) and leaves dismissing to the
                        // listener.
                        clickListener.onClick(dialog, -2);
                    }
                });
            }
            layout.findViewById(R.id.btn_sign_close).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The close button always dismisses, whether or not a listener was set.
                    dialog.dismiss();
                }
            });
            dialog.setContentView(layout);
            // Touching outside cancels too, so the close button is not the only way to leave the
            // dialog.
            dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }

        /**
         * Must be called before create(); later calls do not change a built dialog.
         */
        public Builder setMessage(String value) {
            message = value;
            return this;
        }

        public Builder setClickListener(DialogInterface.OnClickListener listener) {
            clickListener = listener;
            return this;
        }

    }
}
