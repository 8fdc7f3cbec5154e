/*
 * Binds the activity's title bar, five section containers and five grids to their layout ids, and
 * clears them again. Utils.findRequiredViewAsType fails when an id is missing or the view has
 * another type, and the field name is quoted for that case.
 */
package com.zenvetia.diibear.module.finance;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomGridView;
import com.zenvetia.diibear.view.TitleBar;

public class FpxPaymentActivity_ViewBinding implements Unbinder {
    private FpxPaymentActivity target;

    @UiThread
    public FpxPaymentActivity_ViewBinding(FpxPaymentActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FpxPaymentActivity_ViewBinding(FpxPaymentActivity target, View source) {
        this.target = target;
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.ll_fpx_b2b= Utils.findRequiredViewAsType(source, R.id.ll_fpx_b2b, "field 'll_fpx_b2b'", LinearLayout.class);
        target.ll_fpx_b2c= Utils.findRequiredViewAsType(source, R.id.ll_fpx_b2c, "field 'll_fpx_b2c'", LinearLayout.class);
        target.ll_fpx_others= Utils.findRequiredViewAsType(source, R.id.ll_fpx_others, "field 'll_fpx_others'", LinearLayout.class);
        target.ll_fpx_wallet= Utils.findRequiredViewAsType(source, R.id.ll_fpx_wallet, "field 'll_fpx_wallet'", LinearLayout.class);
        target.ll_fpx_otc= Utils.findRequiredViewAsType(source, R.id.ll_fpx_otc, "field 'll_fpx_otc'", LinearLayout.class);
        target.gridViewB2B = Utils.findRequiredViewAsType(source, R.id.gridViewB2BList, "field 'gridViewB2B'", CustomGridView.class);
        target.gridViewB2C = Utils.findRequiredViewAsType(source, R.id.gridViewB2CList, "field 'gridViewB2C'", CustomGridView.class);
        target.gridViewOthers= Utils.findRequiredViewAsType(source, R.id.gridViewOthersList, "field 'gridViewOthers'", CustomGridView.class);
        target.gridViewWallet= Utils.findRequiredViewAsType(source, R.id.gridViewWalletList, "field 'gridViewWallet'", CustomGridView.class);
        target.gridViewOtc = Utils.findRequiredViewAsType(source, R.id.gridViewOTCList, "field 'gridViewOtc'", CustomGridView.class);
    }

    @Override
    public void unbind() {
        FpxPaymentActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Setting the fields to null drops the view references from the activity.
        target.titleBar = null;
        target.ll_fpx_b2b = null;
        target.ll_fpx_b2c = null;
        target.ll_fpx_others = null;
        target.ll_fpx_wallet = null;
        target.ll_fpx_otc = null;
        target.gridViewB2B = null;
        target.gridViewB2C = null;
        target.gridViewOthers = null;
        target.gridViewWallet = null;
        target.gridViewOtc = null;
    }
}
