/*
 * Binds CommBookGroupDateSearchActivity to its layout. The constructor finds each required view
 * under source by id, assigns most of them to target fields, and attaches listeners. Five views
 * forward clicks to target.onClick, b_back forwards to target.click, edit_msg text changes go to
 * target.afterTextChanged, and touches on text_press_speak go to target.touch. It then reads one
 * color and six pixel sizes onto target. unbind may run once after construction, nulling target's
 * view fields and then detaching each listener through the view references this object keeps.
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

public class CommBookGroupDateSearchActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind, so null marks a binding that is already
   * undone.
   */
  private CommBookGroupDateSearchActivity target;

  /**
   * Views with listeners are kept in these private fields because unbind nulls target's copies
   * before it removes the listeners.
   */
  private View viewHistoryView;

  /**
   * removeTextChangedListener only drops this same instance, so it is stored rather than
   * recreated.
   */
  private TextWatcher editMsgTextWatcher;

  private View editMsgView;

  private View closeReplyView;

  private View pressSpeakView;

  private View switchView;

  private View pickPhotoView;

  private View sendView;

  /**
   * Holds the b_back view, which has no target field; without this reference its listener could
   * not be removed.
   */
  private View backView;

  @UiThread
  public CommBookGroupDateSearchActivity_ViewBinding(CommBookGroupDateSearchActivity target) {
    // Looks views up under the window's decor view, which contains them only once the activity's
    // content view is set.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Missing ids or mismatched classes throw at once: findRequiredView raises IllegalStateException
   * with the description string, and castView or findRequiredViewAsType raises when the found view
   * is another class. The lint suppression is for the touch listener set on text_press_speak.
   */
  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public CommBookGroupDateSearchActivity_ViewBinding(final CommBookGroupDateSearchActivity target, View source) {
    this.target = target;

    View view;
    target.tService = Utils.findRequiredViewAsType(source, R.id.t_service, "field 'tService'", CustomerTextView.class);
    target.tSetting = Utils.findRequiredViewAsType(source, R.id.t_setting, "field 'tSetting'", ImageView.class);
    // lv_comm_book is cast to plain RecyclerView here, so any RecyclerView subclass in the layout
    // satisfies the check.
    target.rvMessage = Utils.findRequiredViewAsType(source, R.id.lv_comm_book, "field 'rvMessage'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rl_view_history, "field 'mViewHistoryRL' and method 'onClick'");
    target.mViewHistoryRL = Utils.castView(view, R.id.rl_view_history, "field 'mViewHistoryRL'", RelativeLayout.class);
    viewHistoryView = view;
    // A debounced click blocks clicks on every debounced view until the main thread runs the
    // re-enable that click posted, so a double tap reaches target.onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target.onClick serves five views here and has only the passed view to tell them apart.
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
        // The target method runs inside onTextChanged, while the change is in progress, with the
        // text cast to Editable. castParam throws for any other CharSequence, and
        // beforeTextChanged and afterTextChanged do nothing.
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
    // refresh_layout must be a TwinklingRefreshLayout, or the typed lookup throws.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.replyContent = Utils.findRequiredViewAsType(source, R.id.reply_content, "field 'replyContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.close_reply, "field 'closeReply' and method 'onClick'");
    target.closeReply = Utils.castView(view, R.id.close_reply, "field 'closeReply'", ImageView.class);
    closeReplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlReply = Utils.findRequiredViewAsType(source, R.id.rl_reply, "field 'rlReply'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.text_press_speak, "field 'textPressSpeak' and method 'touch'");
    target.textPressSpeak = Utils.castView(view, R.id.text_press_speak, "field 'textPressSpeak'", TextView.class);
    pressSpeakView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        // target.touch decides consumption: returning true stops the view's own onTouchEvent for
        // that event, while false lets it run.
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
    target.linear_photo_list_upload = Utils.findRequiredViewAsType(source, R.id.linear_photo_list_upload, "field 'linear_photo_list_upload'", LinearLayout.class);
    target.imgPhotoListUploadAnim = Utils.findRequiredViewAsType(source, R.id.img_photo_list_upload_rotate, "field 'imgPhotoListUploadAnim'", ImageView.class);
    target.textUploadCurrent = Utils.findRequiredViewAsType(source, R.id.text_upload_current, "field 'textUploadCurrent'", TextView.class);
    target.textUploadAll = Utils.findRequiredViewAsType(source, R.id.text_upload_all, "field 'textUploadAll'", TextView.class);
    target.uploading_speed = Utils.findRequiredViewAsType(source, R.id.uploading_speed, "field 'uploading_speed'", TextView.class);
    // Bound for its click only; no target field receives this view.
    view = Utils.findRequiredView(source, R.id.b_back, "method 'click'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Routes to target.click rather than target.onClick.
        target.click(p0);
      }
    });

    // Resources are taken from the source view's context, so the color and sizes follow its
    // configuration.
    Context context = source.getContext();
    Resources res = context.getResources();
    // ContextCompat.getColor returns the resolved ARGB int, applying the context's theme on
    // platforms that support themed colors.
    target.baseColor = ContextCompat.getColor(context, R.color.title_bg_color);
    // Each getDimensionPixelSize result is rounded to whole pixels, and any non-zero size gives at
    // least 1: a dimension of 4.5 px yields 5, and one of 0.2 px yields 1.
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
    CommBookGroupDateSearchActivity target = this.target;
    // Because target is nulled just below, calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields leaves target with no references to the bound views.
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

    // The anonymous listeners capture target, so removing them cuts each view's path back to the
    // activity; every stored view is then nulled.
    viewHistoryView.setOnClickListener(null);
    viewHistoryView = null;
    ((TextView) editMsgView).removeTextChangedListener(editMsgTextWatcher);
    editMsgTextWatcher = null;
    editMsgView = null;
    closeReplyView.setOnClickListener(null);
    closeReplyView = null;
    pressSpeakView.setOnTouchListener(null);
    pressSpeakView = null;
    switchView.setOnClickListener(null);
    switchView = null;
    pickPhotoView.setOnClickListener(null);
    pickPhotoView = null;
    sendView.setOnClickListener(null);
    sendView = null;
    // backView is the only route to the b_back listener, so it must be detached here before the
    // reference is dropped.
    backView.setOnClickListener(null);
    backView = null;
  }
}
