/*
 * Binds the medicine-detail screen's views. The two-argument constructor looks up each required id
 * under a source view and stores the cast widget in the matching field of the activity, and unbind
 * later nulls those same fields. The one-argument form uses the activity window's decor view as
 * the source, so it must run after the content view is set. No click listeners are attached here,
 * so unbind only has fields to clear. Binding and unbinding form a single pair, and a second
 * unbind throws.
 */
package com.zenvetia.diibear.module.medicine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CircleImageView;
import com.zenvetia.diibear.view.TitleBar;

import me.codeboy.android.aligntextview.AlignTextView;

public class MedicineDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can reach the activity; null marks the bindings as already cleared.
   */
  private MedicineDetailActivity target;

  @UiThread
  public MedicineDetailActivity_ViewBinding(MedicineDetailActivity target) {
    // The decor view is the root of the whole window, so every id in the content layout can be
    // found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MedicineDetailActivity_ViewBinding(MedicineDetailActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field when the id is absent or the view
    // has another type, so the layout must contain all twenty ids.
    target.rv_times = Utils.findRequiredViewAsType(source, R.id.rv_times, "field 'rv_times'", RecyclerView.class);
    target.tv_parents_note = Utils.findRequiredViewAsType(source, R.id.tv_parents_note, "field 'tv_parents_note'", TextView.class);
    target.tv_dosage = Utils.findRequiredViewAsType(source, R.id.tv_dosage, "field 'tv_dosage'", TextView.class);
    target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    // The medicine name is bound as AlignTextView rather than a plain TextView, so its layout
    // element must be of that type.
    target.tv_medicine_name = Utils.findRequiredViewAsType(source, R.id.tv_medicine_name, "field 'tv_medicine_name'", AlignTextView.class);
    target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", CircleImageView.class);
    // The id title_bar feeds the field titleBar; the quoted text names the field, not the id.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.tv_administered = Utils.findRequiredViewAsType(source, R.id.tv_administered, "field 'tv_administered'", TextView.class);
    target.tv_verified = Utils.findRequiredViewAsType(source, R.id.tv_verified, "field 'tv_verified'", TextView.class);
    target.tv_record_time = Utils.findRequiredViewAsType(source, R.id.tv_record_time, "field 'tv_record_time'", TextView.class);
    target.tv_teacher_note = Utils.findRequiredViewAsType(source, R.id.tv_teacher_note, "field 'tv_teacher_note'", TextView.class);
    target.tv_wait = Utils.findRequiredViewAsType(source, R.id.tv_wait, "field 'tv_wait'", TextView.class);
    target.linear_teacher_notes = Utils.findRequiredViewAsType(source, R.id.linear_teacher_notes, "field 'linear_teacher_notes'", LinearLayout.class);
    target.recycler_teacher_pic = Utils.findRequiredViewAsType(source, R.id.recycler_teacher_pic, "field 'recycler_teacher_pic'", RecyclerView.class);
    target.recycler_parent_pic = Utils.findRequiredViewAsType(source, R.id.recycler_parent_pic, "field 'recycler_parent_pic'", RecyclerView.class);
      target.ivSignture = Utils.findRequiredViewAsType(source,R.id.iv_signture,"field 'ivSignture'", ImageView.class);
  }

  @Override
  public void unbind() {
    MedicineDetailActivity target = this.target;
    // Because target is cleared before the fields, a second call reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references into the view tree, so none of these
    // fields can be used after unbind.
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
  }
}
