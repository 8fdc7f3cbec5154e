/*
 * Looks up every view the medicine detail screen needs inside a root view, stores each one in the
 * matching field of NewMedicineDetailActivity, and clears those fields again on unbind. The
 * constructor that takes only the activity delegates to the two-argument one, using the window's
 * decor view as the root, so all lookups run once, in the constructor, on the UI thread. Each
 * lookup goes through ButterKnife's Utils, which fails at once when an id is absent from the
 * layout or the view has the wrong class. unbind may run once after construction, and a second
 * call throws.
 */
package com.zenvetia.diibear.module.medicine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CircleImageView;
import com.zenvetia.diibear.view.TitleBar;

import me.codeboy.android.aligntextview.AlignTextView;

public class NewMedicineDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in. unbind sets it to null, and that null is how a
   * repeated unbind is detected.
   */
  private NewMedicineDetailActivity target;

  @UiThread
  public NewMedicineDetailActivity_ViewBinding(NewMedicineDetailActivity target) {
    // The decor view is used as the root so that every id in the activity's content layout can be
    // found. The activity's content must already be set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewMedicineDetailActivity_ViewBinding(NewMedicineDetailActivity target, View source) {
    this.target = target;

    // Each call finds the id under source, checks its class and assigns it. The quoted text only
    // names the field in the exception raised when the view is missing or has a different class.
    target.rv_times = Utils.findRequiredViewAsType(source, R.id.rv_times, "field 'rv_times'", RecyclerView.class);
    target.tv_parents_note = Utils.findRequiredViewAsType(source, R.id.tv_parents_note, "field 'tv_parents_note'", TextView.class);
    target.tv_dosage = Utils.findRequiredViewAsType(source, R.id.tv_dosage, "field 'tv_dosage'", TextView.class);
    target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_medicine_name = Utils.findRequiredViewAsType(source, R.id.tv_medicine_name, "field 'tv_medicine_name'", AlignTextView.class);
    target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", CircleImageView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.tv_administered = Utils.findRequiredViewAsType(source, R.id.tv_administered, "field 'tv_administered'", TextView.class);
    target.tv_verified = Utils.findRequiredViewAsType(source, R.id.tv_verified, "field 'tv_verified'", TextView.class);
    target.tv_record_time = Utils.findRequiredViewAsType(source, R.id.tv_record_time, "field 'tv_record_time'", TextView.class);
    target.tv_teacher_note = Utils.findRequiredViewAsType(source, R.id.tv_teacher_note, "field 'tv_teacher_note'", TextView.class);
    target.tv_wait = Utils.findRequiredViewAsType(source, R.id.tv_wait, "field 'tv_wait'", TextView.class);
    target.linear_teacher_notes = Utils.findRequiredViewAsType(source, R.id.linear_teacher_notes, "field 'linear_teacher_notes'", LinearLayout.class);
    target.recycler_teacher_pic = Utils.findRequiredViewAsType(source, R.id.recycler_teacher_pic, "field 'recycler_teacher_pic'", RecyclerView.class);
    target.recycler_parent_pic = Utils.findRequiredViewAsType(source, R.id.recycler_parent_pic, "field 'recycler_parent_pic'", RecyclerView.class);
    target.ivSignture = Utils.findRequiredViewAsType(source, R.id.iv_signture, "field 'ivSignture'", ImageView.class);
    target.rv_all_times = Utils.findRequiredViewAsType(source, R.id.rv_all_times, "field 'rv_all_times'", RecyclerView.class);
    target.tv_medicine_deal = Utils.findRequiredViewAsType(source, R.id.tv_medicine_deal, "field 'tv_medicine_deal'", TextView.class);
    target.tv_date_new = Utils.findRequiredViewAsType(source, R.id.tv_date_new, "field 'tv_date_new'", TextView.class);
    target.rl_1 = Utils.findRequiredViewAsType(source, R.id.rl_1, "field 'rl_1'", RelativeLayout.class);
    // view1 and view2 need no particular class, so findRequiredView skips the type check and
    // stores them as plain View.
    target.view1 = Utils.findRequiredView(source, R.id.view1, "field 'view1'");
    target.rl_2 = Utils.findRequiredViewAsType(source, R.id.rl_2, "field 'rl_2'", RelativeLayout.class);
    target.view2 = Utils.findRequiredView(source, R.id.view2, "field 'view2'");
  }

  @Override
  public void unbind() {
    NewMedicineDetailActivity target = this.target;
    // The first unbind cleared target, so a second call has nothing to release and throws instead.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each view field lets the view tree be reclaimed while the activity object may still
    // be referenced. Any activity code that reads these fields after unbind sees null.
    target.rv_times = null;
    target.tv_parents_note = null;
    target.tv_dosage = null;
    target.tv_type = null;
    target.tv_time = null;
    target.tv_medicine_name = null;
    target.tv_count = null;
    target.tv_name = null;
    target.tv_date = null;
    target.iv_avatar = null;
    target.titleBar = null;
    target.tv_administered = null;
    target.tv_verified = null;
    target.tv_record_time = null;
    target.tv_teacher_note = null;
    target.tv_wait = null;
    target.linear_teacher_notes = null;
    target.recycler_teacher_pic = null;
    target.recycler_parent_pic = null;
    target.ivSignture = null;
    target.rv_all_times = null;
    target.tv_medicine_deal = null;
    target.tv_date_new = null;
    target.rl_1 = null;
    target.view1 = null;
    target.rl_2 = null;
    target.view2 = null;
  }
}
