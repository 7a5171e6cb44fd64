// Small replacement written for this project: a stand-in for a sticker library that no
// registry serves. It provides only the members the project's code calls.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

/**
 * An icon drawn, on a dark disc, centred on one corner of the current sticker. Touches on it
 * go to its StickerIconEvent.
 */
public class BitmapStickerIcon {

    public static final int LEFT_TOP = 0;
    public static final int RIGHT_TOP = 1;
    public static final int LEFT_BOTTOM = 2;
    public static final int RIGHT_BOTTOM = 3;

    private static final int FALLBACK_SIZE = 48;

    private final Drawable drawable;
    private final int gravity;
    private final Paint discPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private StickerIconEvent iconEvent;
    private float x;
    private float y;

    public BitmapStickerIcon(Drawable drawable, int gravity) {
        this.drawable = drawable;
        this.gravity = gravity;
        discPaint.setColor(0x99000000);
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }

    public StickerIconEvent getIconEvent() {
        return iconEvent;
    }

    public int getGravity() {
        return gravity;
    }

    void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    private int size() {
        int w = drawable == null ? 0 : drawable.getIntrinsicWidth();
        int h = drawable == null ? 0 : drawable.getIntrinsicHeight();
        int s = Math.max(w, h);
        return s > 0 ? s : FALLBACK_SIZE;
    }

    /** Radius of the disc, which is also the touch area. */
    private float getRadius() {
        // The radius follows the drawable's size here, with a 48px fallback. The library's icon
        // instead keeps a fixed default radius unless one is set.
        return size() * 0.75f;
    }

    public boolean contains(float px, float py) {
        float dx = px - x;
        float dy = py - y;
        float r = getRadius();
        return dx * dx + dy * dy <= r * r;
    }

    public void draw(Canvas canvas) {
        canvas.drawCircle(x, y, getRadius(), discPaint);
        if (drawable != null) {
            int half = size() / 2;
            drawable.setBounds((int) x - half, (int) y - half, (int) x + half, (int) y + half);
            drawable.draw(canvas);
        }
    }
}
