/*
 * Builds one centred, single-line TextView per adapter page in a horizontal LinearLayout inside
 * the scroll view, and draws a full-width underline and a moving indicator below them.
 * setViewPager must be called once the pager has its adapter: it registers a page listener and
 * builds the tabs. The listener's scroll callback stores the left page and its offset, which
 * onDraw reads to place the indicator and scrollToTab uses to move the strip. Its selection
 * callback stores selectedPosition, which updateTabStyles reads to colour the tabs.
 */
package com.zenvetia.diibear.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenvetia.diibear.R;

/**
 * Tab row for a ViewPager: one tab per page, titled with the adapter's page title. Tapping a tab
 * shows its page; a line under the tabs follows the pager while it scrolls, and the current tab's
 * title takes the accent colour. The tabs share the width equally and scroll sideways only when
 * they do not fit.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Holds the tab views; a child's index equals its pager position, which scrollToTab, onDraw
     * and the click listeners rely on.
     */
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint underlinePaint = new Paint();
    private final int indicatorHeight;
    private final int underlineHeight;
    private final int tabPadding;
    private final int selectedColor;
    private final int normalColor;

    private ViewPager pager;
    /**
     * Page at the left of the visible area and how far (0 to 1) the pager has scrolled past it, as
     * onPageScrolled last reported.
     */
    private int currentPosition;
    private float currentPositionOffset;
    /**
     * Tab drawn in selectedColor; mid-swipe it can differ from currentPosition, since it changes
     * only when a page is selected.
     */
    private int selectedPosition;
    private float textSizePx;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stretches the tab container to at least the strip's width so the weighted tabs have that
        // width to share.
        setFillViewport(true);
        // Makes sure onDraw runs, since onDraw is what paints the underline and the indicator.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        float density = context.getResources().getDisplayMetrics().density;
        // Converts dp to pixels, rounded to nearest: at density 3 the indicator is 9px, the
        // underline 3px and the tab padding 36px.
        indicatorHeight = (int) (3 * density + 0.5f);
        underlineHeight = (int) (1 * density + 0.5f);
        tabPadding = (int) (12 * density + 0.5f);
        // 14sp in pixels, so it follows the user's font scale.
        textSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                context.getResources().getDisplayMetrics());
        selectedColor = ContextCompat.getColor(context, R.color.main_green_color);
        normalColor = ContextCompat.getColor(context, R.color.color_666666);
        indicatorPaint.setColor(selectedColor);
        underlinePaint.setColor(ContextCompat.getColor(context, R.color.divider_color));

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // notifyDataSetChanged reads the adapter's count and titles at once, so the adapter must
        // already be set.
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the page at the left edge and positionOffset how far the next one
                // has come in, so the indicator and the strip follow the finger; invalidate
                // repaints the indicator.
                currentPosition = position;
                currentPositionOffset = positionOffset;
                scrollToTab(position, positionOffset);
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                // Colours change only here, when the pager settles on a page, not during the drag.
                selectedPosition = position;
                updateTabStyles();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        notifyDataSetChanged();
    }

    /**
     * Size of the tab titles, in pixels.
     */
    public void setTextSize(int textSizePx) {
        // Before setViewPager there are no tabs; the size is kept and applied when the tabs are
        // built.
        this.textSizePx = textSizePx;
        updateTabStyles();
    }

    private void notifyDataSetChanged() {
        // Rebuilds every tab from scratch, dropping the old tab views and their click listeners.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            TextView tab = new TextView(getContext());
            // A null title gives an empty tab that still takes its share of width and still
            // responds to taps.
            tab.setText(title != null ? title : "");
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            // Copied into a final local for the click listener, so each tab opens its own page.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 splits the container width equally: four tabs on a 1080px
            // strip are 270px each.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
        }
        // Starts the indicator and the colouring at the pager's current page with no offset,
        // before any scroll callback arrives.
        currentPosition = pager.getCurrentItem();
        selectedPosition = currentPosition;
        currentPositionOffset = 0f;
        updateTabStyles();
    }

    private void updateTabStyles() {
        // Re-applies size and colour to every tab, so the same pass serves a new selection and a
        // new text size.
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
            tab.setTextColor(i == selectedPosition ? selectedColor : normalColor);
        }
    }

    private void scrollToTab(int position, float offset) {
        // A position with no tab view leaves the scroll where it is.
        View tab = tabsContainer.getChildAt(position);
        if (tab == null) {
            return;
        }
        // Keeps the current tab near the left edge, one tab's padding in.
        int target = tab.getLeft() + (int) (offset * tab.getWidth()) - tabPadding;
        // Example: tab left 300, width 200, offset 0.5, padding 36 gives 364; the first tab at 0
        // with no offset gives -36, raised to 0.
        scrollTo(Math.max(0, target), 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until tabs exist.
        if (tabsContainer.getChildCount() == 0) {
            return;
        }
        int height = getHeight();
        // Drawn in content coordinates across the whole tab row, so it moves with the tabs as the
        // strip scrolls.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, underlinePaint);

        View currentTab = tabsContainer.getChildAt(currentPosition);
        // With no tab at currentPosition only the underline is drawn.
        if (currentTab == null) {
            return;
        }
        float left = currentTab.getLeft();
        float right = currentTab.getRight();
        // While scrolling, the line slides from the current tab towards the next one.
        if (currentPositionOffset > 0f && currentPosition < tabsContainer.getChildCount() - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            // Linear blend of the edges: current tab at 0..200, next at 200..400 and offset 0.25
            // give a line from 50 to 250.
            left = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * left;
            right = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * right;
        }
        // Drawn after the underline, so the indicator covers it where they overlap.
        canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
    }
}
