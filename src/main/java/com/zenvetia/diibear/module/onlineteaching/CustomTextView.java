/*
 * Handles taps on ClickableSpans inside the text itself, and still passes every touch event on to
 * the base TextView. On press it highlights the span under the finger and records the time. On
 * release it fires that span only if the press lasted no longer than the long-press timeout.
 */
package com.zenvetia.diibear.module.onlineteaching;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class CustomTextView extends AppCompatTextView {

    /**
     * Time in milliseconds of the last press that landed on a link; it stays -1 until then.
     */
    private long lastClickTime = -1;

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        CharSequence text = getText();
        if (text != null && text instanceof Spannable) {
            Spannable spannable = (Spannable) text;
            handleLinkTouch(this, spannable, event);
        }
        // The result of handleLinkTouch is ignored, so normal TextView touch handling always runs
        // as well.
        return super.onTouchEvent(event);
    }

    private boolean handleLinkTouch(TextView textView, Spannable spannable, MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_DOWN) {

            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts view coordinates into text-layout coordinates by removing padding and
            // adding scroll. For example, a touch at x=50 with 16 px left padding and no scroll
            // maps to x=34.
            x -= textView.getTotalPaddingLeft();
            y -= textView.getTotalPaddingTop();

            x += textView.getScrollX();
            y += textView.getScrollY();

            Layout layout = textView.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // A zero-length range finds the spans covering the touched character. Only the first
            // one found is used.
            ClickableSpan[] link = spannable.getSpans(off, off, ClickableSpan.class);

            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    long currentTime = System.currentTimeMillis();
                    // A press held longer than the long-press timeout does not open the link
                    if (currentTime - lastClickTime > ViewConfiguration.getLongPressTimeout()) {
                        return false;
                    }
                    // Example: if the timeout is 500 ms, a press at t=1000 released at t=1300
                    // fires the link. Released at t=1600, the 600 ms gap skips it and the
                    // highlight stays.
                    link[0].onClick(textView);
                    Selection.removeSelection(spannable);
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(spannable,
                            spannable.getSpanStart(link[0]),
                            spannable.getSpanEnd(link[0]));
                    lastClickTime = System.currentTimeMillis();
                }
            }
        }

        // Always reports the event as unhandled.
        return false;
    }


    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
