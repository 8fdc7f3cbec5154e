/*
 * A modal dialog for a purchase application with a title, a message, an optional icon, a reason
 * text box capped at 200 characters, and positive and negative buttons. Callers configure it with
 * chainable setters that only store values. updateViews copies those values into the views; it
 * runs from onCreate and again after every show, so changes made while the dialog is visible
 * appear only on the next show. Button clicks are forwarded to a PurchaseApplyDialogListener, and
 * the dialog does not dismiss itself. getReason reads the typed reason once the views exist.
 */
package com.zenvetia.diibear.module.newsurvey.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvetia.diibear.R;

public class PurchaseApplyDialog extends Dialog {

    /**
     * -1 means no icon, and updateViews then hides the image view.
     */
    private int iconRes = -1;
    private String title;
    private String message;
    private String positiveText;
    private String negativeText;
    private String reasonText;
    /**
     * When true, only the negative button and the divider are hidden; the positive button stays
     * visible.
     */
    private boolean hideButtons = false;

    private Button negativeButton;
    private Button positiveButton;
    private ImageView iconView;
    private TextView messageView;
    private TextView titleView;
    private View dividerView;
    private EditText reasonEdit;
    public PurchaseApplyDialogListener listener;
    /**
     * Kept for the Toast shown when the reason goes over the limit.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parchase_apply_dialog);
        setCanceledOnTouchOutside(false);
        // Views must be found before updateViews and bindListeners use them.
        findViews();
        updateViews();
        bindListeners();
    }

    @Override
    public void show() {
        // super.show() runs onCreate on the first show, so the views exist before updateViews runs
        // here. Later shows refresh the views with whatever the setters have changed.
        super.show();
        updateViews();
    }

    private void findViews() {
        negativeButton = findViewById(R.id.negtive);
        positiveButton = findViewById(R.id.positive);
        titleView = findViewById(R.id.title);
        messageView = findViewById(R.id.message);
        iconView = findViewById(R.id.image);
        reasonEdit = findViewById(R.id.edit_reason);
        dividerView = findViewById(R.id.column_line);
    }

    private void updateViews() {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
        // An empty message or reason leaves the view's current text in place rather than clearing
        // it.
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
        if (!TextUtils.isEmpty(reasonText)) {
            reasonEdit.setText(reasonText);
        }
        // Empty button texts fall back to the built-in confirm and cancel labels.
        if (!TextUtils.isEmpty(positiveText)) {
            positiveButton.setText(positiveText);
        } else {
            positiveButton.setText("确定");
        }
        if (!TextUtils.isEmpty(negativeText)) {
            negativeButton.setText(negativeText);
        } else {
            negativeButton.setText("取消");
        }
        if (iconRes != -1) {
            iconView.setImageResource(iconRes);
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
        }
        if (hideButtons) {
            dividerView.setVisibility(View.GONE);
            negativeButton.setVisibility(View.GONE);
        } else {
            negativeButton.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
        }
    }

    private void bindListeners() {
        positiveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPositiveClick();
                }
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNegativeClick();
                }
            }
        });
        reasonEdit.addTextChangedListener(new TextWatcher() {
            // previousText is set in onTextChanged just before afterTextChanged reads it, so its
            // length reflects the text after the edit.
            private CharSequence previousText;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                previousText = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = reasonEdit.getSelectionStart();
                selectionEnd = reasonEdit.getSelectionEnd();

                // Above 200 characters, the range from one before the selection start to the
                // selection end is deleted, the text is set again, the cursor is moved to the
                // saved selection end, and a limit message is shown. For example, typing a 201st
                // character at the end gives start and end 201, so delete(200, 201) removes that
                // character.
                if (previousText.length() > 200) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionEnd;
                    reasonEdit.setText(s);
                    reasonEdit.setSelection(tempSelection);
                    Toast.makeText(context, context.getResources().getString(R.string.reason_limit),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    /**
     * Setters only store values, which reach the views at the next onCreate or show. Each returns
     * this for chaining.
     */
    public PurchaseApplyDialog setIcon(int resId) {
        iconRes = resId;
        return this;
    }

    public PurchaseApplyDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public PurchaseApplyDialog setNegativeText(String negativeButtonText) {
        this.negativeText = negativeButtonText;
        return this;
    }

    public PurchaseApplyDialog setListener(PurchaseApplyDialogListener listener) {
        this.listener = listener;
        return this;
    }

    public PurchaseApplyDialog setPositiveText(String positiveButtonText) {
        this.positiveText = positiveButtonText;
        return this;
    }

    public PurchaseApplyDialog setReasonText(String reasonText) {
        this.reasonText = reasonText;
        return this;
    }

    public PurchaseApplyDialog setHideButtons(boolean hide) {
        hideButtons = hide;
        return this;
    }

    public PurchaseApplyDialog setTitleText(String title) {
        this.title = title;
        return this;
    }

    /**
     * Returns the trimmed reason. reasonEdit is assigned in onCreate, so the dialog must have been
     * shown before this is called.
     */
    public String getReason() {
        return reasonEdit.getText().toString().trim();
    }

    public PurchaseApplyDialog(Context context) {
        super(context, R.style.CustomDialog);

        this.context = context;
    }

    /**
     * Callbacks for the two buttons. The dialog does not close itself on a click, so
     * implementations decide whether to dismiss it.
     */
    public interface PurchaseApplyDialogListener {
        void onPositiveClick();

        void onNegativeClick();
    }
}
