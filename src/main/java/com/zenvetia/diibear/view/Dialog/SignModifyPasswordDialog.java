/*
 * Shows a two-button confirm dialog with an optional title and message, reporting the tapped
 * button to a listener. Cancel reports 4 and OK reports 3. Texts are stored by chainable setters,
 * applied in onCreate after the views are found, and applied again on every show() so late changes
 * appear. The dialog cannot be cancelled by back or an outside tap, and neither button dismisses
 * it here, so the listener must close it.
 */
package com.zenvetia.diibear.view.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenvetia.diibear.R;

public class SignModifyPasswordDialog extends Dialog {

    private String title;
    private String message;

    private TextView titleView;
    private TextView messageView;
    private TextView cancelButton;
    private TextView okButton;


    public SignModifyListener listener;

    public static interface SignModifyListener {
        void onButtonSelected(int which);
    }

    /**
     * Needs findViews to have run first. The listener field is checked on each tap, so a null
     * listener makes taps do nothing.
     */
    private void setClickListeners() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onButtonSelected(4);
                }
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onButtonSelected(3);
                }
            }
        });

    }

    private void findViews() {
        cancelButton = findViewById(R.id.text_cancel);
        okButton = findViewById(R.id.text_ok);

        titleView = findViewById(R.id.title);
        messageView = findViewById(R.id.message);
    }

    /**
     * A title that is empty or null collapses the title view with GONE. A message that is empty
     * keeps the view's existing text.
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

    public SignModifyPasswordDialog setMessage(String msg) {
        message = msg;
        return this;
    }

    public SignModifyPasswordDialog setListener(SignModifyListener listener) {
        this.listener = listener;
        return this;
    }

    public SignModifyPasswordDialog setTitleText(String title) {
        this.title = title;
        return this;
    }

    public SignModifyPasswordDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_modifypassword_dialog);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        findViews();
        updateViews();
        setClickListeners();
    }

    @Override
    public void show() {
        super.show();
        updateViews();
    }

}
