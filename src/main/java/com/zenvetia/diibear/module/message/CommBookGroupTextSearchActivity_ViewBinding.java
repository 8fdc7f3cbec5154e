/*
 * Connects CommBookGroupTextSearchActivity to its layout. The constructor looks up each required
 * view by id and stores it on the activity. It attaches click, touch and text-change callbacks
 * that forward to the activity's onClick, click, touch and afterTextChanged methods. It then loads
 * one color and six pixel sizes into activity fields. The binder keeps its own references to every
 * view that got a listener, and to the text watcher, so unbind can detach exactly those. unbind
 * may run only once, and afterwards the activity's bound view fields are null.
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.VoiceLevelView;

public class CommBookGroupTextSearchActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields this binder fills. The constructor sets it and unbind clears it; unbind
   * treats a null value here as proof that it already ran.
   */
  private CommBookGroupTextSearchActivity target;

  /**
   * These view fields exist only so unbind can remove the listeners set on them. Each is the same
   * object also stored on the activity, except backView, which has no activity field.
   */
  private View viewHistoryView;

  private View editMsgView;

  /**
   * Kept so unbind can remove this same watcher instance; a freshly built watcher would not match
   * the registered one and the old one would stay attached.
   */
  private TextWatcher editMsgWatcher;

  private View closeReplyView;

  private View textPressSpeakView;

  private View imgSwitchView;

  private View imgPickPhotoView;

  private View textSendView;

  private View backView;

  /**
   * Binds against the activity's window decor view, so the content view must already be set, or
   * every required lookup below fails.
   */
  @UiThread
  public CommBookGroupTextSearchActivity_ViewBinding(
      CommBookGroupTextSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The suppression covers the textPressSpeak touch listener, which hands raw events to the
   * activity without calling performClick.
   */
  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public CommBookGroupTextSearchActivity_ViewBinding(
      final CommBookGroupTextSearchActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws IllegalStateException naming the quoted field when the id is
    // missing from source, or when the view is not of the given class. Every id here must
    // therefore exist in the inflated layout with a matching type.
    target.tService = Utils.findRequiredViewAsType(source, R.id.t_service,
        "field 'tService'", CustomerTextView.class);
    target.tSetting = Utils.findRequiredViewAsType(source, R.id.t_setting,
        "field 'tSetting'", ImageView.class);
    target.rvMessage = Utils.findRequiredViewAsType(source, R.id.lv_comm_book,
        "field 'rvMessage'", RecyclerView.class);
    // A view that also gets a handler is first found untyped and then cast, so one object feeds
    // both the activity field and the listener. The shared local 'view' holds each such view in
    // turn.
    view = Utils.findRequiredView(source, R.id.rl_view_history,
        "field 'mViewHistoryRL' and method 'onClick'");
    target.mViewHistoryRL = Utils.castView(view, R.id.rl_view_history,
        "field 'mViewHistoryRL'", RelativeLayout.class);
    viewHistoryView = view;
    // A debouncing listener drops a repeat click that arrives before the main thread re-enables
    // clicks, so a quick double tap reaches onClick only once.
    viewHistoryView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mViewHistoryTV = Utils.findRequiredViewAsType(source, R.id.tv_view_history,
        "field 'mViewHistoryTV'", TextView.class);
    target.mViewHistoryPB = Utils.findRequiredViewAsType(source, R.id.pb_view_history,
        "field 'mViewHistoryPB'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.edit_msg,
        "field 'editMsg' and method 'afterTextChanged'");
    target.editMsg = Utils.castView(view, R.id.edit_msg,
        "field 'editMsg'", EditText.class);
    editMsgView = view;
    // The activity's afterTextChanged is called from onTextChanged, during each edit and before
    // the platform's own afterTextChanged callback. The CharSequence is cast to Editable, which
    // holds for an EditText; castParam throws if it does not.
    editMsgWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.afterTextChanged(
            Utils.castParam(p0, "onTextChanged", 0, "afterTextChanged", 0, Editable.class));
      }

      // Left empty because only one activity method is bound to text changes.
      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(editMsgWatcher);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout,
        "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.replyContent = Utils.findRequiredViewAsType(source, R.id.reply_content,
        "field 'replyContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.close_reply,
        "field 'closeReply' and method 'onClick'");
    target.closeReply = Utils.castView(view, R.id.close_reply,
        "field 'closeReply'", ImageView.class);
    closeReplyView = view;
    closeReplyView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlReply = Utils.findRequiredViewAsType(source, R.id.rl_reply,
        "field 'rlReply'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.text_press_speak,
        "field 'textPressSpeak' and method 'touch'");
    target.textPressSpeak = Utils.castView(view, R.id.text_press_speak,
        "field 'textPressSpeak'", TextView.class);
    textPressSpeakView = view;
    // Returns whatever the activity's touch returns. When that is true the event is consumed, so
    // the view's normal click handling never sees it.
    textPressSpeakView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.touch(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_switch,
        "field 'imgSwitch' and method 'onClick'");
    target.imgSwitch = Utils.castView(view, R.id.img_switch,
        "field 'imgSwitch'", ImageView.class);
    imgSwitchView = view;
    imgSwitchView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_pick_photo,
        "field 'imgPickPhoto' and method 'onClick'");
    target.imgPickPhoto = Utils.castView(view, R.id.img_pick_photo,
        "field 'imgPickPhoto'", ImageView.class);
    imgPickPhotoView = view;
    imgPickPhotoView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_send,
        "field 'textSend' and method 'onClick'");
    target.textSend = Utils.castView(view, R.id.text_send,
        "field 'textSend'", TextView.class);
    textSendView = view;
    textSendView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlInputInner = Utils.findRequiredViewAsType(source, R.id.rl_input_inner,
        "field 'rlInputInner'", RelativeLayout.class);
    target.rlRecordHint = Utils.findRequiredViewAsType(source, R.id.rl_record_hint,
        "field 'rlRecordHint'", RelativeLayout.class);
    target.rlSlideCancel = Utils.findRequiredViewAsType(source, R.id.rl_slide_cancel,
        "field 'rlSlideCancel'", RelativeLayout.class);
    target.textRecordHint = Utils.findRequiredViewAsType(source, R.id.text_record_hint,
        "field 'textRecordHint'", TextView.class);
    target.rlMessageTooShort = Utils.findRequiredViewAsType(source, R.id.rl_message_too_short,
        "field 'rlMessageTooShort'", RelativeLayout.class);
    target.vlvRecord = Utils.findRequiredViewAsType(source, R.id.vlv_record,
        "field 'vlvRecord'", VoiceLevelView.class);
    target.linear_photo_list_upload = Utils.findRequiredViewAsType(source, R.id.linear_photo_list_upload,
        "field 'linear_photo_list_upload'", LinearLayout.class);
    target.imgPhotoListUploadAnim = Utils.findRequiredViewAsType(source, R.id.img_photo_list_upload_rotate,
        "field 'imgPhotoListUploadAnim'", ImageView.class);
    target.textUploadCurrent = Utils.findRequiredViewAsType(source, R.id.text_upload_current,
        "field 'textUploadCurrent'", TextView.class);
    target.textUploadAll = Utils.findRequiredViewAsType(source, R.id.text_upload_all,
        "field 'textUploadAll'", TextView.class);
    target.uploading_speed = Utils.findRequiredViewAsType(source, R.id.uploading_speed,
        "field 'uploading_speed'", TextView.class);
    // The back button is wired only to click and has no activity field, so it is looked up untyped
    // and never cast.
    view = Utils.findRequiredView(source, R.id.b_back,
        "method 'click'");
    backView = view;
    backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });

    // bound color and dimension resources
    Context rootContext = source.getContext();
    Resources resourcesObj = rootContext.getResources();
    // The color is resolved through the view's context, so any theme-dependent color follows that
    // context's theme.
    target.baseColor = ContextCompat.getColor(rootContext, R.color.title_bg_color);
    // getDimensionPixelSize converts a dimension to whole pixels for the current density,
    // rounding, and returns at least 1 for a nonzero size. For example, a 10dp value on a
    // density-3.0 screen yields 30.
    target.width = resourcesObj.getDimensionPixelSize(R.dimen.dp360);
    target.height = resourcesObj.getDimensionPixelSize(R.dimen.dp640);
    target.menuHeight = resourcesObj.getDimensionPixelSize(R.dimen.dp30);
    target.menuOffsetX = resourcesObj.getDimensionPixelSize(R.dimen.dp10);
    target.normalWidth = resourcesObj.getDimensionPixelSize(R.dimen.dp258);
    target.emptyWidth = resourcesObj.getDimensionPixelSize(R.dimen.dp275);
  }

  /**
   * CallSuper requires an overriding subclass to call this method, so the listeners are still
   * removed.
   */
  @Override
  @CallSuper
  public void unbind() {
    // target is read and cleared before any other work, so a second call hits the null check and
    // throws instead of touching released views.
    CommBookGroupTextSearchActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Nulling the activity's view fields lets the view tree be collected while the activity object
    // lives on. Any code that reads these fields after unbind gets null.
    target.tService = null;
    target.tSetting = null;
    target.rvMessage = null;
    target.mViewHistoryRL = null;
    target.mViewHistoryTV = null;
    target.mViewHistoryPB = null;
    target.editMsg = null;
    target.refreshLayout = null;
    target.replyContent = null;
    target.closeReply = null;
    target.rlReply = null;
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
    target.linear_photo_list_upload = null;
    target.imgPhotoListUploadAnim = null;
    target.textUploadCurrent = null;
    target.textUploadAll = null;
    target.uploading_speed = null;

    // Each anonymous listener captures target, so leaving it on its view would keep the activity
    // reachable from the view tree.
    viewHistoryView.setOnClickListener(null);
    viewHistoryView = null;
    ((TextView) editMsgView).removeTextChangedListener(editMsgWatcher);
    // The references are dropped only after the removal. Removing with an already-null watcher
    // would leave the real one attached.
    editMsgWatcher = null;
    editMsgView = null;
    closeReplyView.setOnClickListener(null);
    closeReplyView = null;
    textPressSpeakView.setOnTouchListener(null);
    textPressSpeakView = null;
    imgSwitchView.setOnClickListener(null);
    imgSwitchView = null;
    imgPickPhotoView.setOnClickListener(null);
    imgPickPhotoView = null;
    textSendView.setOnClickListener(null);
    textSendView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
