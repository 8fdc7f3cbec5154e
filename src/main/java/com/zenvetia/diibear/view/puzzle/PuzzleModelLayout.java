package com.zenvetia.diibear.view.puzzle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zenvetia.diibear.util.image.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The puzzle area: one picture per cell of the template, laid out in the model size. A tap on a
 * cell selects it (framed); a tap on the selected cell asks the activity for another picture
 * (request code 1000), which replaceImage then puts into that cell.
 */
public class PuzzleModelLayout extends FrameLayout {

    public static final int REQUEST_PICK_IMAGE = 1000;

    private static final int FRAME_COLOR = Color.parseColor("#FF9800");

    private final List<ImageView> cellViews = new ArrayList<>();
    private List<String> imagePaths = new ArrayList<>();
    private PuzzleTemplate template;
    private int modelWidth;
    private int modelHeight;
    private int selectedIndex = -1;
    private boolean showSelectedState;

    public PuzzleModelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImagePathList(ArrayList<String> imagePaths) {
        this.imagePaths = new ArrayList<>(imagePaths);
        buildCells();
    }

    public void setTemplateEntity(PuzzleTemplate template) {
        this.template = template;
        buildCells();
    }

    public void setModelSize(int width, int height) {
        this.modelWidth = width;
        this.modelHeight = height;
        layoutCells();
    }

    public boolean getShowSelectedState() {
        return showSelectedState;
    }

    public void setShowSelectedState(boolean show) {
        showSelectedState = show;
        if (!show) {
            selectedIndex = -1;
        }
        updateFrames();
    }

    /**
     * Puts the picture at path into the selected cell (the first cell when none is selected).
     */
    public void replaceImage(String path) {
        if (path == null || cellViews.isEmpty()) {
            return;
        }
        int index = selectedIndex >= 0 ? selectedIndex : 0;
        while (imagePaths.size() <= index) {
            imagePaths.add(null);
        }
        imagePaths.set(index, path);
        showImage(cellViews.get(index), path);
    }

    private void buildCells() {
        removeAllViews();
        cellViews.clear();
        selectedIndex = -1;
        showSelectedState = false;
        if (template == null) {
            return;
        }
        for (int i = 0; i < template.getCellCount(); i++) {
            final int index = i;
            ImageView cell = new ImageView(getContext());
            cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.setBackgroundColor(Color.LTGRAY);
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCellClicked(index);
                }
            });
            addView(cell);
            cellViews.add(cell);
            if (i < imagePaths.size()) {
                showImage(cell, imagePaths.get(i));
            }
        }
        layoutCells();
    }

    private void layoutCells() {
        if (template == null || modelWidth <= 0 || modelHeight <= 0) {
            return;
        }
        for (int i = 0; i < cellViews.size(); i++) {
            RectF cell = template.getCell(i);
            LayoutParams params = new LayoutParams(Math.round(cell.width() * modelWidth), Math.round(cell.height() * modelHeight));
            params.leftMargin = Math.round(cell.left * modelWidth);
            params.topMargin = Math.round(cell.top * modelHeight);
            cellViews.get(i).setLayoutParams(params);
        }
    }

    private void onCellClicked(int index) {
        if (showSelectedState && selectedIndex == index) {
            if (getContext() instanceof Activity) {
                Intent pick = new Intent(Intent.ACTION_PICK);
                pick.setType("image/*");
                ((Activity) getContext()).startActivityForResult(pick, REQUEST_PICK_IMAGE);
            }
            return;
        }
        selectedIndex = index;
        showSelectedState = true;
        updateFrames();
    }

    private void updateFrames() {
        for (int i = 0; i < cellViews.size(); i++) {
            ImageView cell = cellViews.get(i);
            // The frame is the cell's background showing around the padded picture.
            if (showSelectedState && i == selectedIndex) {
                int width = Math.round(3 * getResources().getDisplayMetrics().density);
                cell.setPadding(width, width, width, width);
                cell.setBackgroundColor(FRAME_COLOR);
            } else {
                cell.setPadding(0, 0, 0, 0);
                cell.setBackgroundColor(Color.LTGRAY);
            }
        }
    }

    private void showImage(ImageView cell, String path) {
        if (path == null) {
            cell.setImageDrawable(null);
            return;
        }
        ImageLoader.display(getContext(), Uri.fromFile(new File(path)).toString(), cell);
    }
}
