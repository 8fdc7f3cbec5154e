/*
 * Wires an activity's views, listeners and resource values into its fields, and undoes the view
 * and listener part on unbind. The two-argument constructor resolves each required view from a
 * root view, casts it and stores it on the activity. It also attaches click, touch or text
 * listeners that call the activity's onClick, touch, afterTextChanged and click methods. Views
 * that carry a listener are also kept in private fields so unbind can detach exactly those
 * listeners later. Construction runs on the UI thread after the layout is in place, and unbind may
 * run only once.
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

public class CommBookPersonalDateSearchActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a second unbind call is detected.
   */
  private CommBookPersonalDateSearchActivity target;

  /**
   * Listener-bearing views like this one are kept only so unbind can clear their listeners.
   */
  private View closeReplyView;

  private View viewHistoryView;

  private View editMsgView;

  /**
   * removeTextChangedListener needs the same watcher instance that was added, so it is kept rather
   * than recreated.
   */
  private TextWatcher editMsgTextWatcher;

  private View pressSpeakView;

  private View switchView;

  private View pickPhotoView;

  private View pickPdfView;

  private View sendView;

  private View backView;

  /**
   * Binds against the window decor view, so the activity's content view must already be set or the
   * required lookups fail.
   */
  @UiThread
  public CommBookPersonalDateSearchActivity_ViewBinding(CommBookPersonalDateSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The lint suppression covers the raw OnTouchListener on the press-to-speak view, which never
   * calls performClick.
   */
  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public CommBookPersonalDateSearchActivity_ViewBinding(final CommBookPersonalDateSearchActivity target,
      View source) {
    this.target = target;

    View view;
    // A required lookup throws IllegalStateException quoting this description if the id is absent
    // or the view has another type, so a layout without reply_content fails here at bind time.
    target.replyContent = Utils.findRequiredViewAsType(source, R.id.reply_content, "field 'replyContent'", TextView.class);
    // Looked up untyped first because this one view both fills a field and receives a listener.
    view = Utils.findRequiredView(source, R.id.close_reply, "field 'closeReply' and method 'onClick'");
    target.closeReply = Utils.castView(view, R.id.close_reply, "field 'closeReply'", ImageView.class);
    closeReplyView = view;
    // The debouncing listener drops a second click that arrives before it re-enables itself on the
    // next main-thread pass, so a fast double tap reaches onClick once; all such listeners share
    // that gate.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rlReply = Utils.findRequiredViewAsType(source, R.id.rl_reply, "field 'rlReply'", RelativeLayout.class);
    target.tService = Utils.findRequiredViewAsType(source, R.id.t_service, "field 'tService'", CustomerTextView.class);
    target.tSetting = Utils.findRequiredViewAsType(source, R.id.t_setting, "field 'tSetting'", ImageView.class);
    target.rvMessage = Utils.findRequiredViewAsType(source, R.id.lv_comm_book, "field 'rvMessage'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rl_view_history, "field 'mViewHistoryRL' and method 'onClick'");
    target.mViewHistoryRL = Utils.castView(view, R.id.rl_view_history, "field 'mViewHistoryRL'", RelativeLayout.class);
    viewHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mViewHistoryTV = Utils.findRequiredViewAsType(source, R.id.tv_view_history, "field 'mViewHistoryTV'", TextView.class);
    target.mViewHistoryPB = Utils.findRequiredViewAsType(source, R.id.pb_view_history, "field 'mViewHistoryPB'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.edit_msg, "field 'editMsg' and method 'afterTextChanged'");
    target.editMsg = Utils.castView(view, R.id.edit_msg, "field 'editMsg'", EditText.class);
    editMsgView = view;
    // Each text change is forwarded to the activity's afterTextChanged
    editMsgTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // castParam throws IllegalStateException if the CharSequence is not an Editable, which an
        // EditText's own text is. The activity method runs on each onTextChanged, so on every
        // insertion or deletion, including programmatic setText.
        target.afterTextChanged(Utils.castParam(s, "onTextChanged", 0, "afterTextChanged", 0, Editable.class));
      }

      @Override
      public void afterTextChanged(Editable s) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }
    };
    ((TextView) view).addTextChangedListener(editMsgTextWatcher);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.text_press_speak, "field 'textPressSpeak' and method 'touch'");
    target.textPressSpeak = Utils.castView(view, R.id.text_press_speak, "field 'textPressSpeak'", TextView.class);
    pressSpeakView = view;
    // Touch events are passed on without debouncing; if touch returns true the event is consumed
    // and the view's own onTouchEvent does not run.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.touch(v, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_switch, "field 'imgSwitch' and method 'onClick'");
    target.imgSwitch = Utils.castView(view, R.id.img_switch, "field 'imgSwitch'", ImageView.class);
    switchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_pick_photo, "field 'imgPickPhoto' and method 'onClick'");
    target.imgPickPhoto = Utils.castView(view, R.id.img_pick_photo, "field 'imgPickPhoto'", ImageView.class);
    pickPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_pick_pdf, "field 'imgPickPdf' and method 'onClick'");
    target.imgPickPdf = Utils.castView(view, R.id.img_pick_pdf, "field 'imgPickPdf'", ImageView.class);
    pickPdfView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_send, "field 'textSend' and method 'onClick'");
    target.textSend = Utils.castView(view, R.id.text_send, "field 'textSend'", TextView.class);
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rlInputInner = Utils.findRequiredViewAsType(source, R.id.rl_input_inner, "field 'rlInputInner'", RelativeLayout.class);
    target.rlRecordHint = Utils.findRequiredViewAsType(source, R.id.rl_record_hint, "field 'rlRecordHint'", RelativeLayout.class);
    target.rlSlideCancel = Utils.findRequiredViewAsType(source, R.id.rl_slide_cancel, "field 'rlSlideCancel'", RelativeLayout.class);
    target.textRecordHint = Utils.findRequiredViewAsType(source, R.id.text_record_hint, "field 'textRecordHint'", TextView.class);
    target.rlMessageTooShort = Utils.findRequiredViewAsType(source, R.id.rl_message_too_short, "field 'rlMessageTooShort'", RelativeLayout.class);
    target.vlvRecord = Utils.findRequiredViewAsType(source, R.id.vlv_record, "field 'vlvRecord'", VoiceLevelView.class);
    target.linear_photo_list_upload = Utils.findRequiredViewAsType(source, R.id.linear_photo_list_upload, "field 'linear_photo_list_upload'", LinearLayout.class);
    target.imgPhotoListUploadAnim = Utils.findRequiredViewAsType(source, R.id.img_photo_list_upload_rotate, "field 'imgPhotoListUploadAnim'", ImageView.class);
    target.textUploadCurrent = Utils.findRequiredViewAsType(source, R.id.text_upload_current, "field 'textUploadCurrent'", TextView.class);
    target.textUploadAll = Utils.findRequiredViewAsType(source, R.id.text_upload_all, "field 'textUploadAll'", TextView.class);
    target.uploading_speed = Utils.findRequiredViewAsType(source, R.id.uploading_speed, "field 'uploading_speed'", TextView.class);
    // The back button gets no field on the activity; only its listener is bound, and it is routed
    // to click rather than onClick.
    view = Utils.findRequiredView(source, R.id.b_back, "method 'click'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // Resource values are read once here and are not refreshed on a later configuration change
    // unless a new binding is made.
    Context context = source.getContext();
    Resources res = context.getResources();
    // ContextCompat resolves the color against the context's theme on newer platforms and without
    // a theme on older ones.
    target.baseColor = ContextCompat.getColor(context, R.color.title_bg_color);
    // getDimensionPixelSize converts each dimension to whole pixels for the current density, e.g.
    // 10dp at density 3.0 gives 30; a non-zero size never rounds down to 0.
    target.width = res.getDimensionPixelSize(R.dimen.dp360);
    target.height = res.getDimensionPixelSize(R.dimen.dp640);
    target.menuHeight = res.getDimensionPixelSize(R.dimen.dp30);
    target.menuOffsetX = res.getDimensionPixelSize(R.dimen.dp10);
    target.normalWidth = res.getDimensionPixelSize(R.dimen.dp258);
    target.emptyWidth = res.getDimensionPixelSize(R.dimen.dp275);
  }

  /**
   * Must be called once, before the activity lets go of its views.
   */
  @Override
  @CallSuper
  public void unbind() {
    CommBookPersonalDateSearchActivity target = this.target;
    // Because target is cleared first, a repeated call fails here instead of hitting listener
    // fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each view reference on the activity; primitive fields such as baseColor and width keep
    // their values.
    target.replyContent = null;
    target.closeReply = null;
    target.rlReply = null;
    target.tService = null;
    target.tSetting = null;
    target.rvMessage = null;
    target.mViewHistoryRL = null;
    target.mViewHistoryTV = null;
    target.mViewHistoryPB = null;
    target.editMsg = null;
    target.refreshLayout = null;
    target.textPressSpeak = null;
    target.imgSwitch = null;
    target.imgPickPhoto = null;
    target.imgPickPdf = null;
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

    // Each anonymous listener captures the activity, so detaching it stops the views from
    // referencing the activity.
    closeReplyView.setOnClickListener(null);
    closeReplyView = null;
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
    pickPdfView.setOnClickListener(null);
    pickPdfView = null;
    sendView.setOnClickListener(null);
    sendView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
