package com.zenvetia.diibear.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A text cut to a few lines with a toggle under it that shows the whole text or cuts it again;
 * the toggle shows only when the text is longer than the cut. Each toggle is reported to the
 * ExpandStateListener with the inner TextView and the new state.
 */
public class ExpandableTextView extends LinearLayout {

    public interface ExpandStateListener {
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }

    /**
     * Line limit while collapsed.
     */
    private static final int MAX_COLLAPSED_LINES = 8;

    private final TextView textView;
    private final ImageButton toggleButton;
    private ExpandStateListener listener;
    private boolean expanded;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        textView = new TextView(context);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        toggleButton = new ImageButton(context);
        toggleButton.setBackground(null);
        toggleButton.setVisibility(GONE);
        LayoutParams toggleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        toggleParams.gravity = Gravity.END;
        addView(toggleButton, toggleParams);
        toggleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called after applyState, so the TextView already has its new
                // line limit.
                expanded = !expanded;
                applyState();
                if (listener != null) {
                    listener.onExpandStateChanged(textView, expanded);
                }
            }
        });
        // Starts collapsed, with the toggle hidden until setText has measured a text.
        applyState();
    }

    public void setOnExpandStateChangeListener(ExpandStateListener listener) {
        this.listener = listener;
    }

    public void setText(CharSequence text) {
        textView.setText(text);
        // Every new text starts collapsed.
        expanded = false;
        applyState();
        // The line count is known only after layout.
        textView.post(new Runnable() {
            @Override
            public void run() {
                // While expanded the toggle stays visible so the text can be cut again. While
                // collapsed it shows when the text runs past the limit or its last shown line is
                // ellipsized.
                toggleButton.setVisibility(expanded || textView.getLineCount() > MAX_COLLAPSED_LINES
                        || (textView.getLayout() != null && textView.getLayout().getEllipsisCount(textView.getLineCount() - 1) > 0)
                        ? VISIBLE : GONE);
            }
        });
    }

    private void applyState() {
        // Integer.MAX_VALUE lifts the line limit.
        textView.setMaxLines(expanded ? Integer.MAX_VALUE : MAX_COLLAPSED_LINES);
        textView.setEllipsize(expanded ? null : TextUtils.TruncateAt.END);
        toggleButton.setImageResource(expanded ? android.R.drawable.arrow_up_float : android.R.drawable.arrow_down_float);
    }
}
