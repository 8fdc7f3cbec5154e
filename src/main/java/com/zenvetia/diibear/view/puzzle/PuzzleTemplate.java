package com.zenvetia.diibear.view.puzzle;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * A jigsaw template: one cell per picture, each a rectangle given in fractions (0 to 1) of the
 * puzzle area, in picture order.
 */
public class PuzzleTemplate {

    private final List<RectF> cells = new ArrayList<>();

    void addCell(float left, float top, float right, float bottom) {
        cells.add(new RectF(left, top, right, bottom));
    }

    public int getCellCount() {
        return cells.size();
    }

    public RectF getCell(int index) {
        // Returns a copy, so a caller that moves or resizes the rectangle leaves the template
        // itself unchanged.
        return new RectF(cells.get(index));
    }
}
