// Small replacement written for this project: a stand-in for a sticker library that no
// registry serves. It provides only the members the project's code calls.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/** Draws a Drawable at its intrinsic size (200px when it has none). */
public class DrawableSticker extends Sticker {

    private static final int FALLBACK_SIZE = 200;

    private final Drawable drawable;

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
    }

    /**
     * Sets the alpha (0..255) of the held Drawable itself, so every sticker sharing that Drawable
     * draws with it.
     */
    public void setAlpha(int alpha) {
        if (drawable != null) {
            drawable.setAlpha(Math.max(0, Math.min(255, alpha)));
        }
    }

    @Override
    public int getWidth() {
        int w = drawable == null ? 0 : drawable.getIntrinsicWidth();
        return w > 0 ? w : FALLBACK_SIZE;
    }

    @Override
    public int getHeight() {
        int h = drawable == null ? 0 : drawable.getIntrinsicHeight();
        return h > 0 ? h : FALLBACK_SIZE;
    }

    @Override
    public void draw(Canvas canvas) {
        if (drawable == null) {
            return;
        }
        int save = canvas.save();
        canvas.concat(getMatrix());
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
        canvas.restoreToCount(save);
    }
}
