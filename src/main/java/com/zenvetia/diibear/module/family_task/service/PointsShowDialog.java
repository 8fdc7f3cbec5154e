/*
 * Reusable confirmation dialog with an optional icon, title and message, a reason text box capped
 * at 200 characters, and two buttons. Callers chain the setters, which only store values;
 * refreshViews() applies them in onCreate() and again on every show(), so changes made before a
 * show take effect at that show. Button clicks go to the optional ClickListener, and the dialog
 * does not dismiss itself.
 */
package com.zenvetia.diibear.module.family_task.service;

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

import com.zenvetia.diibear.R;

public class PointsShowDialog extends Dialog {


    public PointsShowDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    /**
     * -1 means no icon; any other value is used as a drawable resource id and makes the image view
     * visible.
     */
    private int iconRes = -1;

    private String titleText;

    private String messageText;

    private TextView messageView;

    private TextView titleView;

    private String positiveText;

    private String negativeText;

    /**
     * When true, refreshViews() hides the negative button.
     */
    private boolean hideNegative = false;

    private Button positiveButton;

    private Button negativeButton;

    /**
     * Can be set directly or through setListener(); while it is null, button clicks do nothing.
     */
    public ClickListener listener;

    private ImageView iconView;
    private EditText reasonEdit;


    /**
     * Must run after findViews(). Each button reads listener at click time, so a listener set
     * after creation still receives clicks.
     */
    private void bindListeners() {
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPositiveClick();
                }
            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNegativeClick();
                }
            }
        });

        reasonEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the new text so afterTextChanged() can measure it.
                temp = s;
            }


            private CharSequence temp;//变化后的文本
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = reasonEdit.getSelectionStart();
                selectionEnd = reasonEdit.getSelectionEnd();
                // Over 200 characters, delete(selectionStart - 1, selectionEnd) removes the range
                // ending at the cursor. For example, with the cursor at 201 after typing a 201st
                // character, it removes index 200 and brings the text back to 200.
                if (temp.length() > 200) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionEnd;
                    reasonEdit.setText(s);
                    reasonEdit.setSelection(tempSelection);//恢复光标位置

                }
            }
        });

    }

    private void findViews() {
        negativeButton = (Button) findViewById(R.id.negtive);
        positiveButton = (Button) findViewById(R.id.positive);
        titleView = (TextView) findViewById(R.id.title);
        messageView = (TextView) findViewById(R.id.message);
        iconView = (ImageView) findViewById(R.id.image);
        reasonEdit = (EditText) findViewById(R.id.edit_reason);

    }

    /**
     * Called from onCreate() and show(), so the views from findViews() must already exist.
     */
    private void refreshViews() {
        //标题是否可见
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        // An empty message keeps whatever text the layout already has.
        if (!TextUtils.isEmpty(messageText)) {
            messageView.setText(messageText);
        }


        // Empty positive text falls back to a fixed default label; the negative button does the
        // same below.
        if (!TextUtils.isEmpty(positiveText)) {
            positiveButton.setText(positiveText);
            positiveButton.setVisibility(View.VISIBLE);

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

        if (hideNegative) {
            negativeButton.setVisibility(View.GONE);
        } else {
            negativeButton.setVisibility(View.VISIBLE);
        }
    }

    public PointsShowDialog setIconRes(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public PointsShowDialog setMessageText(String messageText) {
        this.messageText = messageText;
        return this;
    }

    public PointsShowDialog setNegativeText(String negativeText) {
        this.negativeText = negativeText;
        return this;
    }

    public PointsShowDialog setListener(ClickListener listener) {
        this.listener = listener;
        return this;
    }

    public PointsShowDialog setPositiveText(String positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    public PointsShowDialog setHideNegative(boolean hideNegative) {
        this.hideNegative = hideNegative;
        return this;
    }

    public PointsShowDialog setDialogTitle(String dialogTitle) {
        this.titleText = dialogTitle;
        return this;
    }

    public interface ClickListener {
        void onPositiveClick();

        void onNegativeClick();
    }

    @Override
    public void show() {
        // super.show() comes first because on the first call it runs onCreate(), which creates the
        // views refreshViews() needs.
        super.show();
        refreshViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_study_dialog);
        setCanceledOnTouchOutside(false);
        findViews();
        refreshViews();
        bindListeners();
    }


}
