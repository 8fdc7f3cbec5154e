/*
 * A clickable span drawn in the paint's link color without an underline; its empty onClick leaves
 * tap handling to subclasses.
 */
package com.zenvetia.diibear.module.login;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public abstract class NoLineColorSpan extends ClickableSpan {
    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setColor(tp.linkColor);
        tp.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {

    }
}
