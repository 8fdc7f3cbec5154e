/*
 * Activity that returns 0 from getLayoutId and adds nothing else.
 */
package com.zenvetia.diibear.module.portfolio;

import com.zenvetia.diibear.module.base.BaseActivity;

public class JsWebViewActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return 0;
    }
}
