/*
 * Binds the title bar and the tag input of `AddTagActivity` into its fields by id, and `unbind`
 * sets them back to null. The one-argument constructor searches the window's decor view.
 */
package com.zenvetia.diibear.module.timetree;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.TitleBar;

public class AddTagActivity_ViewBinding implements Unbinder {
  private AddTagActivity target;

  @UiThread
  public AddTagActivity_ViewBinding(AddTagActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddTagActivity_ViewBinding(AddTagActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    // Throws if `edit_tag` is missing from the layout or is not an `EditText`.
    target.editTag = Utils.findRequiredViewAsType(source, R.id.edit_tag, "field 'editTag'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddTagActivity target = this.target;
    // A second `unbind` throws, because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.editTag = null;
  }
}
