/*
 * Binds the medicine request form's views to NewMedicineRequestActivity and wires five of them as
 * click targets. Each clickable view is looked up as a plain View, cast to the class of the
 * activity's field, kept in one of this object's own fields and given a debouncing listener that
 * forwards to onViewClicked with the clicked view. unbind first clears the activity's fields and
 * then detaches those five listeners, which is why the views are also held here. Lookups and
 * unbind run on the UI thread, and unbind may run only once.
 */
package com.zenvetia.diibear.module.medicine;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.TitleBar;

public class NewMedicineRequestActivity_ViewBinding implements Unbinder {
  private NewMedicineRequestActivity target;

  /**
   * Kept so that unbind can remove the listeners even after the matching activity fields have been
   * nulled.
   */
  private View hintMedicineView;
  private View addMedicineView;
  private View takePhotoView;
  private View signView;
  private View sendView;

  @UiThread
  public NewMedicineRequestActivity_ViewBinding(NewMedicineRequestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewMedicineRequestActivity_ViewBinding(NewMedicineRequestActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    // The lookup message names both the field and onViewClicked, so a missing view reports both
    // bindings that depend on it. castView then checks the class separately.
    view = Utils.findRequiredView(source, R.id.rl_hint_medicine, "field 'rlHintMedicine' and method 'onViewClicked'");
    target.rlHintMedicine = Utils.castView(view, R.id.rl_hint_medicine, "field 'rlHintMedicine'", RelativeLayout.class);
    hintMedicineView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a double
    // tap does not call onViewClicked twice. All five listeners pass the clicked view, and
    // onViewClicked tells the five apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rvRequest = Utils.findRequiredViewAsType(source, R.id.rv_request, "field 'rvRequest'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rl_add_medicine, "field 'rlAddMedicine' and method 'onViewClicked'");
    target.rlAddMedicine = Utils.castView(view, R.id.rl_add_medicine, "field 'rlAddMedicine'", RelativeLayout.class);
    addMedicineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.medicineSay = Utils.findRequiredViewAsType(source, R.id.medicine_say, "field 'medicineSay'", TextView.class);
    target.ediParentsNote = Utils.findRequiredViewAsType(source, R.id.edi_parents_note, "field 'ediParentsNote'", EditText.class);
    // Bound as a plain View because only its presence is required, not a specific class.
    target.ediParentsNoteBelow = Utils.findRequiredView(source, R.id.edi_parents_note_below, "field 'ediParentsNoteBelow'");
    view = Utils.findRequiredView(source, R.id.iv_take_photo, "field 'ivTakePhoto' and method 'onViewClicked'");
    target.ivTakePhoto = Utils.castView(view, R.id.iv_take_photo, "field 'ivTakePhoto'", ImageView.class);
    takePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.ivShow = Utils.findRequiredViewAsType(source, R.id.iv_show, "field 'ivShow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.sign_rl, "field 'signRl' and method 'onViewClicked'");
    target.signRl = Utils.castView(view, R.id.sign_rl, "field 'signRl'", RelativeLayout.class);
    signView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.check_agree = Utils.findRequiredViewAsType(source, R.id.check_agree, "field 'check_agree'", AppCompatCheckBox.class);
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", ScrollView.class);
    // tv_send is bound the same way as the other click targets and calls the same onViewClicked.
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tv_send' and method 'onViewClicked'");
    target.tv_send = Utils.castView(view, R.id.tv_send, "field 'tv_send'", TextView.class);
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.relative_date = Utils.findRequiredViewAsType(source, R.id.relative_date, "field 'relative_date'", RelativeLayout.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
  }

  @Override
  public void unbind() {
    NewMedicineRequestActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.rlHintMedicine = null;
    target.rvRequest = null;
    target.rlAddMedicine = null;
    target.medicineSay = null;
    target.ediParentsNote = null;
    target.ediParentsNoteBelow = null;
    target.ivTakePhoto = null;
    target.recycler = null;
    target.ivShow = null;
    target.signRl = null;
    target.check_agree = null;
    target.scrollview = null;
    target.tv_send = null;
    target.relative_date = null;
    target.tv_date = null;

    // Each listener refers to target, so removing it drops the reference these views keep to the
    // activity. The view field is then nulled as well.
    hintMedicineView.setOnClickListener(null);
    hintMedicineView = null;
    addMedicineView.setOnClickListener(null);
    addMedicineView = null;
    takePhotoView.setOnClickListener(null);
    takePhotoView = null;
    signView.setOnClickListener(null);
    signView = null;
    sendView.setOnClickListener(null);
    sendView = null;
  }
}
