/*
 * A `TextureView` whose measured size is the largest box of a set width-to-height ratio that fits
 * in the measure spec sizes. While either ratio field is zero, as both start, it takes the spec
 * sizes unchanged.
 */
package com.zenvetia.diibear.module.timetree;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class AutoFitTextureView extends TextureView {

  /**
   * Used only together as a ratio; zero in either one means no ratio.
   */
  private int ratioWidth = 0;
  private int ratioHeight = 0;

  public AutoFitTextureView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // The raw spec sizes are used whatever the spec mode is, and they replace the size `super`
    // measured.
    int originalWidth = MeasureSpec.getSize(widthMeasureSpec);
    int originalHeight = MeasureSpec.getSize(heightMeasureSpec);

    // without a ratio keep the measured size, otherwise fit the ratio inside it
    if (0 == ratioWidth || 0 == ratioHeight) {
      setMeasuredDimension(originalWidth, originalHeight);
    } else {
      // Width decides when it is narrower than the ratio needs; e.g. 1080x1920 at 3:4 needs width
      // 1440, so the result is 1080x1440. Integer division truncates.
      if (originalWidth < originalHeight * ratioWidth / ratioHeight) {
        setMeasuredDimension(originalWidth, originalWidth * ratioHeight / ratioWidth);
      } else {
        setMeasuredDimension(originalHeight * ratioWidth / ratioHeight, originalHeight);
      }
    }
  }

  public AutoFitTextureView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }
}
