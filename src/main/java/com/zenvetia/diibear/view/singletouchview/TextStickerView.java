package com.zenvetia.diibear.view.singletouchview;

import android.content.Context;
import android.graphics.Bitmap;

import com.zenvetia.diibear.module.portfolio.fragment.DrawFragment;

/**
 * A text sticker: the bitmap the text was drawn into, with the text and its colour kept so it
 * can be drawn again in another colour or edited on a double tap.
 */
public class TextStickerView extends StickerView {

    /**
     * Both fields stay null and 0 until their setters run.
     */
    private String content;
    private int color;

    public TextStickerView(Context context, Bitmap bitmap) {
        super(context, bitmap);
    }

    public TextStickerView(Context context, Bitmap bitmap, TouchViewStatus status) {
        super(context, bitmap, status);
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    protected int getElementType() {
        // Every text sticker reports element type 0 to StickerView.
        return 0;
    }

    @Override
    protected void openEditor(DrawFragment drawLayout, long cid) {
        // A double tap reopens the editor with the stored text and colour, so setContent and
        // setColor must have run first; otherwise the editor gets null and 0.
        drawLayout.openEditText(cid, content, color);
    }
}
