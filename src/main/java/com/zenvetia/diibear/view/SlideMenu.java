/*
 * The scroll offset is the menu state: scrollX 0 shows the menu, scrollX equal to menuWidth shows
 * only the content. The first measure that finds both children writes their widths into their
 * layout params. Later layouts restore the offset from the open flag, and lifting the finger snaps
 * to whichever end is nearer.
 */
package com.zenvetia.diibear.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * 侧滑菜单：唯一的子 View 是横向 LinearLayout，第一个孩子是菜单，第二个是内容。
 * 菜单宽度为屏幕宽度减去 menuRightPadding，内容占满屏幕；初始时菜单收起（滚动到菜单之后）。
 * 手指松开时按滑过的距离决定展开还是收起。
 */
public class SlideMenu extends HorizontalScrollView {

    private final int menuRightPadding;
    private int menuWidth;
    private boolean measured;
    private boolean open;

    public SlideMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // 80dp in pixels, 240px at density 3: the part of the content still visible while the menu
        // is open.
        menuRightPadding = (int) (80 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Widths go into the layout params only on the first measure that finds both children,
        // before super measures with them.
        if (!measured && getChildCount() > 0) {
            LinearLayout wrapper = (LinearLayout) getChildAt(0);
            if (wrapper.getChildCount() >= 2) {
                int screenWidth = getResources().getDisplayMetrics().widthPixels;
                ViewGroup menu = (ViewGroup) wrapper.getChildAt(0);
                ViewGroup content = (ViewGroup) wrapper.getChildAt(1);
                // Example: a 1080px screen at density 3 gives an 840px menu.
                menuWidth = screenWidth - menuRightPadding;
                menu.getLayoutParams().width = menuWidth;
                content.getLayoutParams().width = screenWidth;
                measured = true;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // On a layout change, puts the scroll back where the open flag says, so on first layout it
        // lands at menuWidth and the menu starts hidden.
        if (changed) {
            // 收起菜单
            scrollTo(open ? 0 : menuWidth, 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // Halfway or more (scrollX 420 or more with an 840px menu) counts as closed; returning
            // true consumes the lift, so the scroll view's own fling does not run.
            if (getScrollX() >= menuWidth / 2) {
                closeMenu();
            } else {
                openMenu();
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    public void openMenu() {
        open = true;
        smoothScrollTo(0, 0);
    }

    public void closeMenu() {
        open = false;
        smoothScrollTo(menuWidth, 0);
    }

    public void toggle() {
        if (open) {
            closeMenu();
        } else {
            openMenu();
        }
    }
}
