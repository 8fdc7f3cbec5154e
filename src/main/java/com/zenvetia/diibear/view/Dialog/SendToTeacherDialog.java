/*
 * Builds the confirmation dialog over layout_assessment_send_teacher. Chained setters store the
 * text and two listeners. create() inflates the layout, binds btn_release and btn_cancel to their
 * listeners with the matching DialogInterface button codes, puts the text into tv_send_content and
 * returns a fresh CustomDialog. Setters take effect only if called before create(), and each
 * listener receives the created dialog so it can dismiss it.
 */
package com.zenvetia.diibear.view.Dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomerTextView;

/**
 * The dialog confirming a text sent to the teacher; Builder makes it (a CustomDialog).
 */
public class SendToTeacherDialog {

    /**
     * Builds the send-to-teacher dialog: release reports -1 and cancel reports -2.
     */
    public static class Builder {
        private Context context;
        private String content;
        private DialogInterface.OnClickListener cancelListener;
        /**
         * Called with -1 when btn_release is tapped; cancelListener is called with -2 from
         * btn_cancel.
         */
        private DialogInterface.OnClickListener releaseListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Each call inflates a new layout and dialog, so two calls give two independent dialogs
         * that share the same listener objects.
         */
        public CustomDialog create() {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
            // Final so the click handlers can hand this dialog to the listeners.
            final CustomDialog dialog = new CustomDialog(this.context, R.style.MyDialog);
            View layout = inflater.inflate(R.layout.layout_assessment_send_teacher, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Without a listener the button is left with no click handler.
            if (this.releaseListener != null) {
                ((Button) layout.findViewById(R.id.btn_release)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // -1 is DialogInterface.BUTTON_POSITIVE, so a listener shared with
                        // standard dialogs can tell release from cancel by this code.
                        Builder.this.releaseListener.onClick(dialog, -1);
                    }
                });
            }
            if (this.cancelListener != null) {
                layout.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // -2 matches DialogInterface.BUTTON_NEGATIVE.
                        Builder.this.cancelListener.onClick(dialog, -2);
                    }
                });
            }
            // Null content keeps the layout's own text in tv_send_content.
            if (this.content != null) {
                ((CustomerTextView) layout.findViewById(R.id.tv_send_content)).setText(this.content);
            }
            // The layout was already added above; setContentView makes it the whole content with
            // the window's default params.
            dialog.setContentView(layout);
            // Touching outside dismisses without calling either listener.
            dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }

        /**
         * The last value set before create() wins; each setter returns this for chaining.
         */
        public Builder setContent(String str) {
            this.content = str;
            return this;
        }

        public Builder setCancelListener(DialogInterface.OnClickListener listener) {
            this.cancelListener = listener;
            return this;
        }

        public Builder setReleaseListener(DialogInterface.OnClickListener listener) {
            this.releaseListener = listener;
            return this;
        }
    }
}
