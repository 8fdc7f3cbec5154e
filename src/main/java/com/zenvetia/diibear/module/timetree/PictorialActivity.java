/*
 * Shows one image whose path comes from the "pictorialPath" extra, and closes on a tap. A null or
 * empty path finishes the activity at once, without loading anything.
 */
package com.zenvetia.diibear.module.timetree;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.util.image.ImageLoader;

public class PictorialActivity extends BaseActivity {

    @BindView(R.id.img_pictorial)
    ImageView imgPictorial;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pictorial;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        String pictorialPath = intent.getStringExtra("pictorialPath");
        if (TextUtils.isEmpty(pictorialPath)) {
            finish();
            return;
        }
        ImageLoader.getInstance().loadImage(this, pictorialPath, imgPictorial);
    }

    /**
     * Wired by its binding class to img_back, so it always just closes the screen.
     */
    @OnClick
    void click(View v) {
        finish();
    }
}
