/*
 * Binds CommBookActivity to its layout. The constructor finds each required view under source by
 * id and stores it in a target field. It attaches listeners that pass clicks to target.onClick,
 * edit_msg text changes to target.afterTextChanged and touches to target.touch, then stores one
 * color and six pixel sizes on target. unbind undoes this once: it nulls the target fields and
 * detaches each listener through the view references kept in this object, so it must follow the
 * constructor and cannot be repeated.
 */
package com.zenvetia.diibear.module.message;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.TitleBar;
import com.zenvetia.diibear.view.VoiceLevelView;

public class CommBookActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which clears it first so that a repeated call can be
   * detected.
   */
  private CommBookActivity target;

  /**
   * Views that carry a listener are also kept here, because unbind nulls target's fields before it
   * detaches listeners and needs these references to do so.
   */
  private View viewHistoryView;

  /**
   * Kept because removeTextChangedListener only removes the same watcher object that was added.
   */
  private TextWatcher editMsgTextWatcher;

  private View editMsgView;

  private View pressSpeakView;

  private View switchView;

  private View pickPhotoView;

  private View sendView;

  @UiThread
  public CommBookActivity_ViewBinding(CommBookActivity target) {
    // Uses the window's decor view as the lookup root, so the content view must already be set or
    // the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredView throws IllegalStateException, quoting the description string, when an id is
   * missing from source, and castView throws when the view has another class, so a layout mismatch
   * fails here instead of later.
   */
  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public CommBookActivity_ViewBinding(final CommBookActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.rvMessage = Utils.findRequiredViewAsType(source, R.id.lv_comm_book, "field 'rvMessage'", XRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rl_view_history, "field 'mViewHistoryRL' and method 'onClick'");
    target.mViewHistoryRL = Utils.castView(view, R.id.rl_view_history, "field 'mViewHistoryRL'", RelativeLayout.class);
    viewHistoryView = view;
    // DebouncingOnClickListener ignores clicks on any debounced view until the main thread has run
    // the re-enable posted after the previous click, so a quick double tap reaches target only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four click listeners call target.onClick, so telling the views apart has to happen
        // there, from the view passed in.
        target.onClick(p0);
      }
    });
    target.mViewHistoryTV = Utils.findRequiredViewAsType(source, R.id.tv_view_history, "field 'mViewHistoryTV'", TextView.class);
    target.mViewHistoryPB = Utils.findRequiredViewAsType(source, R.id.pb_view_history, "field 'mViewHistoryPB'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.edit_msg, "field 'editMsg' and method 'afterTextChanged'");
    target.editMsg = Utils.castView(view, R.id.edit_msg, "field 'editMsg'", EditText.class);
    editMsgView = view;
    editMsgTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // target.afterTextChanged runs from onTextChanged, during the edit, with the text cast to
        // Editable; castParam throws if that CharSequence is not an Editable. The other two
        // callbacks are empty.
        target.afterTextChanged(Utils.castParam(p0, "onTextChanged", 0, "afterTextChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(editMsgTextWatcher);
    view = Utils.findRequiredView(source, R.id.text_press_speak, "field 'textPressSpeak' and method 'touch'");
    target.textPressSpeak = Utils.castView(view, R.id.text_press_speak, "field 'textPressSpeak'", TextView.class);
    pressSpeakView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        // A true result from target consumes the event and skips the view's own onTouchEvent;
        // false lets the view handle it normally.
        return target.touch(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_switch, "field 'imgSwitch' and method 'onClick'");
    target.imgSwitch = Utils.castView(view, R.id.img_switch, "field 'imgSwitch'", ImageView.class);
    switchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_pick_photo, "field 'imgPickPhoto' and method 'onClick'");
    target.imgPickPhoto = Utils.castView(view, R.id.img_pick_photo, "field 'imgPickPhoto'", ImageView.class);
    pickPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_send, "field 'textSend' and method 'onClick'");
    target.textSend = Utils.castView(view, R.id.text_send, "field 'textSend'", TextView.class);
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlInputInner = Utils.findRequiredViewAsType(source, R.id.rl_input_inner, "field 'rlInputInner'", RelativeLayout.class);
    target.rlRecordHint = Utils.findRequiredViewAsType(source, R.id.rl_record_hint, "field 'rlRecordHint'", RelativeLayout.class);
    target.rlSlideCancel = Utils.findRequiredViewAsType(source, R.id.rl_slide_cancel, "field 'rlSlideCancel'", RelativeLayout.class);
    target.textRecordHint = Utils.findRequiredViewAsType(source, R.id.text_record_hint, "field 'textRecordHint'", TextView.class);
    target.rlMessageTooShort = Utils.findRequiredViewAsType(source, R.id.rl_message_too_short, "field 'rlMessageTooShort'", RelativeLayout.class);
    target.vlvRecord = Utils.findRequiredViewAsType(source, R.id.vlv_record, "field 'vlvRecord'", VoiceLevelView.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    target.baseColor = ContextCompat.getColor(context, R.color.title_bg_color);
    // getDimensionPixelSize rounds each dimension to whole pixels for the current density, and a
    // non-zero size gives at least one pixel: 2.5 px returns 3 and 0.3 px returns 1.
    target.width = res.getDimensionPixelSize(R.dimen.dp360);
    target.height = res.getDimensionPixelSize(R.dimen.dp640);
    target.menuHeight = res.getDimensionPixelSize(R.dimen.dp30);
    target.menuOffsetX = res.getDimensionPixelSize(R.dimen.dp10);
    target.normalWidth = res.getDimensionPixelSize(R.dimen.dp258);
    target.emptyWidth = res.getDimensionPixelSize(R.dimen.dp275);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommBookActivity target = this.target;
    // Since target is cleared right after this check, a second call throws here instead of failing
    // on the already-nulled view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.rvMessage = null;
    target.mViewHistoryRL = null;
    target.mViewHistoryTV = null;
    target.mViewHistoryPB = null;
    target.editMsg = null;
    target.textPressSpeak = null;
    target.imgSwitch = null;
    target.imgPickPhoto = null;
    target.textSend = null;
    target.rlInputInner = null;
    target.rlRecordHint = null;
    target.rlSlideCancel = null;
    target.textRecordHint = null;
    target.rlMessageTooShort = null;
    target.vlvRecord = null;

    // Each listener captured target, so detaching them drops the views' path back to the activity;
    // each stored view is detached once and then nulled.
    viewHistoryView.setOnClickListener(null);
    viewHistoryView = null;
    ((TextView) editMsgView).removeTextChangedListener(editMsgTextWatcher);
    editMsgTextWatcher = null;
    editMsgView = null;
    pressSpeakView.setOnTouchListener(null);
    pressSpeakView = null;
    switchView.setOnClickListener(null);
    switchView = null;
    pickPhotoView.setOnClickListener(null);
    pickPhotoView = null;
    sendView.setOnClickListener(null);
    sendView = null;
  }
}
