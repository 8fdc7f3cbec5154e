/*
 * Shows a collage editor: a template built from a type and a style is filled with image paths and
 * sized to fit its parent once that parent is measured. initData sets the paths and template.
 * initView wires the layouts and registers a one-time pre-draw listener that calls fitModelLayout.
 * An image returned from another activity replaces the path at selectedIndex, and back clears any
 * selection before leaving.
 */
package com.zenvetia.diibear.module.portfolio;

import android.content.Intent;
import android.os.Environment;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.view.puzzle.ImagePathResolver;
import com.zenvetia.diibear.view.puzzle.PuzzleLinearLayout;
import com.zenvetia.diibear.view.puzzle.PuzzleModelLayout;
import com.zenvetia.diibear.view.puzzle.PuzzleTemplate;
import com.zenvetia.diibear.view.puzzle.PuzzleTemplateFactory;

import java.util.ArrayList;

public class PuzzleActivity extends BaseActivity {

    static {
        StringBuilder sb = new StringBuilder();
        sb.append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        sb.append("/Jigsaw");
        String jigsawDirectory = sb.toString();
    }

    private RelativeLayout modelAreaParent;
    private PuzzleModelLayout modelLayout;

    /**
     * Measured size of the parent area; both stay 0 until the first pre-draw pass.
     */
    private int areaWidth, areaHeight;
    private ArrayList<String> imagePaths;
    private int selectedIndex;
    private int templateType;
    private int templateStyle;

    private void fitModelLayout() {
        // Nothing is sized until both sides have been measured.
        if (areaWidth == 0 || areaHeight == 0) return;

        int w = 0;
        int h = 0;

        float ratio = 1.0f;

        // With ratio 1 the model is the largest square that fits. For a 1080 by 1500 area, 1.0 >
        // 0.72, so w = 1080 and h = 1080; for 1500 by 1080, the else branch gives h = 1080 and w =
        // 1080.
        if (ratio > (float)areaWidth / areaHeight) {
            w = areaWidth;
            h = (int)(w / ratio);
        } else {
            h = areaHeight;
            w = (int)(h * ratio);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
        // Centres the square in its parent, with equal margins on the longer side.
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        modelLayout.setLayoutParams(params);
        modelLayout.setModelSize(w, h);
    }

    private void initView() {

        PuzzleLinearLayout rootLayout = (PuzzleLinearLayout)findViewById(R.id.root_layout);
        rootLayout.setOnSelectedStateChangedListener(new PuzzleLinearLayout.OnSelectedStateChangedListener() {
            @Override
            public void onSelectedStateChanged() {
                // A selection change reported by the root layout clears the highlighted state in
                // the model area.
                modelLayout.setShowSelectedState(false);
            }
        });

        modelLayout = (PuzzleModelLayout)findViewById(R.id.single_model_area);
        PuzzleTemplate template = PuzzleTemplateFactory.create(this, templateType, templateStyle);

        modelLayout.setImagePathList(imagePaths);
        modelLayout.setTemplateEntity(template);

        modelAreaParent = (RelativeLayout)findViewById(R.id.model_area_parent);
        modelAreaParent.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself first, so the sizes are read only once, on the first
                // pass with real measurements; returning true lets that frame draw.
                PuzzleActivity.this.modelAreaParent.getViewTreeObserver().removeOnPreDrawListener(this);
                areaWidth = PuzzleActivity.this.modelAreaParent.getMeasuredWidth();
                areaHeight = PuzzleActivity.this.modelAreaParent.getMeasuredHeight();
                PuzzleActivity.this.fitModelLayout();
                return true;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_puzzle;
    }

    @Override
    protected void initData() {
        super.initData();
        imagePaths = new ArrayList<String>();
        imagePaths.add(0, "/storage/emulated/0/temporary_file.jpg");
        imagePaths.add(1, "/storage/emulated/0/shareImageFile.jpg");
        templateType = 2;
        templateStyle = 4;
        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;
        if (requestCode == 1000) {
            String imagePath = ImagePathResolver.resolve(this, data.getData());
            // Insert then remove puts the new path at the same index: with [A, B], index 0 and new
            // path C, the add gives [C, A, B] and removing index 1 leaves [C, B].
            imagePaths.add(selectedIndex, imagePath);
            imagePaths.remove(selectedIndex + 1);
            modelLayout.replaceImage(imagePath);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first clears a visible selection, and leaves the activity only when nothing is
        // selected.
        if (modelLayout.getShowSelectedState()) {
            modelLayout.setShowSelectedState(false);
        } else {
            super.onBackPressed();
        }
    }

}
