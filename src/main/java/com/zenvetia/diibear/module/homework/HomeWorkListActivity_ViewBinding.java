/*
 * Connects a HomeWorkListActivity to the views in its layout. The constructor finds each required
 * view by id, casts it to the field's type and stores it on the activity. It also gives the lesson
 * and class selector rows debounced click listeners, and both forward to the activity's
 * onViewClicked. The one-argument constructor searches from the activity window's decor view.
 * unbind may run only once: it nulls the activity's view fields and detaches both listeners, and a
 * second call throws IllegalStateException.
 */
package com.zenvetia.diibear.module.homework;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.TitleBar;

public class HomeWorkListActivity_ViewBinding implements Unbinder {
  private HomeWorkListActivity target;

  /**
   * Holds the clickable view apart from the activity's field, so unbind can still reach it after
   * target.llLessonSelect has been nulled.
   */
  private View llLessonSelectView;

  private View llClassSelectView;

  @UiThread
  public HomeWorkListActivity_ViewBinding(HomeWorkListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeWorkListActivity_ViewBinding(final HomeWorkListActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.tvLesson = Utils.findRequiredViewAsType(source, R.id.tv_lesson, "field 'tvLesson'", TextView.class);
    target.ivType = Utils.findRequiredViewAsType(source, R.id.iv_type, "field 'ivType'", ImageView.class);
    // findRequiredView fails if the id is missing from the layout. The description names both the
    // field and the click method, so the error says which binding needed the view.
    view = Utils.findRequiredView(source, R.id.ll_lesson_select, "field 'llLessonSelect' and method 'onViewClicked'");
    target.llLessonSelect = Utils.castView(view, R.id.ll_lesson_select, "field 'llLessonSelect'", RelativeLayout.class);
    llLessonSelectView = view;
    // The debouncing listener filters out rapid repeated taps, so a double tap reaches
    // onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvClass = Utils.findRequiredViewAsType(source, R.id.tv_class, "field 'tvClass'", TextView.class);
    target.ivClass = Utils.findRequiredViewAsType(source, R.id.iv_class, "field 'ivClass'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_class_select, "field 'llClassSelect' and method 'onViewClicked'");
    target.llClassSelect = Utils.castView(view, R.id.ll_class_select, "field 'llClassSelect'", RelativeLayout.class);
    llClassSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlSelect = Utils.findRequiredViewAsType(source, R.id.rl_select, "field 'rlSelect'", RelativeLayout.class);
    target.rvHomeworkList = Utils.findRequiredViewAsType(source, R.id.rv_homework_list, "field 'rvHomeworkList'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeWorkListActivity target = this.target;
    // target doubles as the bound flag. It is cleared before anything else, so a repeated unbind
    // fails at once instead of nulling twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.tvLesson = null;
    target.ivType = null;
    target.llLessonSelect = null;
    target.tvClass = null;
    target.ivClass = null;
    target.llClassSelect = null;
    target.rlSelect = null;
    target.rvHomeworkList = null;
    target.refreshLayout = null;

    // Listeners are removed through the saved views, because the activity's fields were nulled
    // just above.
    llLessonSelectView.setOnClickListener(null);
    llLessonSelectView = null;
    llClassSelectView.setOnClickListener(null);
    llClassSelectView = null;
  }
}
