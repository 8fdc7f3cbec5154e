/*
 * Binds the sleep-record screen: it finds views under a source view and assigns them to
 * SleepActivity fields. It also routes eight clickable views to the activity's click(View), and
 * reads one dimension resource into two spacing fields. All lookups happen in the constructor, so
 * a missing id or a wrong view class surfaces at once as an IllegalStateException from
 * ButterKnife's Utils. unbind reverses the view part a single time: it nulls the view fields and
 * detaches each listener, and a repeated call throws.
 */
package com.zenvetia.diibear.module.daily;

import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomGridView;
import com.zenvetia.diibear.view.CustomerButton;
import com.zenvetia.diibear.view.TitleBar;

public class SleepActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value marks the binding as already cleared.
   */
  private SleepActivity target;

  /**
   * One field per view that received a listener, kept only so unbind can remove that listener.
   */
  private View viewChildSelect;

  private View viewSleepGeneral;

  private View viewTakePhoto;

  private View viewSleepButton;

  private View viewStartSleep;

  private View viewSleepEnough;

  private View viewEndSleep;

  private View viewSleepLess;

  @UiThread
  public SleepActivity_ViewBinding(SleepActivity target) {
    // Searches from the decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SleepActivity_ViewBinding(final SleepActivity target, View source) {
    this.target = target;

    View view;
    // mChildSelect is both a field and a click target, so it goes through findRequiredView plus
    // castView instead of findRequiredViewAsType.
    view = Utils.findRequiredView(source, R.id.img_infant_child_modify, "field 'mChildSelect' and method 'click'");
    target.mChildSelect = Utils.castView(view, R.id.img_infant_child_modify, "field 'mChildSelect'", ImageView.class);
    viewChildSelect = view;
    // Debounced: a second tap, on this or any other debounced view, is ignored until the first
    // click's re-enable post has run on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // The start and end time texts get no listener here; taps are handled by the start_sleep and
    // end_time rows bound below.
    target.mStartSleep = Utils.findRequiredViewAsType(source, R.id.start_sleeptime, "field 'mStartSleep'", TextView.class);
    target.mEndSleep = Utils.findRequiredViewAsType(source, R.id.end_sleeptime, "field 'mEndSleep'", TextView.class);
    target.rvChildList = Utils.findRequiredViewAsType(source, R.id.rv_child_list, "field 'rvChildList'", RecyclerView.class);
    target.noteSleep = Utils.findRequiredViewAsType(source, R.id.text_infant_sleep_record, "field 'noteSleep'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_photo, "field 'ivTakePhoto' and method 'click'");
    target.ivTakePhoto = Utils.castView(view, R.id.iv_photo, "field 'ivTakePhoto'", ImageView.class);
    viewTakePhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // Cast to the project's CustomGridView, so the layout's gv_photos must be that class or the
    // cast check throws.
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.gv_photos, "field 'mGridView'", CustomGridView.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    // The id the click handler sees is btn_study_add_activity, not the field name btn_sleep.
    view = Utils.findRequiredView(source, R.id.btn_study_add_activity, "field 'btn_sleep' and method 'click'");
    target.btn_sleep = Utils.castView(view, R.id.btn_study_add_activity, "field 'btn_sleep'", CustomerButton.class);
    viewSleepButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.start_sleep, "field 'rela_start_sleep' and method 'click'");
    target.rela_start_sleep = Utils.castView(view, R.id.start_sleep, "field 'rela_start_sleep'", RelativeLayout.class);
    viewStartSleep = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.end_time, "field 'rela_end_sleep' and method 'click'");
    target.rela_end_sleep = Utils.castView(view, R.id.end_time, "field 'rela_end_sleep'", RelativeLayout.class);
    viewEndSleep = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // The enough, general and less choices are three separate click targets sharing click with the
    // rest, so the activity must tell them apart by id.
    view = Utils.findRequiredView(source, R.id.tv_sleep_enough, "field 'tvSleepEnough' and method 'click'");
    target.tvSleepEnough = Utils.castView(view, R.id.tv_sleep_enough, "field 'tvSleepEnough'", TextView.class);
    viewSleepEnough = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sleep_general, "field 'tvSleepGeneral' and method 'click'");
    target.tvSleepGeneral = Utils.castView(view, R.id.tv_sleep_general, "field 'tvSleepGeneral'", TextView.class);
    viewSleepGeneral = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sleep_less, "field 'tvSleepLess' and method 'click'");
    target.tvSleepLess = Utils.castView(view, R.id.tv_sleep_less, "field 'tvSleepLess'", TextView.class);
    viewSleepLess = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.tv_clear = Utils.findRequiredViewAsType(source, R.id.tv_clear, "field 'tv_clear'", TextView.class);
    // Resources come from the source view's context. getDimensionPixelSize converts the dimension
    // to a whole pixel count for the current display density.
    Resources res = source.getContext().getResources();
    // Both spacings read the same dp7 dimension, so horizontal and vertical gaps are equal.
    target.gridViewHorSpace = res.getDimensionPixelSize(R.dimen.dp7);
    target.gridViewVerSpace = res.getDimensionPixelSize(R.dimen.dp7);
  }

  @Override
  public void unbind() {
    SleepActivity target = this.target;
    // Throws if unbind already ran on this instance.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view references are cleared here. gridViewHorSpace and gridViewVerSpace are plain pixel
    // counts and keep their values.
    target.mChildSelect = null;
    target.mStartSleep = null;
    target.mEndSleep = null;
    target.rvChildList = null;
    target.noteSleep = null;
    target.ivTakePhoto = null;
    target.mGridView = null;
    target.mTitleBar = null;
    target.btn_sleep = null;
    target.rela_start_sleep = null;
    target.rela_end_sleep = null;
    target.tvSleepEnough = null;
    target.tvSleepGeneral = null;
    target.tvSleepLess = null;
    target.tv_clear = null;

    // Detaches each recorded listener so the views stop holding the activity through the anonymous
    // classes.
    viewChildSelect.setOnClickListener(null);
    viewChildSelect = null;
    viewSleepGeneral.setOnClickListener(null);
    viewSleepGeneral = null;
    viewTakePhoto.setOnClickListener(null);
    viewTakePhoto = null;
    viewSleepButton.setOnClickListener(null);
    viewSleepButton = null;
    viewStartSleep.setOnClickListener(null);
    viewStartSleep = null;
    viewSleepEnough.setOnClickListener(null);
    viewSleepEnough = null;
    viewEndSleep.setOnClickListener(null);
    viewEndSleep = null;
    viewSleepLess.setOnClickListener(null);
    viewSleepLess = null;
  }
}
