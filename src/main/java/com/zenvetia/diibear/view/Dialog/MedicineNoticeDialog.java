/*
 * Builds a notice dialog over the dialog_medicine_notice layout. The Builder collects a message
 * and a cancel listener through chained setters. create() then inflates the layout, writes the
 * message into tv_desc, wires btn_cancel to the listener and returns a new CustomDialog in the
 * MyDialog style. Nothing is read until create(), so every setter must run before it, and each
 * create() call builds a separate dialog.
 */
package com.zenvetia.diibear.view.Dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvetia.diibear.R;

/**
 * The notice dialog (medicine notes, study tour analysis); Builder makes it (a CustomDialog).
 */
public class MedicineNoticeDialog {

    /**
     * Builds a notice dialog with a scrollable description and a cancel button reporting -2.
     */
    public static class Builder {
        private Context context;
        private String text;
        private DialogInterface.OnClickListener listener;

        /**
         * The context supplies both the inflater service and the theme host for every dialog this
         * builder creates.
         */
        public Builder(Context context) {
            this.context = context;
        }

        public CustomDialog create() {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
            final CustomDialog dialog = new CustomDialog(this.context, R.style.MyDialog);
            // Inflating with a null parent drops the root's own layout params, so the MATCH_PARENT
            // params passed to addContentView set the size.
            View layout = inflater.inflate(R.layout.dialog_medicine_notice, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // A null message leaves the layout's own text in tv_desc.
            if (this.text != null) {
                TextView desc = (TextView) layout.findViewById(R.id.tv_desc);
                desc.setText(this.text);
                // Scrolling movement lets long text scroll inside the fixed text view.
                desc.setMovementMethod(ScrollingMovementMethod.getInstance());
            }
            // With no listener btn_cancel gets no click handler, so tapping it neither dismisses
            // the dialog nor reports anything.
            if (this.listener != null) {
                layout.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // -2 is the BUTTON_NEGATIVE code of DialogInterface.
                        Builder.this.listener.onClick(dialog, -2);
                    }
                });
            }
            dialog.setContentView(layout);
            // Touching outside closes the dialog without calling the listener.
            dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }

        /**
         * Returns this so calls chain; a null argument clears a message set earlier.
         */
        public Builder setMessage(String text) {
            this.text = text;
            return this;
        }

        public Builder setCancelListener(DialogInterface.OnClickListener listener) {
            this.listener = listener;
            return this;
        }
    }
}
