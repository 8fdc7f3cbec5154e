/*
 * Small view helpers. They save a bitmap into the gallery and widen a view's touch target through
 * its parent's TouchDelegate. They cache findViewById results in a view's tag and inflate tag and
 * checkbox item views without a parent.
 */
package com.zenvetia.diibear.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvetia.diibear.AppDirs;
import com.zenvetia.diibear.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class UiUtils {
    /**
     * Writes the bitmap as a JPEG at quality 100 into AppDirs.screenshotDir. It then inserts the file
     * into MediaStore and broadcasts a scan so the gallery lists it. An existing file with the
     * same name is overwritten.
     */
    public static void saveImageToGallery(Context context, Bitmap bmp, String aName) {
        File appDir = new File(AppDirs.screenshotDir);
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        File file = new File(appDir, aName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();

            // The toasts report only the file write; the MediaStore insert and scan below run
            // regardless of its outcome.
            Toast.makeText(context, context.getResources().getString(R.string.toast_edit_name_success), Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(context, context.getResources().getString(R.string.toast_edit_name_failed), Toast.LENGTH_SHORT).show();
        }

        // 其次把文件插入到系统图库
        try {
            // A FileNotFoundException here is only printed and does not stop the scan broadcast.
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getAbsolutePath(), aName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // 最后通知图库更新
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        context.sendBroadcast(intent);
    }

    /**
     * Runs in a Runnable posted to the parent, so it runs later on the UI thread, typically after
     * layout has given the view real bounds for getHitRect. Example: hit rect (10,10,50,50) with
     * 20 on each side becomes (-10,-10,70,70). A parent holds only one TouchDelegate, so calling
     * this for a sibling replaces the earlier one.
     */
    public static void expandTouchArea(final View bigView, final int top,final int bottom,final int left,final int right) {
        final View smallView=bigView;
        ((View) bigView.getParent()).post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                smallView.setEnabled(true);
                smallView.getHitRect(bounds);
                bounds.top -=top;
                bounds.bottom += bottom;
                bounds.left -= left;
                bounds.right += right;
                TouchDelegate touchDelegate = new TouchDelegate(bounds, smallView);
                // The parent is checked again because the view may have been detached between
                // posting and running.
                if (View.class.isInstance(smallView.getParent())) {
                    ((View)smallView.getParent()).setTouchDelegate(touchDelegate);
                }
            }
        });
    }

    /**
     * Stores a SparseArray keyed by resource id in the view's tag, so the tag must not hold
     * anything else or the cast fails. A null lookup result is stored but searched again next
     * time, since get returns null for it.
     */
    public static <T extends View> T findCachedView(View view,int resId) {
        SparseArray<View> viewList = (SparseArray<View>) view.getTag();
        if (viewList == null) {
            viewList = new SparseArray<>();
            view.setTag(viewList);
        }
        View v = viewList.get(resId);
        if (v == null) {
            v = view.findViewById(resId);
            viewList.put(resId,v);
        }

        return (T) v;
    }

    /**
     * The cast is unchecked; a wrong T fails with ClassCastException only where the result is
     * used.
     */
    public static <T> T findView(View view, int resId) {
        return (T) view.findViewById(resId);
    }

    /**
     * Width in pixels of the activity window's default display.
     */
    public static int getScreenWidth(Activity context) {
        return context.getWindowManager().getDefaultDisplay().getWidth();
    }

    public static View createAddTagView(Context context) {
        // Inflating with a null root drops the layout_ attributes of the XML root until the caller
        // adds the view to a parent with its own params.
        return LayoutInflater.from(context).inflate(R.layout.layout_btn_add_tag, null);
    }

    public static View createTagView(Context context, String tagText) {
        View v = LayoutInflater.from(context).inflate(R.layout.layout_tag_view,null);
        TextView textView = v.findViewById(R.id.text_tag);
        textView.setText(tagText);

        return v;
    }

    public static View createCheckBoxItem(Context context, String text, boolean checked) {
        View v = LayoutInflater.from(context).inflate(R.layout.layout_item_checkbox,null);
        CheckBox checkBox = v.findViewById(R.id.checkbox);
        checkBox.setText(text);
        checkBox.setChecked(checked);

        return v;
    }
}
