/*
 * Shows a copy/translate popup menu when a moment row is long-pressed, then carries out the chosen
 * action. onLongClick lazily builds one PopupWindow, tags each menu item with the pressed view and
 * the row position, and shows the popup. The shared clickListener then either copies the pressed
 * TextView's text to the clipboard, or posts the first photo's caption and comments for
 * translation and writes the result into that TextView. Translation requests drive a
 * reference-counted loading dialog through showLoading and hideLoading, and any menu tap dismisses
 * the popup.
 */
package com.zenvetia.diibear.module.newassessment.adapter;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindDimen;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.MonentItem;
import com.zenvetia.diibear.util.PrefsUtil;
import com.zenvetia.diibear.util.ToastUtils2;

/**
 * One instance serves one adapter position. The menu view, popup and loading dialog are created on
 * first use and reused for later long presses on the same instance.
 */
class MomentCopyTranslateLongClickListener implements View.OnLongClickListener {
    private View menuView;
    final Context context;
    PopupWindow popupWindow;
    protected Dialog loadingDialog;
    final int position;
    final MomentAdapter adapter;

    /**
     * Extra upward offset for the popup in pixels; while it is 0, the popup is positioned from the
     * pressed view's height alone.
     */
    int menuHeight;
    /**
     * 点击事件监听
     */
    private View.OnClickListener clickListener;
    // number of requests currently showing the loading dialog
    private volatile int pendingCount;

    /**
     * context supplies inflation, the clipboard and resources; position is fixed here and later
     * handed to the translate item as a tag.
     */
    MomentCopyTranslateLongClickListener(MomentAdapter adapter, Context context, int position) {
        this.adapter = adapter;
        this.context = context;
        this.position = position;
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                switch (id) {
                    case R.id.text_msg_menu_copy: // 复制
                        // The tag holds the long-pressed view set in onLongClick; copyText returns
                        // quietly if it is null or its text is empty.
                        copyText((View) v.getTag(R.id.tag));
                        break;
                    case R.id.text_msg_menu_translation:
                        View view = (View) v.getTag(R.id.tag);
                        // Reads the position back from the tag rather than the field. onLongClick
                        // stores this listener's own position there, so both give the same row.
                        int position = (int) v.getTag(R.id.tag_view);
                        if (null != view) {
                            MonentItem imMessage = MomentCopyTranslateLongClickListener.this.adapter.getItem(position);
                            // Only items with at least one photo are translated, and only the
                            // first photo's caption and comments are sent; an item with no photos
                            // does nothing.
                            if (imMessage.getMonentPhotos().size()>0){
                                translate(imMessage.getMonentPhotos().get(0).getCaption(),imMessage.getMonentPhotos().get(0).getComments(),(TextView) view);
                            }
                        }
                        break;
                }
                // 关闭popuupwindow
                if (popupWindow != null) {
                    // Runs after every branch, including withdraw and reply taps that match no
                    // case, so any tap closes the menu.
                    popupWindow.dismiss();
                }
            }
        };
        // Starts the loading counter at zero before any request.
        pendingCount = 0;
    }

    /**
     * 复制文本
     */
    final void copyText(View view) {
        // A null view passes the cast and is caught by the check below.
        TextView textMessage = (TextView) view;
        if (null == textMessage) {
            return;
        }
        CharSequence msg = textMessage.getText();
        // Null or empty text copies nothing and shows no toast.
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        // Replaces the current clipboard content with a plain-text clip labelled "msg", then
        // confirms with a toast.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("msg", msg);
        clipboard.setPrimaryClip(clip);

        ToastUtils2.show(R.string.msg_has_copy);
    }

    final void translate(String caption,String content , TextView tv) {
        JsonObject o = new JsonObject();
        // Caption and content are joined by a newline: caption "Lunch" and content "Ate well"
        // become "Lunch\nAte well". A null part is concatenated as the text "null".
        o.addProperty("content", caption+"\n" +content);

        // onStart and onEnd bracket the request with showLoading and hideLoading, so each request
        // that fires both callbacks adds one to pendingCount and then removes it.
        HttpClient.post("/api/core/youdao-translate/", o, this, new HttpClient.ResponseCallback<String>() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onEnd() {
                hideLoading();
            }

            @Override
            public String parseResult(String result) {
                // Expects a JSON object and returns its "result" string, or null when that key is
                // absent.
                JsonObject obj = new JsonParser().parse(result).getAsJsonObject();

                return obj.has("result") ? obj.get("result").getAsString() : null;
            }

            @Override
            public void onSuccess(String result) {
                // An empty or null result leaves the TextView unchanged.
                if (!TextUtils.isEmpty(result)) {
                    // The new text is the content alone, a blank line, and translation_completed
                    // formatted with the result, so the caption is not shown again.
                    tv.setText(content
                            + "\n\n"
                            + String.format(context.getResources().getString(R.string.translation_completed), result));
                }
            }
        });
    }
    /**
     * Releases one pending count without forcing.
     */
    public void hideLoading() {
        releaseLoading(false);
    }

    protected synchronized void releaseLoading(boolean force) {
        // With force, the count is reset to zero before the decrement, so the dialog is cancelled
        // no matter how many other requests are still outstanding.
        if (force) {
            pendingCount = 0;
        }
        pendingCount--;
        // Cancels only when the count reaches zero or less. Two overlapping translations raise it
        // to 2; the first end drops it to 1 and keeps the dialog, and the second drops it to 0 and
        // cancels it.
        if (null != loadingDialog && pendingCount <= 0) {
            loadingDialog.cancel();
        }
    }
    /**
     * Shares the object's lock with releaseLoading, so a show and a release cannot interleave
     * their count updates.
     */
    public synchronized void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new Dialog(context, R.style.LoadingDialog);

            View view = LayoutInflater.from(context).inflate(R.layout.layout_loading_dialog, null);
            ProgressBar pb = (ProgressBar) view.findViewById(R.id.pb);
            // Tints the indeterminate spinner with title_bg_color drawn over its drawable.
            pb.getIndeterminateDrawable().setColorFilter(
                    context.getResources().getColor(R.color.title_bg_color),
                    PorterDuff.Mode.SRC_ATOP);
            loadingDialog.setContentView(view);
            // Back presses and outside touches cannot close the dialog, so it stays until
            // releaseLoading cancels it.
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        // Shows the dialog only if it is hidden, so nested requests reuse one visible dialog while
        // still incrementing the count.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        pendingCount++;
    }

    @Override
    public boolean onLongClick(View v) {
        // The menu view and popup are built once per listener and reused; a popup that is already
        // showing is dismissed first so it can be re-anchored to v.
        if (null == menuView) {
            menuView = LayoutInflater.from(context).inflate(R.layout.layout_pop_msg_withdraw, null);
        }
        if (popupWindow == null)
            popupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        TextView copy = (TextView) menuView.findViewById(R.id.text_msg_menu_copy);
        TextView withdraw = (TextView) menuView.findViewById(R.id.text_msg_menu_withdraw);
        TextView reply = (TextView) menuView.findViewById(R.id.text_msg_menu_reply);
        TextView translation = (TextView) menuView.findViewById(R.id.text_msg_menu_translation);
        // All four items share one clickListener, which dispatches on the item's id.
        copy.setOnClickListener(clickListener);
        withdraw.setOnClickListener(clickListener);
        reply.setOnClickListener(clickListener);
        translation.setOnClickListener(clickListener);
        // 设置menu
        copy.setVisibility(View.VISIBLE);
        // Every item carries v under R.id.tag so the click handler knows which view was pressed;
        // only translation also gets the position under R.id.tag_view.
        copy.setTag(R.id.tag, v);
        withdraw.setTag(R.id.tag, v);
        reply.setTag(R.id.tag, v);
        translation.setTag(R.id.tag, v);
        translation.setTag(R.id.tag_view, position);
        // Withdraw and reply stay hidden, leaving copy and, when enabled, translation.
        withdraw.setVisibility(View.GONE);
        reply.setVisibility(View.GONE);
        copy.setVisibility(View.VISIBLE);

        // Translation appears only when the "gw_diibear_translation" preference is true; it
        // defaults to false.
        if (PrefsUtil.getBoolean("gw_diibear_translation", false)) {
            translation.setVisibility(View.VISIBLE);
        } else {
            translation.setVisibility(View.GONE);
        }

        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // A non-null background is set along with outside touch, so tapping outside the popup
        // dismisses it.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setAnimationStyle(R.style.MsgMenuAnim);

        // Shifts the popup up by the view's height plus menuHeight. For a 120 px view and
        // menuHeight 80, y is -200, which moves the popup's top from the view's bottom edge to 80
        // px above its top edge.
        popupWindow.showAsDropDown(v, 0, -menuHeight - v.getHeight());

        // Returning true consumes the long press, so the view does not also report a click.
        return true;
    }
}
