/*
 * Connects the activity's fields and click handler to its layout. The constructor finds each
 * required view by id under the given root, which defaults to the window's decor view, and stores
 * it in the activity's field. It gives the four clickable views a debouncing listener that
 * forwards to onClick. Those four views are kept here so unbind can detach the listeners and clear
 * every field.
 */
package com.zenvetia.diibear.module.message.pricipal_email;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomerTextView;

public class PricipalEmailDetailAddActivity_ViewBinding implements Unbinder {
  /**
   * Set to null on the first unbind; that null is what makes a second unbind throw.
   */
  private PricipalEmailDetailAddActivity target;

  /**
   * Kept only so unbind can remove the listener from the back button; the next three fields do the
   * same for the method field, the image button and the next button.
   */
  private View backView;

  private View methodView;

  private View photoView;

  private View nextView;

  @UiThread
  public PricipalEmailDetailAddActivity_ViewBinding(PricipalEmailDetailAddActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PricipalEmailDetailAddActivity_ViewBinding(final PricipalEmailDetailAddActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, naming the quoted field and
    // method in the message; castView then checks the view's type.
    view = Utils.findRequiredView(source, R.id.b_back, "field 'bBack' and method 'onClick'");
    target.bBack = Utils.castView(view, R.id.b_back, "field 'bBack'", ImageButton.class);
    backView = view;
    // The debouncing listener drops a tap that follows another too closely, then passes the view
    // to the activity's single onClick, which switches on its id.
    backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tService = Utils.findRequiredViewAsType(source, R.id.t_service, "field 'tService'", CustomerTextView.class);
    target.tFunc = Utils.findRequiredViewAsType(source, R.id.t_func, "field 'tFunc'", CustomerTextView.class);
    view = Utils.findRequiredView(source, R.id.et_method, "field 'etMethod' and method 'onClick'");
    target.etMethod = Utils.castView(view, R.id.et_method, "field 'etMethod'", AppCompatTextView.class);
    methodView = view;
    methodView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.atRelationship = Utils.findRequiredViewAsType(source, R.id.at_relationship, "field 'atRelationship'", AppCompatEditText.class);
    target.rvPictureList = Utils.findRequiredViewAsType(source, R.id.rv_picture_list, "field 'rvPictureList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.img_select_pic, "field 'imgSelectPic' and method 'onClick'");
    target.imgSelectPic = Utils.castView(view, R.id.img_select_pic, "field 'imgSelectPic'", ImageView.class);
    photoView = view;
    photoView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    nextView = view;
    nextView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PricipalEmailDetailAddActivity target = this.target;
    // target is cleared before anything else, so a repeated unbind fails at once instead of
    // touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bBack = null;
    target.tService = null;
    target.tFunc = null;
    target.etMethod = null;
    target.atRelationship = null;
    target.rvPictureList = null;
    target.imgSelectPic = null;
    target.btnNext = null;

    backView.setOnClickListener(null);
    backView = null;

    methodView.setOnClickListener(null);
    methodView = null;

    photoView.setOnClickListener(null);
    photoView = null;

    nextView.setOnClickListener(null);
    nextView = null;
  }
}
