/*
 * Draws solid dividers between RecyclerView items in a linear list. getItemOffsets reserves
 * dividerSize pixels after each item, below it for vertical lists and to its right for horizontal
 * ones. onDraw then paints a rectangle of that size into the gap for every attached child.
 * Orientation must be 0 or 1, matching LinearLayoutManager's HORIZONTAL and VERTICAL, and each
 * constructor checks it. The constructors differ only in where the thickness and color come from:
 * a dimension resource, a pixel count, or a pixel count plus a color resource.
 */
package com.zenvetia.diibear.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvetia.diibear.R;

public class DividerItemDecoration2 extends RecyclerView.ItemDecoration {
    /**
     * Overwritten by every constructor, so this 2px default is never used for drawing.
     */
    private int dividerSize = 2; // 为分割线设置宽度，默认为2px
    private int orientation = 1; // 列表的方向：LinearLayoutManager.VERTICAL或LinearLayoutManager.HORIZONTAL
    private Paint paint; // 为分割线设置颜色

    // 自定义分割线
    public DividerItemDecoration2(Context context, int orientation) {
        // 获取分割线尺寸
        this.orientation = orientation;
        // The field is assigned before the check, but an invalid value still aborts construction
        // with the exception.
        if (orientation != 1 && orientation != 0) {
            throw new IllegalArgumentException("请传入正确的参数");
        }
        dividerSize = context.getResources().getDimensionPixelSize(R.dimen.dp1);
        //设置paint 颜色，根据项目背景颜色设置
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(context.getResources().getColor(R.color.divider_color));
        paint.setStyle(Paint.Style.FILL);
    }

    // 自定义分割线
    public DividerItemDecoration2(Context context, int orientation, int dividerWidthPX) {
        this.orientation = orientation;
        if (orientation != 1 && orientation != 0) {
            throw new IllegalArgumentException("请传入正确的参数");
        }
        dividerSize = dividerWidthPX;
        //设置paint 颜色，根据项目背景颜色设置
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(context.getResources().getColor(R.color.divider_color));
        paint.setStyle(Paint.Style.FILL);
    }

    public DividerItemDecoration2(Context context, int orientation, int dividerWidthPX, int color) {
        this.orientation = orientation;
        if (orientation != 1 && orientation != 0) {
            throw new IllegalArgumentException("请传入正确的参数");
        }
        dividerSize = dividerWidthPX;
        //设置paint 颜色
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // color is a color resource ID resolved through getColor, not an ARGB value.
        paint.setColor(context.getResources().getColor(color));
        paint.setStyle(Paint.Style.FILL);
    }

    // 为分割线预留空间
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Every item, including the last, gets the gap, so the list ends with one divider's
            // worth of trailing space.
            outRect.set(0, 0, 0, dividerSize);
        } else {
            outRect.set(0, 0, dividerSize, 0);
        }
    }

    //每次重绘（刷新） 调用此方法
    @Override
    public void onDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
        // Any orientation other than VERTICAL, which after the constructor check can only be 0,
        // takes the horizontal branch.
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(canvas, recyclerView);
        } else {
            drawHorizontal(canvas, recyclerView);
        }
    }

    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        int top = parent.getPaddingTop();
        int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        // 遍历视图将分割线绘制出来
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            // Cast to RecyclerView's own params type to read the child's margins.
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts just past the child's right margin and spans the list's padded
            // height; for example, right edge 200, margin 0 and dividerSize 3 give x from 200 to
            // 203.
            int left = child.getRight() + layoutParams.rightMargin;
            int right = left + dividerSize;
            canvas.drawRect(left, top, right, bottom, paint);
        }
    }

    private void drawVertical(Canvas canvas, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Example: child bottom 100, bottomMargin 4 and dividerSize 2 paint y from 104 to 106
            // across the padded width.
            int top = child.getBottom() + layoutParams.bottomMargin;
            int bottom = top + dividerSize;
            canvas.drawRect(left, top, right, bottom, paint);
        }
    }


}
