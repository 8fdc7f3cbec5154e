/*
 * Builds a report dialog from a fixed layout. The nested Builder collects a title, a positive
 * button label and listener, and optional food, sleep and potty texts through chained setters.
 * create() inflates the layout, fills each part and returns the dialog without showing it. Each
 * report row is made visible only when its text was set, so rows left null keep whatever
 * visibility the layout gives them. Setters must run before create(), which reads the fields once
 * at that moment.
 */
package com.zenvetia.diibear.view.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvetia.diibear.R;

public class CustomDialog extends Dialog {
    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Holds values only and touches no views until create(), so one Builder can produce several
     * dialogs, each built from the fields as they are at that call.
     */
    public static class Builder {
        private Context context;

        private String foodText;
        private String sleepText;
        private String pottyText;

        private String positiveText;
        /**
         * When non-null, create() empties the layout's content container and puts this view in it,
         * filling the container.
         */
        private View contentView;
        private String title;
        private DialogInterface.OnClickListener positiveListener;

        public Builder(Context context) {
            this.context = context;
        }

        public CustomDialog create() {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The dialog is created before the views are wired so the click handler below can
            // capture it and hand it to the listener.
            final CustomDialog dialog = new CustomDialog(this.context, R.style.Dialog);

            // Inflating with a null parent drops the root's own layout params; the params given to
            // addContentView make it full width and as tall as its content.
            View layout = inflater.inflate(R.layout.dialog_normal_layout, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // 设置标题
            ((TextView) layout.findViewById(R.id.title)).setText(title);
            // 设置按钮
            if (positiveText != null) {
                ((Button) layout.findViewById(R.id.positiveButton))
                        .setText(positiveText);
                // Without a listener the button still shows its label, but nothing here reacts to
                // a click on it.
                if (positiveListener != null) {
                    ((Button) layout.findViewById(R.id.positiveButton))
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The listener receives the dialog itself so it can dismiss
                                    // it; this handler does not dismiss on its own.
                                    positiveListener.onClick(dialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }
            } else {
                // if no confirm button just set the visibility to GONE
                layout.findViewById(R.id.positiveButton).setVisibility(
                        View.GONE);
            }


            // 显示饭量
            if (foodText != null) {
                // A non-null foodText, even an empty one, reveals both the label row and its value
                // view; the potty and sleep blocks below follow the same pattern.
                layout.findViewById(R.id.report_food_some).setVisibility(
                        View.VISIBLE);
                layout.findViewById(R.id.report_food).setVisibility(
                        View.VISIBLE);
                ((TextView) layout.findViewById(R.id.report_food_some)).setText(foodText);
            }

            // 显示如厕时间
            if (pottyText != null) {
                layout.findViewById(R.id.report_potty_totaltime).setVisibility(
                        View.VISIBLE);
                layout.findViewById(R.id.report_potty).setVisibility(
                        View.VISIBLE);
                ((TextView) layout.findViewById(R.id.report_potty_totaltime)).setText(pottyText);
            }

            // 显示睡眠时间
            if (sleepText != null) {
                layout.findViewById(R.id.report_sleep).setVisibility(
                        View.VISIBLE);
                layout.findViewById(R.id.report_sleep_wakeup).setVisibility(
                        View.VISIBLE);
                ((TextView) layout.findViewById(R.id.report_sleep_wakeup)).setText(sleepText);
            }

            // 设置view
            if (contentView != null) {
                // replace the dialog body with the custom contentView
                ((LinearLayout) layout.findViewById(R.id.content)).removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.content))
                        .addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // The caller still has to call show() on the returned dialog.
            dialog.setContentView(layout);
            return dialog;
        }

        public Builder setFoodText(String foodText) {
            this.foodText = foodText;
            return this;
        }

        public Builder setSleepText(String sleepText) {
            this.sleepText = sleepText;
            return this;
        }


        public Builder setPositiveButton(int positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            // The string resource is resolved right away against this context and stored as a
            // String, not kept as an ID until create().
            this.positiveText = (String) this.context
                    .getText(positiveButtonText);
            this.positiveListener = listener;
            return this;
        }

        public Builder setPottyText(String pottyText) {
            this.pottyText = pottyText;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

    }

}
