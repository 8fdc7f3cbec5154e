/*
 * Binds the activity's annotated view fields. The constructor finds each id under the given root
 * and assigns the view directly into the target's package-private fields, and unbind sets them all
 * to null again. The sixteen ids here match the sixteen annotated fields, so a layout that lacks
 * any of them fails as soon as binding runs.
 */
package com.zenvetia.diibear.module.offline;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.carbs.android.expandabletextview.library.ExpandableTextView;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.titlebar.CommonTitleBar;

public class HealthTestClassActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; that null is what marks the binding as cleared.
     */
    private HealthTestClassActivity target;

    @UiThread
    public HealthTestClassActivity_ViewBinding(HealthTestClassActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HealthTestClassActivity_ViewBinding(HealthTestClassActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws with the quoted field name when the id is absent or the
        // view has a different type.
        target.tbHtOnline = Utils.findRequiredViewAsType(source, R.id.tb_ht_online, "field 'tbHtOnline'", CommonTitleBar.class);
        target.ivOc = Utils.findRequiredViewAsType(source, R.id.iv_oc, "field 'ivOc'", ImageView.class);
        target.tvOcCenter = Utils.findRequiredViewAsType(source, R.id.tv_oc_center, "field 'tvOcCenter'", TextView.class);
        target.etvOc = Utils.findRequiredViewAsType(source, R.id.etv_oc, "field 'etvOc'", ExpandableTextView.class);
        target.llOcAddress = Utils.findRequiredViewAsType(source, R.id.ll_oc_address, "field 'llOcAddress'", LinearLayout.class);
        target.llOcPhone = Utils.findRequiredViewAsType(source, R.id.ll_oc_phone, "field 'llOcPhone'", LinearLayout.class);
        target.tvOcAddress = Utils.findRequiredViewAsType(source, R.id.tv_oc_address, "field 'tvOcAddress'", TextView.class);
        target.tvOcPhone = Utils.findRequiredViewAsType(source, R.id.tv_oc_phone, "field 'tvOcPhone'", TextView.class);
        target.tvOcClassName = Utils.findRequiredViewAsType(source, R.id.tv_oc_classname, "field 'tvOcClassName'", TextView.class);
        target.tvOcClassFor = Utils.findRequiredViewAsType(source, R.id.tv_oc_classfor, "field 'tvOcClassFor'", TextView.class);
        target.tvOcClassDate = Utils.findRequiredViewAsType(source, R.id.tv_oc_classdate, "field 'tvOcClassDate'", TextView.class);
        target.tvOcClassPlan = Utils.findRequiredViewAsType(source, R.id.tv_oc_classplan, "field 'tvOcClassPlan'", TextView.class);
        target.llOcSingups = Utils.findRequiredViewAsType(source, R.id.ll_oc_singup, "field 'llOcSingups'", LinearLayout.class);
        target.ivOcCode = Utils.findRequiredViewAsType(source, R.id.iv_oc_code, "field 'ivOcCode'", ImageView.class);
        target.tv_oc_submit = Utils.findRequiredViewAsType(source, R.id.tv_oc_submit, "field 'tv_oc_submit'", TextView.class);
        target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is cleared before the fields, so a second unbind throws instead of running
        // twice. After this the activity's view fields are null and must not be used.
        HealthTestClassActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tbHtOnline = null;
        target.ivOc = null;
        target.tvOcCenter = null;
        target.etvOc = null;
        target.llOcPhone = null;
        target.llOcAddress = null;
        target.tvOcAddress = null;
        target.tvOcPhone = null;
        target.tvOcClassName = null;
        target.tvOcClassFor = null;
        target.tvOcClassDate = null;
        target.tvOcClassPlan = null;
        target.llOcSingups = null;
        target.ivOcCode = null;
        target.tv_oc_submit = null;
        target.tv_price = null;
    }
}
