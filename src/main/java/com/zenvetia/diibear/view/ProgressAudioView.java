/*
 * Draws a circular progress indicator around a bitmap. While playAnim is false it shows the init
 * bitmap inside a solid colored ring. Once start runs, a handler adds 100 to currentTime every 100
 * ms until it reaches maxTime, notifying the listener and invalidating so onDraw paints a gray
 * ring, an arc swept in proportion to currentTime/maxTime, and a dot at the arc's end. stop and
 * reset halt the timer and return to the idle look, and all sizes derive from the background
 * bitmap's height.
 */
package com.zenvetia.diibear.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.zenvetia.diibear.R;

public class ProgressAudioView extends View {
    private final Bitmap initBitmap;
    private int bitmapWidth, bitmapHeight, circleRadius, strokeWidth;
    private final Paint paint;
    private final int grayColor, titleColor;
    private long maxTime = 1000 * 60;
    private long currentTime = 0;
    private boolean playAnim = false;
    private OnTimeChangeListener timeChangeListener;

    private final Bitmap bgBitmap;
    private Handler timerHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // msg.what carries the step in milliseconds; start and every repost send what 100, so
            // each tick adds 100.
            currentTime += msg.what;
            // Once clamped, no further message is posted, so the timer ends by itself while
            // playAnim stays true and the full ring remains drawn.
            if (currentTime >= maxTime){
                currentTime = maxTime;
            }else{
                sendEmptyMessageDelayed(100,100);
            }
            // The listener fires only on multiples of 100; counting from 0 every tick qualifies,
            // but a currentTime set to 150 gives 250, 350 and so on, and then no callbacks.
            if (currentTime % 100 == 0){
                if (timeChangeListener != null) {
                    timeChangeListener.onTimeChanged(currentTime);
                }
            }
            invalidate();
        }
    };

    public ProgressAudioView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressAudioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        titleColor = getResources().getColor(R.color.title_bg_color);
        grayColor = getResources().getColor(R.color.gray);
        bgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_photo_edit_record);
        initBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_record_init);
        bitmapWidth = bgBitmap.getWidth();
        bitmapHeight = bgBitmap.getHeight();

        // Two thirds of the bitmap height, with each term divided separately; a height of 120
        // gives 20 + 60 = 80, and a stroke of 4.
        circleRadius = bitmapHeight/6 + bitmapHeight/2;
        strokeWidth = circleRadius/20;
    }

    private void drawIdleRing(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(titleColor);
        // Uses getHeight()/2 for both x and y, which relies on onMeasure making the view square.
        canvas.drawCircle(getHeight()/2, getHeight()/2, circleRadius, paint);
    }

    private void drawProgress(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);

        paint.setColor(grayColor);
        canvas.drawCircle(getHeight()/2, getHeight()/2, circleRadius, paint);

        paint.setColor(titleColor);
        // The oval is inset by twice the stroke; with a bitmap height of 120 the view is 176 wide,
        // so the oval spans 160 and its radius of 80 matches circleRadius, putting the arc on the
        // gray ring.
        RectF rectF = new RectF(strokeWidth * 2, strokeWidth * 2, getWidth() - strokeWidth * 2, getHeight() - strokeWidth * 2);
        // For example, 15000 of 60000 ms gives 90 degrees, drawn clockwise from the -90 start at
        // twelve o'clock.
        float progress = currentTime * 1.0f/maxTime * 360;
        canvas.drawArc(rectF,-90, progress,false,paint);

        paint.setStyle(Paint.Style.FILL);

        canvas.save();
        // Rotating about the center by the sweep carries the dot, drawn at the ring's top, to the
        // arc's leading end; save and restore keep the rotation out of later drawing.
        canvas.rotate(progress, getWidth()/2, getHeight()/2);
        canvas.drawCircle(getWidth()/2, strokeWidth * 2, strokeWidth * 2, paint);
        canvas.restore();

    }

    public long getCurrentTime() {
        return currentTime;
    }

    public long getMaxTime() {
        return maxTime;
    }

    public OnTimeChangeListener getOnTimeChangeListener() {
        return timeChangeListener;
    }

    public void reset(){
        stop();
        currentTime = 0;
        invalidate();
    }

    public void start(){
        // The first message is handled without delay, so currentTime already gains 100 on the
        // first tick.
        timerHandler.sendEmptyMessage(100);
        playAnim = true;
    }

    public void stop(){
        timerHandler.removeCallbacksAndMessages(null);
        playAnim = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        timerHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!playAnim) {
            canvas.drawBitmap(initBitmap, (getWidth() - bitmapWidth)/2, (getHeight() - bitmapHeight)/2, paint);
            drawIdleRing(canvas);
        }else{
            canvas.drawBitmap(bgBitmap, (getWidth() - bitmapWidth)/2, (getHeight() - bitmapHeight)/2, paint);
            drawProgress(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's specs are ignored; the side is h + 2*(h/6) + 4*stroke, for example 120 + 40
        // + 16 = 176.
        int width = bitmapHeight + (bitmapHeight/6) * 2 + strokeWidth * 4;
        setMeasuredDimension(width,width);
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
        invalidate();
    }

    public void setMaxTime(long maxTime) {
        this.maxTime = maxTime;
    }

    public void setOnTimeChangeListener(OnTimeChangeListener timeChangeListener) {
        this.timeChangeListener = timeChangeListener;
    }

    /**
     * Only changes which branch the next onDraw takes; it neither invalidates nor starts the
     * timer.
     */
    public void setPlayAnim(boolean playAnim) {
        this.playAnim = playAnim;
    }

    public interface  OnTimeChangeListener{
        void onTimeChanged(long currentTime);
    }
}
