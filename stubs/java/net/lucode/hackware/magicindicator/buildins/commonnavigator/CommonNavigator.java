// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator):
// a sideways-scrolling tab strip. It puts the adapter's title views in a row with the adapter's
// indicator drawn over them, and on each page change tells the titles and the indicator how far
// the pager has moved.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

public class CommonNavigator extends FrameLayout {
    private final HorizontalScrollView scrollView;
    private final FrameLayout container;
    private final LinearLayout titleContainer;
    private final List<View> titleViews = new ArrayList<>();
    private CommonNavigatorAdapter adapter;
    private IPagerIndicator indicator;
    private int selected;

    public CommonNavigator(Context context) {
        super(context);
        scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setFillViewport(true);
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        container = new FrameLayout(context);
        scrollView.addView(container, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        container.addView(titleContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The strip is built here at once, and no observer is kept on the adapter. A changed tab count
     * therefore needs setAdapter again, where the library's adapter offers notifyDataSetChanged.
     */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        build();
    }

    private void build() {
        titleContainer.removeAllViews();
        titleViews.clear();
        if (indicator instanceof View) {
            container.removeView((View) indicator);
        }
        indicator = null;
        if (adapter == null) {
            return;
        }
        Context context = getContext();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = adapter.getTitleView(context, i);
            if (!(title instanceof View)) {
                continue;
            }
            View view = (View) title;
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            LinearLayout.LayoutParams llp = lp instanceof LinearLayout.LayoutParams
                    ? (LinearLayout.LayoutParams) lp
                    : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            titleContainer.addView(view, llp);
            titleViews.add(view);
        }
        indicator = adapter.getIndicator(context);
        if (indicator instanceof View) {
            container.addView((View) indicator, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (indicator != null) {
            indicator.onPositionDataProvide(titleViews);
        }
        onPageSelected(Math.min(selected, Math.max(0, count - 1)));
    }

    /**
     * Titles always get leftToRight as true here. The library passes the direction the pager is
     * moving in.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int count = titleViews.size();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = (IPagerTitleView) titleViews.get(i);
            if (i == position) {
                title.onLeave(i, count, positionOffset, true);
            } else if (i == position + 1) {
                title.onEnter(i, count, positionOffset, true);
            } else {
                title.onLeave(i, count, 1f, true);
            }
        }
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        selected = position;
        int count = titleViews.size();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = (IPagerTitleView) titleViews.get(i);
            if (i == position) {
                title.onEnter(i, count, 1f, true);
                title.onSelected(i, count);
            } else {
                title.onLeave(i, count, 1f, true);
                title.onDeselected(i, count);
            }
        }
        if (indicator != null) {
            indicator.onPageScrolled(position, 0f, 0);
        }
        if (position >= 0 && position < count) {
            View view = titleViews.get(position);
            int x = view.getLeft() + view.getWidth() / 2 - scrollView.getWidth() / 2;
            scrollView.smoothScrollTo(Math.max(0, x), 0);
        }
    }
}
