/*
 * Wires the views of a HistoryDetailOnlineLessonActivity into its fields; it covers text, image
 * and title views only, with no click handling. The constructor looks up each id under the source
 * view and assigns the cast view to the target. unbind nulls the same fields and throws if it is
 * called again.
 */
package com.zenvetia.diibear.module.onlineteaching;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.TitleBar;

public class HistoryDetailOnlineLessonActivity_ViewBinding implements Unbinder {
  private HistoryDetailOnlineLessonActivity target;

  @UiThread
  public HistoryDetailOnlineLessonActivity_ViewBinding(HistoryDetailOnlineLessonActivity target) {
    // Lookups start from the activity's decor view, which covers its whole content hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistoryDetailOnlineLessonActivity_ViewBinding(HistoryDetailOnlineLessonActivity target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted text names
    // the field in that error.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.etLessonName = Utils.findRequiredViewAsType(source, R.id.et_lesson_name, "field 'etLessonName'", TextView.class);
    target.tvLessonDate = Utils.findRequiredViewAsType(source, R.id.tv_lesson_date, "field 'tvLessonDate'", TextView.class);
    target.tvLessonStartTime = Utils.findRequiredViewAsType(source, R.id.tv_lesson_start_time, "field 'tvLessonStartTime'", TextView.class);
    target.tvLessonEndTime = Utils.findRequiredViewAsType(source, R.id.tv_lesson_end_time, "field 'tvLessonEndTime'", TextView.class);
    target.etLessonSpeaker = Utils.findRequiredViewAsType(source, R.id.et_lesson_speaker, "field 'etLessonSpeaker'", TextView.class);
    target.ivSelectPic = Utils.findRequiredViewAsType(source, R.id.iv_select_pic, "field 'ivSelectPic'", ImageView.class);
    target.etLessonDescription = Utils.findRequiredViewAsType(source, R.id.et_lesson_description, "field 'etLessonDescription'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryDetailOnlineLessonActivity target = this.target;
    // A repeated unbind throws here, because target was already set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.etLessonName = null;
    target.tvLessonDate = null;
    target.tvLessonStartTime = null;
    target.tvLessonEndTime = null;
    target.etLessonSpeaker = null;
    target.ivSelectPic = null;
    target.etLessonDescription = null;
  }
}
