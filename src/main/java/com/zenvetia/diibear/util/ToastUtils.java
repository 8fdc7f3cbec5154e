/*
 * Shows a toast centred on screen. Its view is inflated from the toast_msg layout, can be
 * recoloured, and sets the text in a condensed sans-serif face. The two public methods run the
 * same steps: one looks the message up from a string resource and the other takes the text
 * directly. Both use the same rectangle background builder.
 */
package com.zenvetia.diibear.util;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomerTextView;

public class ToastUtils {

    /**
     * Builds a plain rectangle filled with the given colour; with a radius of 0 its corners are
     * square.
     */
    private static Drawable createRoundedBackground(@NonNull Context context, @ColorInt int toastBackground) {
        GradientDrawable bgShape = new GradientDrawable();
        bgShape.setShape(GradientDrawable.RECTANGLE);
        bgShape.setCornerRadius(0);
        bgShape.setColor(toastBackground);
        return bgShape;
    }

    public static void showToastById(@NonNull Context context,
                                @StringRes int message,
                                boolean isLong,
                                @ColorInt int msgColor,
                                @ColorInt int toastBackground) {
        Toast toast = Toast.makeText(context,
                context.getString(message),
                isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);

        ViewGroup styledView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.toast_msg, null, false);
        
        // A colour of 0 keeps the layout's own background, so fully transparent black can't be
        // chosen as a background here.
        if (toastBackground != 0) {
            styledView.setBackgroundDrawable(createRoundedBackground(context, toastBackground));
        }
        CustomerTextView tvMsg = styledView.findViewById(R.id.tv_msg);
        // The same rule applies to text: 0 keeps the colour set in the layout.
        if (msgColor != 0) {
            tvMsg.setTextColor(msgColor);
        }

        tvMsg.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));
        toast.setView(styledView);
        toast.setGravity(Gravity.CENTER, 0, 0);
        if (toast == null)
        	toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        // Once setView has replaced the default view, the text passed to makeText is not shown.
        // The message is therefore also written into tv_msg.
        tvMsg.setText(context.getString(message));

        toast.show();
    }
    
    public static void showToast(@NonNull Context context,
    		String message,
    		boolean isLong,
    		@ColorInt int msgColor,
    		@ColorInt int toastBackground) {
    	Toast toast = Toast.makeText(context,
    			message,
    			isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    	
    	ViewGroup styledView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.toast_msg, null, false);
    	
    	if (toastBackground != 0) {
    		styledView.setBackgroundDrawable(createRoundedBackground(context, toastBackground));
    	}
    	CustomerTextView tvMsg = styledView.findViewById(R.id.tv_msg);
    	if (msgColor != 0) {
    		tvMsg.setTextColor(msgColor);
    	}
    	
    	tvMsg.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));
    	toast.setView(styledView);
    	toast.setGravity(Gravity.CENTER, 0, 0);
    	if (toast == null)
    		toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
    	// As in showToastById, the visible text comes from tv_msg, not from makeText.
    	tvMsg.setText(message);
    	
    	toast.show();
    }
}
