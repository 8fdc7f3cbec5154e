/*
 * Draws a barcode-scanner overlay around the framing rectangle from the ZXing CameraManager: a
 * mask outside it, green corner brackets, a scan line stepping down, and dots for candidate result
 * points. While no result bitmap is set, each draw schedules another redraw of the frame area, so
 * the animation runs by repeated onDraw calls. Points given to addPossibleResultPoint appear large
 * on the next draw and small on the one after.
 */
package com.zenvetia.diibear.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;

import com.zenvetia.diibear.R;

import java.util.Collection;
import java.util.HashSet;

public class ViewfinderView extends View {
    /**
     * Static, so each construction overwrites the value for every instance.
     */
    private static float density;
    private Bitmap resultBitmap;

    private Paint paint;
    private final int maskColor;
    private final int resultColor;
    private final int possiblePointColor;
    //扫描线刷新的y
    private int scanLineY;
    private int cornerLength;
    /**
     * Lets the first draw that has a frame start the scan line at the frame's top.
     */
    boolean scanLineInitialized;
    private Collection<ResultPoint> previousResultPoints;
    /**
     * Points collected since the last draw; onDraw swaps in a fresh set and keeps the drawn one in
     * previousResultPoints for one more frame.
     */
    private Collection<ResultPoint> possibleResultPoints;


    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        //四个定点的长
        cornerLength = (int) (20 * density);
        paint = new Paint();
        Resources resources = getResources();
        maskColor = resources.getColor(R.color.viewfinder_mask);
        resultColor = resources.getColor(R.color.result_view);
        possiblePointColor = resources.getColor(R.color.possible_result_points);
        possibleResultPoints = new HashSet<ResultPoint>(5);
    }

    @Override
    public void onDraw(Canvas canvas) {
        //获取布局区域矩形
        Rect frame = com.google.zxing.client.android.camera.CameraManager.get().getFramingRect();
        // No framing rectangle yet means nothing is drawn and no redraw is scheduled.
        if (frame == null) {
            return;
        }
        if (!scanLineInitialized) {
            scanLineInitialized = true;
            scanLineY = frame.top;
        }
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        // The mask is four bands around the frame: above, left, right and below; the +1 keeps the
        // mask off the frame's last row and column.
        paint.setColor(resultBitmap != null ? resultColor : maskColor);
        //填充一个矩形框，最终形成扫描框
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1,
                paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);
        // With a result bitmap this branch schedules no redraw, so the animation stops.
        if (resultBitmap != null) {
            paint.setAlpha(255);// 0xFF 不透明
            canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
        } else {
            // 边角颜色
            paint.setColor(getResources().getColor(R.color.main_green_color));
            // 左上看向右
            canvas.drawRect(frame.left - 10, frame.top - 10, frame.left
                    + cornerLength + 10, frame.top, paint);
            // 左上看向下
            canvas.drawRect(frame.left - 10, frame.top, frame.left, frame.top
                    + cornerLength + 10, paint);
            // 右上看向左
            canvas.drawRect(frame.right - cornerLength - 10, frame.top - 10,
                    frame.right + 10, frame.top, paint);
            // 右上看向下
            canvas.drawRect(frame.right, frame.top - 10, frame.right + 10,
                    frame.top + cornerLength + 10, paint);
            // 左下看向右
            canvas.drawRect(frame.left - 10, frame.bottom, frame.left
                    + cornerLength + 10, frame.bottom + 10, paint);
            // 左下看向上
            canvas.drawRect(frame.left - 10, frame.bottom - cornerLength - 10,
                    frame.left, frame.bottom, paint);
            // 右下看向左
            canvas.drawRect(frame.right - cornerLength - 10, frame.bottom,
                    frame.right + 10, frame.bottom + 10, paint);
            // 右下看向上
            canvas.drawRect(frame.right, frame.bottom - cornerLength - 10,
                    frame.right + 10, frame.bottom , paint);

            // 绘制中间的扫描线, 每次刷新往下移动5个像素, 到底部后回到顶部
            scanLineY += 5;
            // Example: a frame from y=100 to y=400 takes 60 steps of 5 px to wrap, at least 0.6 s
            // at one redraw per 10 ms.
            if (scanLineY >= frame.bottom) {
                scanLineY = frame.top;
            }
            // The scan-line bitmap is stretched to the frame's width and drawn 18 px tall at the
            // current y.
            Rect scanRect = new Rect();
            scanRect.left = frame.left;
            scanRect.right = frame.right;
            scanRect.top = scanLineY;
            scanRect.bottom = scanRect.top + 18;
            canvas.drawBitmap(((BitmapDrawable) (getResources().getDrawable(R.drawable.qrcode_scan_line))).getBitmap(), null, scanRect, paint);
            // Both sets are captured before possibleResultPoints is replaced, so points added
            // during this draw go into the new set.
            Collection<ResultPoint> currentPossible = possibleResultPoints;
            Collection<ResultPoint> currentLast = previousResultPoints;
            if (currentPossible.isEmpty()) {
                previousResultPoints = null;
            } else {
                possibleResultPoints = new HashSet<ResultPoint>(5);
                previousResultPoints = currentPossible;
                paint.setAlpha(255);
                paint.setColor(possiblePointColor);
                for (ResultPoint point : currentPossible) {
                    canvas.drawCircle(frame.left + point.getX(), frame.top
                            + point.getY(), 6.0f, paint);
                }
            }
            // Last frame's points are drawn again at half the radius, then dropped on the next
            // draw.
            if (currentLast != null) {
                paint.setAlpha(127);
                paint.setColor(possiblePointColor);
                for (ResultPoint point : currentLast) {
                    canvas.drawCircle(frame.left + point.getX(), frame.top
                            + point.getY(), 3.0f, paint);
                }
            }

            // Request another update after 10 ms, but only
            // repaint the frame area,
            // not the entire viewfinder mask.
            postInvalidateDelayed(10L, frame.left,
                    frame.top, frame.right, frame.bottom);
        }
    }

    /**
     * Points go into a HashSet, so their drawing order is not fixed; coordinates are taken
     * relative to the frame's top-left corner when drawn.
     */
    public void addPossibleResultPoint(ResultPoint point) {
        possibleResultPoints.add(point);
    }

    /**
     * 清除扫描结果图片并重绘
     */
    public void clearResultBitmap() {
        // A null bitmap returns onDraw to the animated branch, and invalidate starts that redraw
        // loop again.
        resultBitmap = null;
        invalidate();
    }

}
