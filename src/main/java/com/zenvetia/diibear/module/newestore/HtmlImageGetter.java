/*
 * Supplies images for Html.fromHtml by returning an empty placeholder drawable at once and filling
 * it when Universal Image Loader finishes. The loaded bitmap is scaled to the screen width minus
 * twice the text view's left offset. The text view's text is then set again so its image spans are
 * laid out with the new bounds.
 */
package com.zenvetia.diibear.module.newestore;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class HtmlImageGetter implements Html.ImageGetter {
    private TextView textView;
    /**
     * Width in pixels of the display, read once when the getter is built.
     */
    private int viewWidth;

    public HtmlImageGetter(Context context, TextView textView) {
        this.textView = textView;
        this.viewWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public Drawable getDrawable(String source) {
        ScaledBitmapDrawable drawable = new ScaledBitmapDrawable();
        ImageLoader.getInstance().loadImage(source, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // scale the image to the screen width minus the text view's horizontal margins
                float distance = viewWidth - textView.getLeft() * 2;
                // For example, on a 1080 px screen with the text view's left at 30, distance is
                // 1020; a 510 px wide image gives a scale of 2.0, so the bitmap comes out 1020 px
                // wide.
                float scale = distance / loadedImage.getWidth();
                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale);
                Bitmap scaledBitmap = Bitmap.createBitmap(loadedImage, 0, 0, loadedImage.getWidth(), loadedImage.getHeight(), matrix, true);
                drawable.bitmap = scaledBitmap;
                drawable.setBounds(0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight());
                if (textView != null) {
                    textView.invalidate();
                    // Setting the same text again makes the TextView rebuild its spans, so the
                    // drawable's new bounds take effect.
                    textView.setText(textView.getText());
                }
            }
        });
        return drawable;
    }

    /**
     * Holds the scaled bitmap that the load listener sets later. It draws nothing until that
     * bitmap is present and always draws at the canvas origin.
     */
    public class ScaledBitmapDrawable extends BitmapDrawable {
       protected Bitmap bitmap;
        @Override
        public void draw(Canvas canvas) {
            if (bitmap != null) {
                 canvas.drawBitmap(bitmap, 0, 0, getPaint());
            }
        }
    }
}
