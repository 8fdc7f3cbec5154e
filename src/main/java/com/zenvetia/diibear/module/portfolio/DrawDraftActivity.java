/*
 * Screen whose edit button opens DrawActivity, with its layout taken from activity_draw_draft.
 */
package com.zenvetia.diibear.module.portfolio;

import android.content.Intent;

import butterknife.OnClick;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.base.BaseActivity;

public class DrawDraftActivity extends BaseActivity {

    /**
     * Starts a fresh DrawActivity on each tap, with no extras.
     */
    @OnClick({R.id.btn_edit})
    void click() {
        startActivity(new Intent(DrawDraftActivity.this, DrawActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_draw_draft;
    }
}
