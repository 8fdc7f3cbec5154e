/*
 * Connects each view field of StudyTourDetailActivity to its view in the layout by id, and
 * releases them all in unbind. The one-argument constructor searches the activity's decor view,
 * while the two-argument one searches whatever root it is given. unbind can run only once per
 * binding: it forgets the target first, so a second call throws.
 */
package com.zenvetia.diibear.module.study_tour;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.TitleBar;

public class StudyTourDetailActivity_ViewBinding implements Unbinder {
  private StudyTourDetailActivity target;

  @UiThread
  public StudyTourDetailActivity_ViewBinding(StudyTourDetailActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StudyTourDetailActivity_ViewBinding(StudyTourDetailActivity target, View source) {
    this.target = target;

    // Every lookup here is required. A missing id, or a view of another type, makes the lookup
    // fail with an exception that names the field from the quoted description. A layout change
    // that drops or retypes one of these ids therefore breaks the screen at bind time.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar_main, "field 'titleBar'", TitleBar.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
    target.rvPic = Utils.findRequiredViewAsType(source, R.id.rv_pic, "field 'rvPic'", RecyclerView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvSend = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'tvSend'", TextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    target.rvMoment = Utils.findRequiredViewAsType(source, R.id.rv_moment, "field 'rvMoment'", RecyclerView.class);
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);
    target.tvSuport = Utils.findRequiredViewAsType(source, R.id.tv_suport, "field 'tvSuport'", TextView.class);
    target.tvPSuport = Utils.findRequiredViewAsType(source, R.id.tv_p_suport, "field 'tvPSuport'", TextView.class);
    target.tvChildTalk = Utils.findRequiredViewAsType(source, R.id.tv_child_talk, "field 'tvChildTalk'", TextView.class);
    target.tvParentTalk = Utils.findRequiredViewAsType(source, R.id.tv_parent_talk, "field 'tvParentTalk'", TextView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    target.rlHintMedicine = Utils.findRequiredViewAsType(source, R.id.rl_hint_medicine, "field 'rlHintMedicine'", RelativeLayout.class);
    target.rvParentPic = Utils.findRequiredViewAsType(source, R.id.rv_parent_pic, "field 'rvParentPic'", RecyclerView.class);
    target.svScroll = Utils.findRequiredViewAsType(source, R.id.sv_scroll, "field 'svScroll'", ScrollView.class);
    target.tvSendPic = Utils.findRequiredViewAsType(source, R.id.tv_send_pic, "field 'tvSendPic'", TextView.class);
    target.tvPBack = Utils.findRequiredViewAsType(source, R.id.tv_p_back, "field 'tvPBack'", TextView.class);
    target.llPBack = Utils.findRequiredViewAsType(source, R.id.ll_p_back, "field 'llPBack'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target into a local and clears the field before nulling the views, so a repeated
    // unbind throws IllegalStateException instead of running twice.
    StudyTourDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, every view field of the activity is null, so any later code that touches them
    // fails, and the activity no longer holds references to its views.
    target.titleBar = null;
    target.tvComment = null;
    target.rvPic = null;
    target.tvDate = null;
    target.tvName = null;
    target.tvSend = null;
    target.tvLocation = null;
    target.rvMoment = null;
    target.tvMore = null;
    target.tvSuport = null;
    target.tvPSuport = null;
    target.tvChildTalk = null;
    target.tvParentTalk = null;
    target.tvHint = null;
    target.rlHintMedicine = null;
    target.rvParentPic = null;
    target.svScroll = null;
    target.tvSendPic = null;
    target.tvPBack = null;
    target.llPBack = null;
  }
}
