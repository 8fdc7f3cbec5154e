/*
 * Finds the title bar, image list and read label of the PDF detail screen by id and assigns them
 * to the activity's fields. Each lookup throws if the id is missing. unbind nulls the three fields
 * and throws if called a second time.
 */
package com.zenvetia.diibear.module.home;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.TitleBar;

public class ResourcePdfDetailActivity_ViewBinding implements Unbinder {
  private ResourcePdfDetailActivity target;

  @UiThread
  public ResourcePdfDetailActivity_ViewBinding(ResourcePdfDetailActivity target) {
    // Using the decor view as the root requires the content view to be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResourcePdfDetailActivity_ViewBinding(ResourcePdfDetailActivity target,
      View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.rvPortfolio = Utils.findRequiredViewAsType(source, R.id.rv_portfolio, "field 'rvPortfolio'", RecyclerView.class);
    target.textRead = Utils.findRequiredViewAsType(source, R.id.text_read, "field 'textRead'", TextView.class);
  }

  @Override
  public void unbind() {
    ResourcePdfDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind fail the guard above.
    this.target = null;

    target.titleBar = null;
    target.rvPortfolio = null;
    target.textRead = null;
  }
}
