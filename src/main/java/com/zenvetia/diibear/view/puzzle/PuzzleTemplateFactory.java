package com.zenvetia.diibear.view.puzzle;

import android.content.Context;

/**
 * Builds the template for a number of pictures (type) in one of its styles: an even style puts
 * the pictures side by side, an odd style stacks them; style / 2 picks the sizes: 0 all equal,
 * 1 the first picture twice as large as each other one, 2 the last picture twice as large.
 * For example type 2, style 4 gives a left third and a right two thirds.
 */
public class PuzzleTemplateFactory {

    public static PuzzleTemplate create(Context context, int type, int style) {
        // A type of 0 or below still gives one cell filling the whole area.
        int count = Math.max(1, type);
        boolean columns = style % 2 == 0;
        int sizing = (style / 2) % 3;

        float[] weights = new float[count];
        float total = 0;
        for (int i = 0; i < count; i++) {
            weights[i] = 1f;
            // A single picture stays at weight 1. Three pictures with sizing 1 weigh 2, 1 and 1,
            // so the first takes half.
            if (count > 1 && ((sizing == 1 && i == 0) || (sizing == 2 && i == count - 1))) {
                weights[i] = 2f;
            }
            total += weights[i];
        }

        PuzzleTemplate template = new PuzzleTemplate();
        float start = 0;
        for (int i = 0; i < count; i++) {
            // The last cell always ends at exactly 1, so float rounding in the running sum leaves
            // no gap at the far edge.
            float end = i == count - 1 ? 1f : start + weights[i] / total;
            if (columns) {
                template.addCell(start, 0f, end, 1f);
            } else {
                template.addCell(0f, start, 1f, end);
            }
            start = end;
        }
        return template;
    }
}
