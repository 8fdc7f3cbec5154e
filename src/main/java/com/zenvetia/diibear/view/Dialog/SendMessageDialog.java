/*
 * Shows a two-button confirmation dialog with an optional title and a plain-text message. It
 * passes 3 to the listener for the ok view and 4 for the cancel view. Values are stored by chained
 * setters and pushed into the views in onCreate and again on every show(), so changes made while
 * the dialog exists appear the next time it is shown. Dismissing is left to the listener.
 */
package com.zenvetia.diibear.view.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenvetia.diibear.R;

public class SendMessageDialog extends Dialog {
    private TextView cancelView;
    private String message;
    private TextView messageView;
    /**
     * Read at click time, so a listener set after onCreate is still used.
     */
    public OnButtonClickListener listener;
    private TextView okView;
    private String title;
    private TextView titleView;

    public interface OnButtonClickListener {
        void onButtonClick(int i);
    }

    public SendMessageDialog(Context context) {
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
                // With a null listener the click does nothing and the dialog stays open.
                OnButtonClickListener listener = SendMessageDialog.this.listener;
                if (listener != null) {
                    listener.onButtonClick(4);
                }
            }
        });
        this.okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnButtonClickListener listener = SendMessageDialog.this.listener;
                if (listener != null) {
                    listener.onButtonClick(3);
                }
            }
        });
    }

    public SendMessageDialog setTitleText(String title) {
        this.title = title;
        return this;
    }

    public SendMessageDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public SendMessageDialog setListener(OnButtonClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_message_dialog);
        // Back key and outside taps cannot close it; only the listener's handling of the two
        // buttons can.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        findViews();
        updateViews();
        bindListeners();
    }

    @Override
    public void show() {
        // super.show() creates the views on first use, so updateViews must follow it, not precede
        // it.
        super.show();
        updateViews();
    }

    private void updateViews() {
        if (!TextUtils.isEmpty(this.title)) {
            this.titleView.setText(this.title);
            this.titleView.setVisibility(View.VISIBLE);
        } else {
            this.titleView.setVisibility(View.GONE);
        }
        // A null or empty message leaves the message view's current text, which may be text from
        // an earlier show.
        if (!TextUtils.isEmpty(this.message)) {
            this.messageView.setText(this.message);
        }
    }
}
