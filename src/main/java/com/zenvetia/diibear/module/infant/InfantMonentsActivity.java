/*
 * An activity that adds nothing to BaseActivity except returning 0 as its layout id.
 */
package com.zenvetia.diibear.module.infant;

import com.zenvetia.diibear.module.base.BaseActivity;

public class InfantMonentsActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return 0;
    }
}
