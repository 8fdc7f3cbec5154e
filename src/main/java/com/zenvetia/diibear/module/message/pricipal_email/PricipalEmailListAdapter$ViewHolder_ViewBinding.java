/*
 * Fills a list row holder's name, content and count text views from the row view by id, for use
 * when the adapter creates a holder.
 */
package com.zenvetia.diibear.module.message.pricipal_email;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;

public class PricipalEmailListAdapter$ViewHolder_ViewBinding implements Unbinder {
  @UiThread
  public PricipalEmailListAdapter$ViewHolder_ViewBinding(PricipalEmailListAdapter.ViewHolder target,
      View source) {
    // A row layout without one of these ids, or with another view type, fails here when the holder
    // is created.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
  }

  /**
   * This binding keeps no reference to the holder, so unbinding has nothing to clear.
   */
  @Override
  public void unbind() {
  }
}
