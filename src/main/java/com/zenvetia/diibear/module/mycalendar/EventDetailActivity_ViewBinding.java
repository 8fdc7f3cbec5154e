/*
 * Fills the event detail activity's view fields and its dimension value, and sends taps on the
 * main button and the back button to the activity's onClick, which tells them apart by id.
 * Required lookups fail during construction if an id is missing or has the wrong type. unbind
 * clears the fields and detaches both listeners, and it can be called only once.
 */
package com.zenvetia.diibear.module.mycalendar;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomerTextView;

public class EventDetailActivity_ViewBinding implements Unbinder {
  private EventDetailActivity target;

  private View viewBtnResetPassword;

  private View viewBack;

  @UiThread
  public EventDetailActivity_ViewBinding(EventDetailActivity target) {
    // Searches from the window's decor view, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EventDetailActivity_ViewBinding(final EventDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mContentTitleTV = Utils.findRequiredViewAsType(source, R.id.tv_content_title, "field 'mContentTitleTV'", CustomerTextView.class);
    target.mTimeView = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTimeView'", CustomerTextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", CustomerTextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_announcement_attachment, "field 'mRecyclerView'", RecyclerView.class);
    target.tService = Utils.findRequiredViewAsType(source, R.id.t_service, "field 'tService'", CustomerTextView.class);
    target.ibShare = Utils.findRequiredViewAsType(source, R.id.ib_share, "field 'ibShare'", ImageButton.class);
    target.ibComment = Utils.findRequiredViewAsType(source, R.id.ib_comment, "field 'ibComment'", ImageButton.class);
    target.cbFavourite = Utils.findRequiredViewAsType(source, R.id.cb_favourite, "field 'cbFavourite'", ImageView.class);
    target.text_find_password_username_email = Utils.findRequiredViewAsType(source, R.id.text_find_password_username_email, "field 'text_find_password_username_email'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_reset_password, "field 'btn_reset_password' and method 'onClick'");
    target.btn_reset_password = Utils.castView(view, R.id.btn_reset_password, "field 'btn_reset_password'", TextView.class);
    viewBtnResetPassword = view;
    // Taps are debounced before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The back button has no field. It is looked up only to attach the click listener, and it is
    // kept here so unbind can remove that listener.
    view = Utils.findRequiredView(source, R.id.b_back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    Context context = source.getContext();
    // Resolved to whole pixels for the screen's density through getDimensionPixelSize.
    target.announcementItemHeight = context.getResources().getDimensionPixelSize(R.dimen.dp40);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventDetailActivity target = this.target;
    // A second unbind throws, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentTitleTV = null;
    target.mTimeView = null;
    target.tv_content = null;
    target.mRecyclerView = null;
    target.tService = null;
    target.ibShare = null;
    target.ibComment = null;
    target.cbFavourite = null;
    target.text_find_password_username_email = null;
    // The field is cleared here, while its listener is removed below through the saved view.
    target.btn_reset_password = null;

    viewBtnResetPassword.setOnClickListener(null);
    viewBtnResetPassword = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
