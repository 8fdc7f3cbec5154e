/*
 * Binds PhotoEditActivity's layout views onto the activity's fields, sends clicks from six views
 * to the activity's onClick or titleClick handlers, and reads two colors into the activity. The
 * constructor does every lookup in one pass. unbind undoes it by nulling the activity's view
 * fields and taking each listener off. The class keeps its own reference to each clickable view,
 * because close, ok and re-record have no activity field and unbind still needs them to remove
 * their listeners.
 */
package com.zenvetia.diibear.module.timetree;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.ProgressAudioView;

import org.apmem.tools.layouts.FlowLayout;

public class PhotoEditActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to mean the bindings are
   * already cleared.
   */
  private PhotoEditActivity target;

  private View relModifyRecordTimeView;

  private View pavRecordView;

  private View imgPlayView;

  private View imgCloseView;

  private View imgOkView;

  private View textReRecordView;

  @UiThread
  public PhotoEditActivity_ViewBinding(PhotoEditActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // when this runs, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoEditActivity_ViewBinding(final PhotoEditActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not a TextView; the quoted
    // text only names the field in that error message.
    target.textRecordTime = Utils.findRequiredViewAsType(source, R.id.text_record_time, "field 'textRecordTime'", TextView.class);
    // Clickable views are looked up once as a plain View, cast for the activity field, and kept in
    // a private field so unbind can detach the listener later.
    view = Utils.findRequiredView(source, R.id.rel_modify_record_time, "field 'relModifyRecordTime' and method 'onClick'");
    target.relModifyRecordTime = Utils.castView(view, R.id.rel_modify_record_time, "field 'relModifyRecordTime'", RelativeLayout.class);
    relModifyRecordTimeView = view;
    // The debouncing listener drops repeated taps that come in quick succession. Each handler only
    // forwards the tapped view, so the activity must tell the sources apart by id.
    relModifyRecordTimeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.recyclerChildList = Utils.findRequiredViewAsType(source, R.id.recycler_child_list, "field 'recyclerChildList'", RecyclerView.class);
    target.flowTags = Utils.findRequiredViewAsType(source, R.id.flow_tags, "field 'flowTags'", FlowLayout.class);
    target.editStory = Utils.findRequiredViewAsType(source, R.id.edit_story, "field 'editStory'", EditText.class);
    // The custom audio view binds like any other view: the cast checks its type against the class
    // given.
    view = Utils.findRequiredView(source, R.id.pav_record_audio, "field 'pavRecord' and method 'onClick'");
    target.pavRecord = Utils.castView(view, R.id.pav_record_audio, "field 'pavRecord'", ProgressAudioView.class);
    pavRecordView = view;
    pavRecordView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.textCurrentTime = Utils.findRequiredViewAsType(source, R.id.text_current_time, "field 'textCurrentTime'", TextView.class);
    target.relPlayer = Utils.findRequiredViewAsType(source, R.id.rel_player, "field 'relPlayer'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.img_play, "field 'imgPlay' and method 'onClick'");
    target.imgPlay = Utils.castView(view, R.id.img_play, "field 'imgPlay'", ImageView.class);
    imgPlayView = view;
    imgPlayView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.textTimeIndicator = Utils.findRequiredViewAsType(source, R.id.text_time_indicator, "field 'textTimeIndicator'", TextView.class);
    target.linearRecord = Utils.findRequiredViewAsType(source, R.id.linear_record, "field 'linearRecord'", LinearLayout.class);
    target.textRecordHint = Utils.findRequiredViewAsType(source, R.id.text_record_hint, "field 'textRecordHint'", TextView.class);
    // img_close and img_ok bind only a method, not an activity field, so the private field is
    // their only reference.
    view = Utils.findRequiredView(source, R.id.img_close, "method 'titleClick'");
    imgCloseView = view;
    imgCloseView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.titleClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_ok, "method 'titleClick'");
    imgOkView = view;
    imgOkView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.titleClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_re_record, "method 'onClick'");
    textReRecordView = view;
    textReRecordView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });

    // Both colors are resolved once, from the source view's context, at bind time; the activity
    // reads the stored ints rather than the resources.
    Context context = source.getContext();
    target.defaultColor = ContextCompat.getColor(context, R.color.color_d6d6d6);
    target.activeColor = ContextCompat.getColor(context, R.color.title_bg_color);
  }

  @Override
  public void unbind() {
    PhotoEditActivity target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest of the teardown, so any later unbind call hits the check above.
    this.target = null;

    target.textRecordTime = null;
    target.relModifyRecordTime = null;
    target.recyclerChildList = null;
    target.flowTags = null;
    target.editStory = null;
    target.pavRecord = null;
    target.textCurrentTime = null;
    target.relPlayer = null;
    target.imgPlay = null;
    target.textTimeIndicator = null;
    target.linearRecord = null;
    target.textRecordHint = null;

    // Removing each listener drops the anonymous class that holds the activity. This needs the
    // view fields to be non-null, which holds from construction on.
    relModifyRecordTimeView.setOnClickListener(null);
    relModifyRecordTimeView = null;
    pavRecordView.setOnClickListener(null);
    pavRecordView = null;
    imgPlayView.setOnClickListener(null);
    imgPlayView = null;
    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
    imgOkView.setOnClickListener(null);
    imgOkView = null;
    textReRecordView.setOnClickListener(null);
    textReRecordView = null;
  }
}
