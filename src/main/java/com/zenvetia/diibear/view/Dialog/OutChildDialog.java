/*
 * Shows a two-button confirmation dialog with an optional title and a message, and reports clicks
 * to a listener as integer codes: 3 for the ok view, 4 for the cancel view. Setters only store
 * values. onCreate inflates the layout, finds the views, fills them and binds the clicks, and
 * every show() fills the views again, so values set after creation appear on the next show. The
 * dialog never dismisses itself, so the listener has to close it.
 */
package com.zenvetia.diibear.view.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenvetia.diibear.R;

public class OutChildDialog extends Dialog {
    private TextView cancelView;
    private String htmlMessage;
    private TextView messageView;
    /**
     * Read when a click happens, not when the handler is bound, so replacing it after the dialog
     * is created still takes effect.
     */
    public OnButtonClickListener listener;
    private TextView okView;
    private SpannableStringBuilder spannableMessage;
    private String title;
    private TextView titleView;

    public interface OnButtonClickListener {
        void onButtonClick(int i);
    }

    public OutChildDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    private void findViews() {
        this.cancelView = (TextView) findViewById(R.id.text_cancel);
        this.okView = (TextView) findViewById(R.id.text_ok);
        this.titleView = (TextView) findViewById(R.id.title);
        this.messageView = (TextView) findViewById(R.id.message);
    }

    private void bindListeners() {
        this.cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnButtonClickListener listener = OutChildDialog.this.listener;
                if (listener != null) {
                    listener.onButtonClick(4);
                }
            }
        });
        this.okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnButtonClickListener listener = OutChildDialog.this.listener;
                if (listener != null) {
                    listener.onButtonClick(3);
                }
            }
        });
    }

    public OutChildDialog setTitleText(String title) {
        this.title = title;
        return this;
    }

    public OutChildDialog setSpannableMessage(SpannableStringBuilder spannableMessage) {
        this.spannableMessage = spannableMessage;
        return this;
    }

    public OutChildDialog setListener(OnButtonClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.out_child_dialog);
        // The back key and outside touches are both disabled, so the two buttons are the only exit
        // this class offers.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        findViews();
        // findViews must run first because updateViews dereferences the view fields; listeners are
        // bound last.
        updateViews();
        bindListeners();
    }

    @Override
    public void show() {
        // On the first call, super.show() runs onCreate, so the view fields exist before
        // updateViews touches them.
        super.show();
        updateViews();
    }

    private void updateViews() {
        // A null or empty title hides the title view entirely instead of leaving a blank line.
        if (!TextUtils.isEmpty(this.title)) {
            this.titleView.setText(this.title);
            this.titleView.setVisibility(View.VISIBLE);
        } else {
            this.titleView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(this.htmlMessage)) {
            this.messageView.setText(Html.fromHtml(this.htmlMessage));
        }
        // Checked after the HTML text, so when both are set the spannable message wins. If neither
        // is set, the layout's own message text stays.
        if (this.spannableMessage != null) {
            this.messageView.setText(this.spannableMessage);
        }
    }
}
