/*
 * Shows a dialog with four rating choices and reports the tapped one to a listener as an integer
 * from 4 down to 1. Title and message are stored by chainable setters and may be set before or
 * after the dialog is created. onCreate inflates the layout, looks up the views, applies the
 * stored texts and wires the clicks, in that order. show() applies the texts again so values set
 * after creation still appear. No click handler dismisses the dialog, and back presses and outside
 * taps cannot cancel it, so the listener is the only way out.
 */
package com.zenvetia.diibear.view.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvetia.diibear.R;

public class SentimentDialog extends Dialog {

    private String title;
    private String message;

    private TextView titleView;
    private TextView messageView;
    private LinearLayout wowLayout;
    private LinearLayout goodLayout;
    private LinearLayout couldBeBetterLayout;
    private LinearLayout poorLayout;

    /**
     * Read at click time rather than captured when the handlers are built, so a listener set after
     * onCreate still receives taps.
     */
    public SentimentListener listener;

    public static interface SentimentListener {
        void onOptionSelected(int option);
    }

    /**
     * Must run after findViews, because it dereferences the layout fields. The codes run from 4
     * for the top choice down to 1 for the lowest.
     */
    private void setClickListeners() {
        wowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOptionSelected(4);
                }
            }
        });

        goodLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOptionSelected(3);
                }
            }
        });

        couldBeBetterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOptionSelected(2);
                }
            }
        });

        poorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOptionSelected(1);
                }
            }
        });
    }

    private void findViews() {
        wowLayout = findViewById(R.id.ll_wow);
        goodLayout = findViewById(R.id.ll_good);
        couldBeBetterLayout = findViewById(R.id.ll_couldbebetter);
        poorLayout = findViewById(R.id.ll_poor);
        titleView = findViewById(R.id.title);
        messageView = findViewById(R.id.message);
    }

    /**
     * An empty or null title hides the title view completely. An empty message leaves the message
     * view with whatever text it already holds, including text from the layout.
     */
    private void updateViews() {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
    }

    public SentimentDialog setMessage(String msg) {
        message = msg;
        return this;
    }

    public SentimentDialog setListener(SentimentListener listener) {
        this.listener = listener;
        return this;
    }

    public SentimentDialog setTitleText(String title) {
        this.title = title;
        return this;
    }

    public SentimentDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sentiment_dialog);
        // With both flags off, neither back nor a tap outside closes the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        findViews();
        updateViews();
        setClickListeners();
    }

    @Override
    public void show() {
        // Dialog.show() runs onCreate on first use, so the view fields exist before updateViews
        // dereferences them. Calling updateViews before the first show would fail on null views.
        super.show();
        updateViews();
    }

}
