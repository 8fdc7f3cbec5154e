package com.zenvetia.diibear.view.recyclerview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvetia.diibear.R;

/**
 * The row at the end of a paged list: a spinner while the next page loads, a note when there is
 * nothing more, or a retry hint after a network error. Normal hides it.
 */
public class LoadingFooter extends LinearLayout {

    public enum LoadingState {
        Normal, TheEnd, Loading, NetWorkError
    }

    private final ProgressBar progressBar;
    private final TextView textView;
    private LoadingState state = LoadingState.Normal;

    public LoadingFooter(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 12 dp in pixels: at density 3 this is 36 px, used around the row and between spinner and
        // text.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(progressBar);
        textView = new TextView(context);
        textView.setPadding(padding, 0, 0, 0);
        addView(textView);
        // Starts in Normal, so a new footer stays hidden until a visible state is set.
        setState(LoadingState.Normal);
    }

    public LoadingState getState() {
        return state;
    }

    /**
     * Only visibility, spinner and text follow the state; the click listener is set by
     * LoadingFooterUtils.
     */
    public void setState(LoadingState state) {
        this.state = state;
        switch (state) {
            case Loading:
                setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                textView.setText(R.string.loading_footer_loading);
                break;
            case TheEnd:
                setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                textView.setText(R.string.loading_footer_the_end);
                break;
            case NetWorkError:
                setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                textView.setText(R.string.loading_footer_network_error);
                break;
            // Normal hides the whole row and leaves the text as it was; the row still counts as an
            // adapter position.
            default:
                setVisibility(View.GONE);
                break;
        }
    }
}
